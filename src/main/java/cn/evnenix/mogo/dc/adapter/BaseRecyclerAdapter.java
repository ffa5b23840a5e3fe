/*
 * Base for RecyclerView adapters over a list of T, where subclasses supply only the layout for
 * each view type and a holder factory. Creation runs onCreateViewHolder → inflateViewHolder, which
 * inflates getItemLayoutId(viewType) and hands the view to createItemViewHolder with the current
 * click listener. Binding passes items.get(position) to the holder's bind.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evnenix.mogo.dc.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<T>();
    protected OnItemClickListener itemClickListener;
    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs createItemViewHolder to return a BaseViewHolder2, which its return type
        // already ensures.
        bindViewHolder((BaseViewHolder2) holder, position);
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null list leaves the empty default in place, so getItemCount returns 0 instead of
        // failing.
        if (items != null) {
            this.items = items;
        }
    }

    public BaseViewHolder2 inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false takes layout params from the parent and leaves
        // attaching the view to RecyclerView.
        View view = inflater.inflate(getItemLayoutId(viewType), parent, false);
        // The listener is read when the holder is created, so holders made before
        // itemClickListener is assigned keep the value it had then.
        return createItemViewHolder(view, viewType, itemClickListener);
    }

    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Every row is view type 0 unless a subclass overrides this.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract BaseViewHolder2 createItemViewHolder(View itemView, int viewType, OnItemClickListener itemClickListener);

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
