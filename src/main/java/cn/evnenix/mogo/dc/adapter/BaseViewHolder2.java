/*
 * Base RecyclerView holder that makes its whole row clickable and reports each click with the
 * holder's current adapter position; subclasses fill the row in bind.
 */
package cn.evnenix.mogo.dc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evnenix.mogo.dc.common.OnItemClickListener;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected OnItemClickListener itemClickListener;

    public BaseViewHolder2(View childView, int viewType, OnItemClickListener itemClickListener) {
        super(childView);
        this.itemClickListener = itemClickListener;
        childView.setOnClickListener(this);
    }

    public abstract void bind(T data);

    @Override
    public void onClick(View view) {
        if (null != itemClickListener) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed
            // before the click is handled.
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
