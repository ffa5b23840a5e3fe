/*
 * RecyclerView adapter over SearchProcDetailBean rows that mixes title rows with selectable detail
 * rows and keeps the selection in a static list shared by every instance. getItemViewType picks
 * the title or item layout and also records each bean's position, which the click handler later
 * uses to refresh rows. Tapping a detail row deselects it if it is selected. Otherwise it selects
 * the row after dropping any selected bean whose id has the same prefix up to the first
 * underscore, so each prefix group keeps at most one selection. bind colours rows from the
 * selection and rebuilds the tag and click handler each time.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.bean.SearchProcDetailBean;
import cn.evnenix.mogo.dc.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchProcDetailAdapter extends BaseRecyclerAdapter<SearchProcDetailBean> {

    /**
     * Static, so clearSelection or a click in one adapter changes what every other instance shows.
     */
    protected static List<SearchProcDetailBean> selectedItems = new ArrayList<SearchProcDetailBean>();
    public SearchProcDetailAdapter(Context context, List<SearchProcDetailBean> items) {
        super(context, items);
    }

    /**
     * Empties the shared selection and redraws, which makes bind paint every row transparent.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<SearchProcDetailBean> getSelectedItems() {
        // The live list is returned, so callers see and can change the selection directly.
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        int ret = 0;
        if(position>=0 && position < items.size()) {
            SearchProcDetailBean item = items.get(position);
            // notifyItemChanged below uses this stored position; it is written only when
            // RecyclerView asks for the view type.
            items.get(position).setPosition(position);
                // View type 1 selects the title layout and 0 the item layout.
                ret = item.isTitle() ? 1 : 0;
        }
        return ret;
    }

    @Override
    public BaseViewHolder2 createItemViewHolder(View itemView, int viewType, OnItemClickListener itemClickListener) {
        return new DetailViewHolder(itemView, viewType, itemClickListener);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return (viewType == 1) ? R.layout.search_proc_detail_title : R.layout.search_proc_detail_item;
    }

    /**
     * Inner rather than static so bind can reach the adapter's context and notifyItemChanged.
     */
    public class DetailViewHolder extends BaseViewHolder2<SearchProcDetailBean> {

        protected TextView textView;
        protected LinearLayout itemLayout;
        public DetailViewHolder(View itemView, int viewType, OnItemClickListener itemClickListener) {
            super(itemView, viewType, itemClickListener);
            textView = (TextView) itemView.findViewById(R.id.textview);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.llItem);
            if(viewType == 1){
                // Title rows take their text from title_textview instead of textview.
                textView =(TextView) itemView.findViewById(R.id.title_textview);

            }
        }

        @Override
        public void bind(final SearchProcDetailBean item) {
            textView.setText(item.getName());
            // While at least one item is selected, selected rows are yellow and the others orange.
            // With an empty selection no row is coloured.
            if(itemLayout!=null && selectedItems!=null && selectedItems.size() > 0) {
                /**
                 * 设置条目的背景色
                 */
                Log.e("标题", item.getId() + "..." + selectedItems.get(0).getId()+ "..." + selectedItems.contains(item) );
                if(selectedItems.contains(item)) {
                    itemLayout.setBackgroundColor(Color.YELLOW);
                } else {
                    itemLayout.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                }
            } else if(itemLayout!=null) {
                itemLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Title rows get no tag and no click handler, so they can't be selected.
            if(!item.isTitle()) {
                // The tag follows the selection, also on a row deselected through a sibling or reused.
                itemLayout.setTag(selectedItems.contains(item) ? item : null);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A non-null tag marks this row as selected, so the tap deselects it.
                        if(view.getTag() != null) {
                            view.setTag(null);
                            selectedItems.remove(item);
                            view.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                        } else {
                            // For id "2_4", start is 1 and the prefix is "2_". An id without "_"
                            // gives start -1 and an empty prefix, which matches every selected
                            // bean.
                            String id = item.getId();
                            int start = id.indexOf("_");
                            id = id.substring(0,start+1);
                            // Stepping i back after a removal keeps the element that moved into
                            // slot i from being skipped; each removed bean's row is redrawn with
                            // its id as payload.
                            for(int i=0; i<selectedItems.size(); i++) {
                                SearchProcDetailBean bean = selectedItems.get(i);
                                if(bean.getId().startsWith(id)) {
                                    selectedItems.remove(bean);
                                    i--;
                                    notifyItemChanged(bean.getPosition(), bean.getId());
                                }
                            }
                            // Prevents a duplicate entry. For example, selection ["2_1","5_3"] and
                            // a tap on "2_4" ends as ["5_3","2_4"].
                            if(!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            }

                            // Sets the tag and colour directly instead of waiting for a rebind.
                            view.setTag(item);
                            view.setBackgroundColor(Color.YELLOW);
                        }
                    }
                });
            }
        }
    }


}
