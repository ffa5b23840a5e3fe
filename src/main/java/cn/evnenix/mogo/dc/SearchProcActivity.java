/*
 * Fills a flat list with category headers and their numbered children, then shows it in a
 * four-column grid where each header spans a full row. loadData runs before the adapter and the
 * span lookup are created, since both read details.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.evnenix.mogo.dc.adapter.SearchProcDetailAdapter;
import cn.evnenix.mogo.dc.bean.SearchProcDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SearchProcActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SearchProcDetailAdapter adapter;
    private GridLayoutManager layoutManager;
    private List<SearchProcDetailBean> details;


    /**
     * 加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_proc);
        loadData();
        recyclerView = (RecyclerView) findViewById(R.id.detail_recycler);
        adapter = new SearchProcDetailAdapter(SearchProcActivity.this, details);
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Each group lays out as one full-width header row, then its 10 children in rows of 4,
            // 4 and 2.
            @Override
            public int getSpanSize(int position) {
                //如果是头部位置，就显示全屏幕的列数，否则显示一列。
                return details.get(position).isTitle() ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds 165 items: for i from 0 to 14, one header, then 10 children. j counts children across
     * all groups, so child names run from 1 to 150. A child's tag is (i+1)*k, so i=2 and k=3 gives
     * "9".
     */
    private void loadData() {
        details = new ArrayList<>();
        int j = 1;
        for (int i = 0; i < 15; i++) {

            SearchProcDetailBean bean = new SearchProcDetailBean();
            bean.setId(System.currentTimeMillis() + "__" + i);
            bean.setTitle(true);
            bean.setTag(i + "_");
            bean.setName("分类" + i);
            details.add(bean);
            for (int k = 1; k < 11; k++) {
                SearchProcDetailBean childBean = new SearchProcDetailBean();
                childBean.setId(System.currentTimeMillis() + "_" + j);
                childBean.setTitle(false);
                childBean.setTag((i + 1) * k + "");
                childBean.setName(j + "");
                details.add(childBean);
                j++;

            }
        }
    }
}
