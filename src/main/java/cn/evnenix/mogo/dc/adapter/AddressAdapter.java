/*
 * Shows a list of address beans in a RecyclerView, one text row per item, and reports row clicks
 * as positions. Each bind stores the row's position in the item view's tag. The adapter itself is
 * the click listener of every item view, and it passes that tag to the registered listener if one
 * is set. Replacing the list redraws all rows.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.AddressBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> implements View.OnClickListener {

    private List<AddressBean> addresses;

    private Context context;

    private OnAddressClickListener listener;

    public AddressAdapter(Context context, List<AddressBean> addresssList) {
        this.addresses = addresssList;
        this.context = context;
    }

    /**
     * Swaps in the new list reference and redraws every row, because no per-item change is worked
     * out.
     */
    public void updateAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_address_item, parent, false);
        AddressViewHolder holder = new AddressViewHolder(view);
        // One listener instance serves all rows; the row is identified later from the tag written
        // at bind time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // The tag is an Integer, which onClick unboxes; it holds the position from the latest bind
        // of this view.
        holder.itemView.setTag(position);
        AddressBean address = addresses.get(position);
        holder.addressName.setText(address.getText());
    }

    //返回列表数
    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // With no listener set, clicks are dropped.
            listener.onAddressClick((Integer) view.getTag());
        }
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView addressName;

        public AddressViewHolder(View v) {
            super(v);
            // R.id.address_name must be a TextView inside list_address_item for binding to find
            // it.
            addressName = (TextView) v.findViewById(R.id.address_name);
        }

    }

    public interface OnAddressClickListener {
        public void onAddressClick(int position);
    }

}
