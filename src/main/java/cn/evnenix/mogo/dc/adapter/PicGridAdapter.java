/*
 * Fills a grid with icon-and-label cells from two parallel arrays, choosing a vertical or a
 * horizontal cell layout by the style given at construction, vertical by default. The cell count
 * comes from names alone.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.util.BaseViewHolder;

public class PicGridAdapter extends BaseAdapter {

    private Context context;
    public String[] names;
    public int[] icons;
    private GridStyle style = GridStyle.Ve;

    public PicGridAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    public PicGridAdapter(Context context, String[] names, int[] icons, GridStyle style) {
        this.context = context;
        this.names = names;
        this.icons = icons;
        this.style = style;
    }

    @Override
    public int getCount() {
        // icons must be at least as long as names, or getView fails with an index error at the
        // first missing icon.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than any stored data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; this works because style is fixed for the adapter's
        // lifetime, so every recycled cell already has the right layout.
        if (convertView == null) {
            if (style == GridStyle.Ve){
                convertView = LayoutInflater.from(context).inflate(R.layout.pic_grid_item, parent, false);
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.pic_grid_horizontal_item, parent, false);
            }
        }

        TextView tvItem = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView ivItem = BaseViewHolder.get(convertView, R.id.iv_item);

        ivItem.setBackgroundResource(icons[position]);
        tvItem.setText(names[position]);

        return convertView;
    }

    public enum GridStyle {
        Ho, Ve;
    }

}
