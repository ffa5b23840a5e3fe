/*
 * Shows one page of a larger item list in a grid: page and pageSize pick the slice, getCount sizes
 * it, and getItem, getItemId and getView shift the cell index by page * pageSize into the full
 * list. Each cell shows either an icon or a count badge and passes taps to the item's own
 * listener.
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
import cn.evnenix.mogo.dc.dto.WaitItem;

import java.util.List;

public class WaitGridAdapter extends BaseAdapter {

	private Context context;
	private List<WaitItem> items;
	private int page, pageSize;
	private LayoutInflater inflater;

	public WaitGridAdapter(Context context, List<WaitItem> items, int page, int pageSize){
		this.context = context;
		this.items = items;
		this.page = page;
		this.pageSize = pageSize;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With 10 items and pageSize 8, page 0 shows 8 cells and page 1 shows 10 - 8 = 2.
		return items.size() > (page + 1) * pageSize ?
				pageSize : items.size() - page * pageSize;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i + page * pageSize);
	}

	@Override
	public long getItemId(int i) {
		return i + page * pageSize;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		WaitGridViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(R.layout.work_wait_grid_item, viewGroup, false);
			viewHolder = new WaitGridViewHolder();
			viewHolder.titleText = (TextView) view.findViewById(R.id.tv_item);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_item);
			viewHolder.numberText = (TextView) view.findViewById(R.id.item_number);
			view.setTag(viewHolder);
		} else {
			viewHolder = (WaitGridViewHolder) view.getTag();
		}

		final WaitItem item = items.get(i + page * pageSize);

		viewHolder.titleText.setText(item.getName());
		// An image resource of -1 means show the count instead of an icon.
		if(item.getImgRes() == -1){
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.numberText.setVisibility(View.VISIBLE);
			int count = item.getCount();
			// Counts above 99 are capped for display, so 150 shows as 99+.
			if (count > 99){
				viewHolder.numberText.setText("99+");
			}else {
				viewHolder.numberText.setText(""+count);
			}
		}else {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.numberText.setVisibility(View.GONE);
			viewHolder.iconView.setImageResource(item.getImgRes());
		}

		// The listener is set again on every bind, so a recycled cell acts for its current item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				item.getOnClickListener().OnClick();
			}
		});
		return view;
	}

	class WaitGridViewHolder{
		private TextView titleText;
		private ImageView iconView;
		private TextView numberText;
	}
}
