/*
 * Builds the work screen: a grid of shortcut tiles and a paged grid of pending-task items loaded
 * from the server. onCreateView inflates and binds the layout, wires the tile clicks, then calls
 * loadWaitTasks. loadWaitTasks shows a loading dialog and posts the task query. Its callback turns
 * each returned node into a WaitItem, sums the counts into a badge and calls initWaitPager.
 * onFinished hides the dialog. initWaitPager appends four fixed status items, splits waitItems
 * into pages of itemsPerPage and adds one indicator dot per page, which onPageSelected keeps in
 * step. waitItems is shared: loadWaitTasks replaces it and initWaitPager appends to it, so the
 * pager is built only after the response arrives.
 */
package cn.evnenix.mogo.dc.fragments.work;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evnenix.mogo.dc.FinancingOrderApproveListActivity;
import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.adapter.PicGridAdapter;
import cn.evnenix.mogo.dc.adapter.ViewListPagerAdapter;
import cn.evnenix.mogo.dc.adapter.WaitGridAdapter;
import cn.evnenix.mogo.dc.common.Util;
import cn.evnenix.mogo.dc.customer.PicGridView;
import cn.evnenix.mogo.dc.dto.WaitItem;
import cn.evnenix.mogo.dc.dto.WaitTaskNode;
import cn.evnenix.mogo.dc.dto.WaitTaskNodeResponse;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.ScreenUtils;
import cn.evnenix.mogo.dc.util.ToastUtils;

import com.android.tu.loadingdialog.LoadingDailog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class WorkFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Filled by ButterKnife.bind in onCreateView through WorkFragment_ViewBinding, and null before
     * that call.
     */
    @BindView(R.id.gridview)
    PicGridView gridView;

    @BindView(R.id.work_my_wait_count)
    TextView myWaitTitle;

    /**
     * Set in onCreateView by casting getActivity(), so the cast throws if the host activity is not
     * a MainActivity.
     */
    private MainActivity mainActivity;
    private View rootView;
    private LoadingDailog loadingDialog;

    protected String[] permissionList = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * 等待任务 viewPager
     */
    private ViewPager waitViewPager;
    private ViewGroup pointsContainer;
    private ImageView[] indicatorViews;
    /**
     * Tracks the selected pager page and is updated in onPageSelected.
     */
    private int currentPage;
    private int pageCount;
    /**
     * Page size of the pending-task pager. For example, 6 server nodes plus the 4 fixed items give
     * 10 items, and ceil(10/4) = 3 pages.
     */
    private int itemsPerPage = 4;

    private List<WaitItem> waitItems;
    private List<View> pageViews;

    /**
     * Opens WebViewActivity through MainActivity, passing the URL under the extra key
     * "REMOTE_HTML5_URL".
     */
    private void openWebPage(String url){
        mainActivity.startActivityWithExtra(WebViewActivity.class, "REMOTE_HTML5_URL", url);
    }

    private void switchMainTab(){
        mainActivity.showTab(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_work, container, false);
        ButterKnife.bind(this,rootView);

 		/*常用功能*/
        String[] titles = {"进件提报", "我的进件", "贷款计算器"};

        // Tile positions follow the order of the titles array, and the click handler below
        // switches on that position.
        gridView.setAdapter(new PicGridAdapter(getActivity(), titles, new int[]{
                R.drawable.createperson,
                R.drawable.my_person,
                R.drawable.my_report,
                R.drawable.report,
                R.drawable.my_pieces,
                R.drawable.my_collect,
                R.drawable.mycalculator,
                R.drawable.myreport,
                R.drawable.my_secondcar,
        }));
        // Returning false leaves the long press unconsumed.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return  false;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A click is handled only when Util.isNotFastClick returns true. Position 0
                // switches the main tab, positions 1 and 2 open web pages, and any other position
                // does nothing.
                if (Util.isNotFastClick()) {
                    switch (arg2) {
                        case 0:
                            switchMainTab();
                            break;
                        case 1://我的进件
                            openWebPage("https://app.lender.example/pages/apply/list/");
                            break;
                        case 2://贷款计算器
                            openWebPage("https://app.lender.example/pages/counter/index.html");
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        // 获取等待节点
        loadWaitTasks();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // 获取待办任务节点数量
    public void loadWaitTasks(){
        // The loading dialog is shown before the request, and onFinished hides it again.
        showLoading();
        // The list is replaced on each load, so it holds only this response's nodes plus the fixed
        // items that initWaitPager appends.
        waitItems = new ArrayList<WaitItem>();
        HttpUtils.postJsonObject("https://app.lender.example/fom/workflow/queryTaskList.jjs", null, new HttpCallBack<WaitTaskNodeResponse>() {
            @Override
            public void execute(WaitTaskNodeResponse result) {
                // Continues when the code is "0000" or the message reports an empty result.
                // Otherwise it shows a toast and returns without building the pager or updating
                // the badge.
                if(!(result.getRespCode().equals("0000") || result.getRespMsg().equals("查询结果为空"))){
                    Toast.makeText(x.app(), "获取待办任务节点失败", Toast.LENGTH_LONG).show();
                    return;
                }
                int myWaitCount = 0;
                List<WaitTaskNode> list = result.getRows();

                for(final WaitTaskNode node: list){
                    WaitItem item = new WaitItem();
                    // Known node ids map to display names. Any other id leaves the item's name
                    // unset, but the item is still added.
                    switch (node.getNodeId()){
                        case "TaskNode_aqx4p":
                            item.setName("提报确认合同");
                            break;
                        case "TaskNode_4zj48":
                            item.setName("提报请款");
                            break;
                        case "TaskNode_4oe9o":
                            item.setName("提报请款补充");
                            break;
                        case "TaskNode_r35r3":
                            item.setName("质押确认合同");
                            break;
                        case "TaskNode_n5o45":
                            item.setName("质押请款");
                            break;
                        case "TaskNode_myw5q":
                            item.setName("质押请款补充");
                            break;
                    }
                    // Integer.parseInt throws NumberFormatException when irwsl is null or not
                    // numeric.
                    int count = Integer.parseInt(node.getIrwsl());
                    item.setCount(count);
                    item.setImgRes(-1);
                    // The listener captures the final node, so each item launches the approval
                    // list with that node's templateId and nodeId.
                    item.setClickListener(new WaitItem.OnClickListener() {
                        @Override
                        public void OnClick() {
                            Intent intent = new Intent(getActivity(), FinancingOrderApproveListActivity.class);
                            intent.putExtra("templateId", node.getTemplateId());
                            intent.putExtra("nodeId", node.getNodeId());
                            startActivity(intent);
                        }
                    });
                    waitItems.add(item);
                    myWaitCount += item.getCount();
                }

                // The badge is hidden when the total is zero and shown otherwise.
                if(myWaitCount>0){
                    myWaitTitle.setVisibility(View.VISIBLE);
                }else{
                    myWaitTitle.setVisibility(View.GONE);
                }
                myWaitTitle.setText(myWaitCount + "");
                // Totals above 99 are capped for display. For example, a total of 150 is set as
                // "150" first and then replaced with "99".
                if(myWaitCount>99){
                    myWaitTitle.setText("99");
                }

                // Uses the rootView stored in onCreateView. Because it runs after the loop, server
                // nodes come before the fixed items.
                initWaitPager(rootView);
            }
            @Override
            public void onFinished() {
                hideLoading();
            }
        });
    }

    private void initWaitPager(View view){
        waitViewPager = (ViewPager)view.findViewById(R.id.work_wait_viewPager);
        pointsContainer = (ViewGroup)view.findViewById(R.id.work_wait_points);

        // The four fixed items always have a count of 0. Each one opens the application list
        // filtered by a different applyStatus query value.
        WaitItem item = new WaitItem("总部电核中", R.drawable.icon_wait_tel_check, 0);
        item.setClickListener(new WaitItem.OnClickListener() {
            @Override
            public void OnClick() {
                openWebPage("https://app.lender.example/pages/apply/list/?applyStatus=0d");
            }
        });
        waitItems.add(item);

        item = new WaitItem("风控审核中", R.drawable.icon_wait_risk_check, 0);
        item.setClickListener(new WaitItem.OnClickListener() {
            @Override
            public void OnClick() {
                openWebPage("https://app.lender.example/pages/apply/list/?applyStatus=01");
            }
        });
        waitItems.add(item);

        item = new WaitItem("请款中", R.drawable.icon_wait_request_money, 0);
        item.setClickListener(new WaitItem.OnClickListener() {
            @Override
            public void OnClick() {
                openWebPage("https://app.lender.example/pages/apply/list/?applyStatus=061");
            }
        });
        waitItems.add(item);

        item = new WaitItem("已放款", R.drawable.icon_wait_request_money, 0);
        item.setClickListener(new WaitItem.OnClickListener() {
            @Override
            public void OnClick() {
                openWebPage("https://app.lender.example/pages/apply/list/?applyStatus=08");
            }
        });
        waitItems.add(item);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Rounds the page count up. With no server nodes, the 4 fixed items give ceil(4/4) = 1
        // page, and 5 items give 2 pages.
        pageCount = (int)Math.ceil(waitItems.size() * 1.0 / itemsPerPage);
        pageViews = new ArrayList<View>();
        for(int i=0; i<pageCount; i++){
            PicGridView pageView = (PicGridView)inflater.inflate(R.layout.work_wait_pager_item, waitViewPager, false);
            // Each page's adapter receives the full list, its page index i and the page size.
            pageView.setAdapter(new WaitGridAdapter(getActivity(), waitItems, i, itemsPerPage));
            pageViews.add(pageView);
        }
        waitViewPager.setAdapter(new ViewListPagerAdapter(pageViews));

        // center indicator
        indicatorViews = new ImageView[pageCount];
        // Clears dots left by an earlier load so that a later call does not stack extra
        // indicators.
        pointsContainer.removeAllViews();
        for (int i = 0; i < indicatorViews.length; i++) {
            ImageView indicatorView = new ImageView(getActivity());
            indicatorView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The first dot starts selected, matching the pager's initial page 0.
            if (i == 0) {
                indicatorView.setImageResource(R.drawable.page__selected_indicator);
            } else {
                indicatorView.setImageResource(R.drawable.page__normal_indicator);
            }

            indicatorViews[i] =indicatorView;

            // Each dot is a 7 dp square. The 20 margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ScreenUtils.dp2px(getActivity(), 7),ScreenUtils.dp2px(getActivity(), 7)));
            params.leftMargin = 20;
            params.rightMargin = 20;
            pointsContainer.addView(indicatorView, params);
        }

        // page change
        waitViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Only the dot at the selected index shows the selected drawable. All other dots are reset
        // to normal.
        updateIndicator(arg0);
        this.currentPage = arg0;
    }

    private void updateIndicator(int index) {
        for (int i = 0; i < indicatorViews.length; i++) {
            if (i == index) {
                indicatorViews[i].setImageResource(R.drawable.page__selected_indicator);
            } else {
                indicatorViews[i].setImageResource(R.drawable.page__normal_indicator);
            }
        }
    }

    // 权限结果集
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. When it is granted the sign-in page opens;
        // otherwise a toast asks the user to enable location permission manually.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            mainActivity.openWebPage(WebViewActivity.class,"https://app.lender.example/pages/signin/");
        }
        else
        {
            ToastUtils.showLong(mainActivity,"获取位置权限失败，请手动开启");
        }
    }



    public void showLoading(){
        // The dialog is built lazily once and reused. It can be cancelled with back but not by
        // touching outside it.
        if(null==loadingDialog){
            loadingDialog = new LoadingDailog.Builder(getActivity())
                    .setMessage("正在加载...")
                    .setCancelable(true)
                    .setCancelOutside(false).create();
        }
        // Skips show when the dialog is already visible, so overlapping calls do not show it
        // twice.
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
    public void hideLoading(){
        // Safe to call before showLoading has ever run, because a null dialog is skipped.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
