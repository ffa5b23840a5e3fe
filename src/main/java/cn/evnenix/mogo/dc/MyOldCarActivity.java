/*
 * Shows the user's used-car list from a server, ten rows per page, filtered by two drop-down tabs
 * for status and date range. Each tab's click handler sets its adapter's selected position.
 * loadData reads both positions, turns them into request codes through the parallel value arrays,
 * and posts a request starting at startRow. Each response is appended to the shared cars list,
 * which the list adapter also displays. A filter change or pull-to-refresh clears cars and resets
 * startRow before reloading. Tapping a row or the plus button starts SecondCarDetailActivity with
 * a SecondCar.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.adapter.GirdDropDownAdapter;
import cn.evnenix.mogo.dc.adapter.SecondCarAdapter;
import cn.evnenix.mogo.dc.dto.SecondCar;
import cn.evnenix.mogo.dc.dto.SecondCarRequest;
import cn.evnenix.mogo.dc.dto.SecondCarResponse;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOldCarActivity extends BaseActivity {
    @BindView(R.id.tv_navi_back)
    ImageView naviBackIv;
    @BindView(R.id.btn_right)
    ImageView rightIv;
    @BindView(R.id.tv_header)
    TextView headerTv;
    @BindView(R.id.poptab_view)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.lv_old_car)
    ListView lvOldCar;
    @BindView(R.id.activity_recycler_view)
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Row offset of the next page to request; it advances by 10 only after a full page and goes
     * back to 0 on a filter change or refresh.
     */
    private int startRow = 0;
    /**
     * Set to false once a page returns fewer than 10 rows; loadMore then stops its spinner without
     * sending a request.
     */
    private boolean hasMore = true;

    private String evaluateTitles[] = {"评估状态", "评估日期"};
    private List<View> tabViews = new ArrayList<>();
    private GirdDropDownAdapter statusAdapter, timeAdapter;
    private SecondCarAdapter carAdapter;
    private List<SecondCar> cars = new ArrayList<SecondCar>();

    /**
     * Parallel to statusValues: the tab position i sends statusValues[i], so both arrays must keep
     * the same length and order. The codes are not in tab order, e.g. position 6 (评估完成) sends "3".
     */
    private String statusTitles[] = {"全部", "创建待提交", "初审中", "复审中", "评估驳回", "评估取消", "评估完成"};
    private String statusValues[] = {"", "0", "1", "2", "4", "5", "3"};

    /**
     * Parallel to timeValues by index, in the same way as the status arrays.
     */
    private String timeTitles[] = {"全部", "一周内", "一个月内", "三个月内", "半年内", "一年内"};
    private String timeValues[] = {"", "1", "2", "3", "4", "5"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_old_car);

        naviBackIv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.plus);
        headerTv.setText("我的二手车");
        headerTv.setVisibility(View.VISIBLE);

        ListView statusView = new ListView(this);
        statusAdapter = new GirdDropDownAdapter(this, Arrays.asList(statusTitles));
        statusView.setDividerHeight(0);
        statusView.setAdapter(statusAdapter);

        ListView timeView = new ListView(this);
        timeAdapter = new GirdDropDownAdapter(this, Arrays.asList(timeTitles));
        timeView.setDividerHeight(0);
        timeView.setAdapter(timeAdapter);

        tabViews.add(statusView);
        tabViews.add(timeView);

        //init content view
        TextView contentView = new TextView(this);
        // DropDownMenu needs a content view, but the car list is bound from the layout, so a
        // hidden placeholder is passed instead.
        contentView.setVisibility(View.GONE);

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(evaluateTitles), tabViews, contentView);

        statusView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                statusAdapter.setSelectedPosition(position);
                // Position 0 puts back the tab's own heading instead of showing "全部".
                mDropDownMenu.setTabText(position == 0 ? evaluateTitles[0] : statusTitles[position]);
                mDropDownMenu.closeMenu();

                // a new filter starts again from the first page
                cars.clear();
                startRow = 0;
                // Notifying right after the clear keeps the ListView from showing stale rows while
                // the new request is in flight.
                carAdapter.notifyDataSetChanged();
                loadData();

            }
        });

        timeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeAdapter.setSelectedPosition(position);
                mDropDownMenu.setTabText(position == 0 ? evaluateTitles[1] : timeTitles[position]);
                mDropDownMenu.closeMenu();

                // a new filter starts again from the first page
                cars.clear();
                startRow = 0;
                carAdapter.notifyDataSetChanged();
                loadData();

            }
        });

        // The adapter is created after the tab listeners that use it, but those listeners only run
        // on a click, after onCreate has finished.
        carAdapter = new SecondCarAdapter(this, cars);
        lvOldCar.setAdapter(carAdapter);
        lvOldCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cars directly, because the adapter was built on this same
                // list instance.
                SecondCar car = cars.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SecondCar", car);
                startActivityWithBundle(SecondCarDetailActivity.class, bundle);
            }
        });

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // new Handler() binds to the current thread's looper, so the reload runs after the
                // refresh callback has returned.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cars.clear();
                        carAdapter.notifyDataSetChanged();
                        startRow = 0;
                        loadData();
                    }
                });

            }

            @Override
            public void loadMore() {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When no pages are left, only the load-more indicator is ended.
                        if (hasMore) {
                            loadData();
                        } else {
                            pullToRefreshLayout.finishLoadMore();
                        }
                    }
                });
            }
        });

        loadData();
    }

    /**
     * Both views are wired to this method by MyOldCarActivity_ViewBinding.
     */
    @OnClick({R.id.tv_navi_back, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_navi_back:
                finish();
                break;
            case R.id.btn_right:
                // An empty SecondCar is passed under the same "SecondCar" key that a row tap uses.
                SecondCar car = new SecondCar();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SecondCar", car);
                startActivityWithBundle(SecondCarDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * The selected adapter positions index the value arrays, and the row size of 10 must match the
     * full-page check in the callback.
     */
    private void loadData() {
        int statusPosition = statusAdapter.getSelectedPosition();
        int timePosition = timeAdapter.getSelectedPosition();
        SecondCarRequest request = new SecondCarRequest();
        request.setStatus(statusValues[statusPosition]);
        request.setEvaluateTime(timeValues[timePosition]);
        request.setStartRow(startRow);
        request.setRowSize(10);

        HttpUtils.postJsonObject("https://app.dealer.example/fom/usedcar/usedcar_list.jjs", request, new HttpCallBack<SecondCarResponse>() {
            @Override
            public void execute(SecondCarResponse response) {
                // Only "0000" counts as success; any other code leaves the list as it is, and
                // onFinished still stops the indicators.
                if (response.getRespCode().equals("0000")) {

                    // For example, a first page of 10 rows sets startRow to 10 and keeps load-more
                    // on. A next page of 7 rows leaves startRow at 10, sets hasMore to false, and
                    // turns load-more off.
                    if (response.getRows().size() == 10) {
                        hasMore = true;
                        startRow += 10;
                        pullToRefreshLayout.setCanLoadMore(true);
                    } else {
                        hasMore = false;
                        pullToRefreshLayout.setCanLoadMore(false);
                    }

                    cars.addAll(response.getRows());

                    carAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

}
