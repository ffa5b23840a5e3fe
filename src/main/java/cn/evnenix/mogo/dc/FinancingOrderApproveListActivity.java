/*
 * Lists workflow tasks for one template and node in a paged RecyclerView. Page 1 reloads on every
 * resume and on pull-to-refresh, and the next page is appended when the list is scrolled to its
 * last item. The shared NodeTaskRequest carries the current page index: loadTasks resets it to 1,
 * and loadMoreTasks advances it and steps it back when a page is empty or fails. addTasks turns
 * server rows into display records, mapping codes to labels. Tapping a row claims that task on the
 * server and, on success, opens a web page for it in WebViewActivity.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import cn.evnenix.mogo.dc.adapter.FinancingOrderApproveAdapter;
import cn.evnenix.mogo.dc.dto.FinancingOrderApprove;
import cn.evnenix.mogo.dc.dto.NodeTask;
import cn.evnenix.mogo.dc.dto.NodeTaskRequest;
import cn.evnenix.mogo.dc.dto.NodeTaskResponse;
import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.version.TakeTaskRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class FinancingOrderApproveListActivity extends BaseActivity {

	private RecyclerView listView; //申请单列表
	private FinancingOrderApproveAdapter adapter; //申请单Adapter
	private LinearLayoutManager layoutManager; //list布局管理器
	private NodeTaskRequest taskRequest; //节点任务请求
	private SwipeRefreshLayout refreshLayout; //下拉刷新控件
	List<FinancingOrderApprove> approveList = new ArrayList<>(); //节点任务列表
	/**
	 * The request sends this value as the string "6".
	 */
	private int pageSize = 6; //默认每页查询记录数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing_order_approve_list);

		taskRequest = new NodeTaskRequest(); //节点任务请求对象
		String templateId = getIntent().getStringExtra("templateId");
		String nodeId = getIntent().getStringExtra("nodeId");
		// The ids, page size and page index are set only when both extras are non-null and
		// non-empty.
		if(templateId != null && !templateId.equals("") && nodeId != null && !nodeId.equals("")){
			taskRequest.setTemplateId(templateId);
            taskRequest.setNodeId(nodeId);
			taskRequest.setPageSize(""+ pageSize);
			taskRequest.setPageIndex("1");
		}
		listView = (RecyclerView) findViewById(R.id.foal_list);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.foal_swipe_refresh);
		refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.add_bg_color, R.color.colorPrimary,R.color.colorPrimaryDark, R.color.add_selected_color);

		layoutManager = new LinearLayoutManager(this);
		listView.setLayoutManager(layoutManager);
		adapter = new FinancingOrderApproveAdapter(this, approveList); //节点任务列表

		adapter.setOnItemClickListener(new FinancingOrderApproveAdapter.OnItemClickListener2() {
			@Override
			public void onItemClick(View view, final int position) {
				Log.i("FOAListActivity", "点击了" + position);
				// The clicked position indexes approveList, the same list the adapter was built
				// with.
				takeTask(approveList.get(position));
			}
		});
		listView.setAdapter(adapter);

		// 设置下拉刷新的响应事件
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadTasks(); // 加载节点任务列表
			}
		});

		// 设置recyclerView滚动监听
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// onScrolled updates this on every scroll, and onScrollStateChanged reads it when
			// scrolling stops.
			private int lastVisiblePosition;

			@Override //重写, 参数newState表示当前的滚动状态
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// A load starts only when scrolling goes idle with no refresh running and the last
				// adapter item visible; with 7 items, the last visible position must be 6. The
				// page asked for is one past the stored index, so after pages 1 and 2 the request
				// asks for 3.
				super.onScrollStateChanged(recyclerView, newState);
				//如果不是正在刷新状态，并且滚动状态为空闲,滚动到底部(不再滚动)
				if (!refreshLayout.isRefreshing() && newState ==RecyclerView.SCROLL_STATE_IDLE ) {
					//最后一个可见的item位置过去=加载的数据+1,说明滚动到底部了
					if (lastVisiblePosition + 1 == adapter.getItemCount()) {
						// Refresh is off while a page loads, so a pull cannot reset the page index
						// mid-load; a load-more turns it back on when it ends, failed or not.
						refreshLayout.setEnabled(false); //禁止刷新
						adapter.setFooterState(2); // 滚动到底部处于加载中状态
						// 加载更多记录
						loadMoreTasks(Integer.parseInt(taskRequest.getPageIndex()) + 1);
					}
				}
			}

			//参数dx和dy表示RecyclerView水平和竖直方向滚动的距离
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				//查找排列中最后一个可见的item的位置
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});
	}

	/**
	 * 加载节点任务列表
	 */
	private void loadTasks() {
		// Resetting to page 1 makes a refresh replace the list instead of continuing the paging.
		taskRequest.setPageIndex("1");
		HttpUtils.postJsonObject("https://app.example/fom/workflow/queryTaskDetailList.jjs", taskRequest, new HttpCallBack<NodeTaskResponse>() {

			@Override
			public void execute(NodeTaskResponse response) {
				// Only respCode "0000" counts as success. On success the list is cleared before
				// rows are added, so a refresh never duplicates items; any other code leaves the
				// current rows on screen, and onFinished still stops the spinner.
				if (response.getRespCode().equals("0000")) {
					if (response.getRows().size() == 0) {
						approveList.clear(); //清空待办任务列表
						adapter.notifyDataSetChanged(); //刷新列表
						Toast.makeText(x.app(), "没有任务", Toast.LENGTH_SHORT).show();
					} else {
						approveList.clear();
						addTasks(response.getRows());
					}
					refreshLayout.setEnabled(true); //启用刷新
					refreshLayout.setRefreshing(false); //刷新完毕
				} else {
					Toast.makeText(x.app(), "获取节点任务列表失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinished() {
				refreshLayout.setRefreshing(false); //刷新完毕
			}
		});
	}

	/**
	 * 加载在更多节点任务列表
	 */
	private void loadMoreTasks(final int pageNo) {
		taskRequest.setPageIndex(""+pageNo);
		HttpUtils.postJsonObject("https://app.example/fom/workflow/queryTaskDetailList.jjs", taskRequest, new HttpCallBack<NodeTaskResponse>() {

			@Override
			public void execute(NodeTaskResponse response) {
				if (response.getRespCode().equals("0000")) {
					if (response.getRows().size() == 0) {
						Toast.makeText(x.app(), "已经加载完毕", Toast.LENGTH_SHORT).show();
						// An empty page means the end has been passed, so the index steps back
						// one: asking for page 4 and getting no rows leaves the index at 3, and
						// the next scroll to the end asks for 4 again.
						taskRequest.setPageIndex(""+(Integer.parseInt(taskRequest.getPageIndex())-1));
					} else {
						addTasks(response.getRows());
					}
					refreshLayout.setEnabled(true); //启用刷新
					adapter.setFooterState(1); // 更多加载完毕状态
					adapter.notifyDataSetChanged(); //刷新列表
				} else {
					// The failed page is asked for again at the next scroll to the end.
					taskRequest.setPageIndex(""+(pageNo-1));
					Toast.makeText(x.app(), "获取节点任务列表失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
				// A request error rolls the index back the same way a failed response code does.
				taskRequest.setPageIndex(""+(pageNo-1));
			}

			@Override
			public void onFinished() {
				// This runs whichever way the request ends, so the footer returns to 1 and refresh
				// is enabled again even when the failure branch of execute has no reset of its
				// own.
				refreshLayout.setEnabled(true); //启用刷新
				adapter.setFooterState(1); // 更多加载完毕状态
			}
		});
	}

	/**
	 * 添加节点任务列表
	 * @param taskList 节点任务列表
	 */
	private void addTasks(List<NodeTask> taskList) {
		// Each server task becomes a FinancingOrderApprove with its codes turned into labels; rows
		// are appended to approveList, so loadTasks clears the list first when it wants a fresh
		// one.
		for (NodeTask task : taskList) {
			FinancingOrderApprove approve = new FinancingOrderApprove();
			approve.setFoalNo(task.getAsqbh()); //申请单编号
			approve.setCustomerName(task.getCustName()); //客户名称
			approve.setNodeId(task.getNodeId()); //节点编号
			approve.setTemplateId(task.getTemplateId()); //模板编号
			approve.setTaskId(task.getTaskId()); //任务编号
			// Any car type other than "1" is shown as 二手车.
			if (task.getCarType().equals("1")) {
				approve.setCarType("新车"); //车辆类型
			} else {
				approve.setCarType("二手车");
			}
			// Lease type "1" maps to 正租, "2" to 回租, and any other value to 其他.
			if (task.getLeaseType().equals("1")) {
				approve.setLeaseAttr("正租"); //租赁属性
			} else if (task.getLeaseType().equals("2")) {
				approve.setLeaseAttr("回租");
			} else {
				approve.setLeaseAttr("其他");
			}
			// A null reject flag shows 未知, while a flag not listed in the switch sets no label at
			// all.
			if(task.getRejectFlag()==null){
				approve.setTaskBackIdentify("未知"); //任务回退标识
			}else{
				switch (task.getRejectFlag()){
					case "0":
						approve.setTaskBackIdentify("正常审批"); //任务回退标识
						break;
					case "1":
						approve.setTaskBackIdentify("上级退回"); //任务回退标识
						break;
					case "2":
						approve.setTaskBackIdentify("退回后直达"); //任务回退标识
						break;
					case "0a":
						approve.setTaskBackIdentify("征信已到-正常审批"); //任务回退标识
						break;
					case "1a":
						approve.setTaskBackIdentify("征信已到-上级退回"); //任务回退标识
						break;
					case "2a":
						approve.setTaskBackIdentify("征信已到-退回后直达"); //任务回退标识
						break;
					case "3":
						approve.setTaskBackIdentify("店面主动取回"); //任务回退标识
						break;
					case "3a":
						approve.setTaskBackIdentify("征信已到-店面主动取回"); //任务回退标识
						break;
				}
			}
			approve.setTaskName(task.getNodeName()); // 任务名称
			approveList.add(approve);
		}
		// The adapter is notified once, after the whole page is added, rather than once per row.
		adapter.notifyDataSetChanged(); //刷新列表
	}

    @OnClick({R.id.btn_navitest_back})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navitest_back:
            	finish();
				// The slide animation replaces the default transition when this screen closes.
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

	/**
	 * 办理任务
	 * @param approve 待办理的任务
	 */
	private void takeTask(final FinancingOrderApprove approve) {
		TakeTaskRequest request = new TakeTaskRequest();
		request.setTaskId(approve.getTaskId());
		// The web page opens only after the server accepts the take-task request; its address is
		// built from the record's node, template, apply number and task ids.
		HttpUtils.postJsonObject("https://app.example/fom/workflow/takeTask.jjs", request, new HttpCallBack<Response>() {

			@Override
			public void execute(Response response) {
				if(response.getRespCode().equals("0000")) {
					String remoteHtml5Url = "https://app.example/pages/apply/funds//"+approve.getNodeId()+"_"+approve.getTemplateId()+"/?applyNo="+approve.getFoalNo()+"&nodeId="+approve.getNodeId()+"&templateId="+approve.getTemplateId()+"&taskId="+approve.getTaskId();
					openWebPage(remoteHtml5Url);
				} else {
					Toast.makeText(x.app(), "办理任务失败", Toast.LENGTH_LONG).show();
				}
			}

			// Nothing needs undoing once the take-task call ends.
			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * 打开网页
	 * @param url 网页地址
	 */
	private void openWebPage(String url) {
		startActivityWithExtra(WebViewActivity.class, "REMOTE_HTML5_URL", url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate makes no request, so this call does the first load, and it reloads the list
		// each time the screen returns, for example from the task web page.
		loadTasks(); //加载任务列表
	}
}
