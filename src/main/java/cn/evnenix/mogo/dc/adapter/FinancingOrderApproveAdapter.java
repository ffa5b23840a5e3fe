/*
 * Shows financing order approval records in a RecyclerView, followed by one footer row that gives
 * load-more feedback. Records and footer share one position space: getItemCount adds one to the
 * record count, getItemViewType marks the last position as type 1, and onCreateViewHolder and
 * onBindViewHolder branch on that type or on the holder class. Callers switch the footer between
 * its prompt and its spinner through setFooterState, and receive row taps through an optional
 * listener.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.FinancingOrderApprove;

import java.util.List;

public class FinancingOrderApproveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Caches the six text views of one record row so that binding does not search the layout
     * again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView foalNoText;
        public TextView customerNameText;
        public TextView leaseAttrText;
        public TextView carTypeText;
        public TextView taskBackIdentifyText;
        public TextView taskNameText;

        public ItemViewHolder(View v) {
            super(v);
            foalNoText = (TextView) v.findViewById(R.id.foal_no);
            customerNameText = (TextView) v.findViewById(R.id.foal_customer_name);
            leaseAttrText = (TextView) v.findViewById(R.id.foal_lease_attr);
            carTypeText = (TextView) v.findViewById(R.id.foal_car_type);
            taskBackIdentifyText = (TextView) v.findViewById(R.id.foal_task_back_identify);
            taskNameText = (TextView) v.findViewById(R.id.foal_task_name);
        }
    }

    /**
     * Holds the footer's spinner and prompt text; onBindViewHolder makes only one of the two
     * visible at a time.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public TextView contentText;

        public FooterViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_view);
            contentText = (TextView) v.findViewById(R.id.tv_content);
        }
    }

    /**
     * Public and kept by reference, so a caller that changes this list must notify the adapter
     * itself; an empty list still yields one row, the footer.
     */
    public List<FinancingOrderApprove> items;
    private int footerState = 1; // 1: 上拉加载更多  2：正在加载中

    private Context context;

    public FinancingOrderApproveAdapter(Context context, List<FinancingOrderApprove> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a record row; every other type, in practice 1, gets the footer layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.financing_order_approve_list_item, parent, false);
            final ItemViewHolder vh = new ItemViewHolder(itemView);
            // The listener is read when a row holder is created, so setOnItemClickListener must be
            // called before rows are created, or rows made earlier stay without a tap handler.
            if (itemClickListener != null) {
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition gives the row's current place, which also indexes
                        // items because the footer is last.
                        itemClickListener.onItemClick(vh.itemView, vh.getLayoutPosition());
                    }
                });
            }
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_footer_view, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.foalNoText.setText(items.get(position).getFoalNo());
            itemViewHolder.customerNameText.setText(items.get(position).getCustomerName());
            itemViewHolder.leaseAttrText.setText(items.get(position).getLeaseAttr());
            itemViewHolder.carTypeText.setText(items.get(position).getCarType());
            itemViewHolder.taskBackIdentifyText.setText(items.get(position).getTaskBackIdentify());
            itemViewHolder.taskNameText.setText(items.get(position).getTaskName());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // States other than 1 and 2 change nothing, so a recycled footer keeps whatever it
            // showed before.
            switch (footerState){
                case 1:
                    footerViewHolder.contentText.setVisibility(View.VISIBLE);
                    footerViewHolder.contentText.setText("上拉加载更多");
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.contentText.setVisibility(View.GONE);
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three records the count is four, so position 3 is the footer because 3 + 1 == 4.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Rebinds every row, not only the footer, to show the new state.
     */
    public void setFooterState(int state){
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    private OnItemClickListener2 itemClickListener;

    public interface OnItemClickListener2 {
        void onItemClick(View itemView, int position);
    }
}
