/*
 * Lists option strings in item_drop_down rows and tracks one selected index, drawn in a different
 * colour. setSelectedPosition triggers a redraw so the highlight moves at once.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;

import java.util.List;

/**
 * Options of one drop-down menu list. The selected option, the first until another is set, is
 * shown in the drop_down_selected colour.
 */
public class GirdDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> options;
    /**
     * Not checked against the list size; an index outside it highlights no row.
     */
    private int selectedPosition = 0;

    public GirdDropDownAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects position and redraws the list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Without a ViewHolder the text view is looked up on every bind.
            view = LayoutInflater.from(context).inflate(R.layout.item_drop_down, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.drop_down_text);
        textView.setText(options.get(position));
        // The colour is set on every bind because a recycled row may have been the highlighted
        // one.
        textView.setTextColor(context.getResources().getColor(
                position == selectedPosition ? R.color.drop_down_selected : R.color.black));
        return view;
    }
}
