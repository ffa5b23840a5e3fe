/*
 * Adapts a list of ApplyPiece records to item_apply_list rows. A row is inflated only when the
 * ListView offers none to reuse, and its six TextViews are cached in a ViewHolder stored as the
 * row's tag. Every bind rewrites all six fields, so a recycled row never keeps text from its
 * earlier item.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.ApplyPiece;

import java.util.List;

/**
 * Rows of the apply search: number and status, product, customer, amount and date, each shown as
 * the server sent it. The list is the caller's own, read on every bind.
 */
public class ApplyListAdapter extends BaseAdapter {
    /**
     * Not copied: changes to it show after the caller calls notifyDataSetChanged.
     */
    private List<ApplyPiece> pieces;
    private LayoutInflater inflater;

    public ApplyListAdapter(Context context, List<ApplyPiece> pieces) {
        this.pieces = pieces;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pieces.size();
    }

    @Override
    public Object getItem(int position) {
        return pieces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_apply_list, parent, false);
            holder = new ViewHolder();
            holder.applyNoTv = (TextView) view.findViewById(R.id.apply_no);
            holder.statusTv = (TextView) view.findViewById(R.id.apply_status);
            holder.prdNameTv = (TextView) view.findViewById(R.id.apply_prd_name);
            holder.custNameTv = (TextView) view.findViewById(R.id.apply_cust_name);
            holder.amountTv = (TextView) view.findViewById(R.id.apply_amount);
            holder.dateTv = (TextView) view.findViewById(R.id.apply_date);
            view.setTag(holder);
        } else {
            // Rows come back from this adapter's own earlier getView calls, so the tag holds a
            // ViewHolder.
            holder = (ViewHolder) view.getTag();
        }
        ApplyPiece piece = pieces.get(position);
        holder.applyNoTv.setText("申请编号：" + text(piece.getApplyNo()));
        holder.statusTv.setText(text(piece.getApplyStatus()));
        holder.prdNameTv.setText("产品：" + text(piece.getPrdname()));
        // A missing customer and a customer without a name both leave "客户：" with nothing after it.
        holder.custNameTv.setText("客户：" + (piece.getCust() == null ? "" : text(piece.getCust().getName())));
        holder.amountTv.setText("贷款金额：" + text(piece.getDkje()));
        holder.dateTv.setText(text(piece.getApplydate()));
        return view;
    }

    /**
     * A missing value shows as blank.
     */
    private static String text(String value) {
        // Keeps labelled fields from reading "null", as string concatenation would print it.
        return value == null ? "" : value;
    }

    static class ViewHolder {
        TextView applyNoTv;
        TextView statusTv;
        TextView prdNameTv;
        TextView custNameTv;
        TextView amountTv;
        TextView dateTv;
    }
}
