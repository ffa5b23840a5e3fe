/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. loadMessages posts
 * a request for ten rows starting at startRow and appends the returned rows to the messages list
 * that the adapter displays. The response then sets hasMore and startRow, which decide whether
 * another page is fetched. Refresh empties the list and restarts from row 0, and tapping a row
 * opens a web page for that message's id.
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

import cn.evnenix.mogo.dc.adapter.MessageAdapter;
import cn.evnenix.mogo.dc.dto.Message;
import cn.evnenix.mogo.dc.dto.MessageResponse;
import cn.evnenix.mogo.dc.dto.Request;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.activity_recycler_view)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.tv_navi_back)
    ImageView naviBackTv;
    @BindView(R.id.tv_header)
    TextView headerTv;
    @BindView(R.id.lv_message)
    ListView messageListView;

    /**
     * Offset of the next page, advanced only when a full page of 10 rows arrives.
     */
    private int startRow = 0;
    private boolean hasMore = true;

    private List<Message> messages = new ArrayList<>();

    private MessageAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        naviBackTv.setVisibility(View.VISIBLE);
        headerTv.setText("消息");
        headerTv.setVisibility(View.VISIBLE);

        adapter = new MessageAdapter(this, messages);
        messageListView.setAdapter(adapter);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes straight into messages, the same list the adapter shows.
                Message message = messages.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("REMOTE_HTML5_URL", "https://app.example/pages/apply/list/detail/");
                // The message id is sent under the applyNo key.
                bundle.putString("applyNo", message.getMsgId());
                startActivityWithBundle(WebViewActivity.class, bundle);
            }
        });
        loadMessages();

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Posting to a new Handler runs the reset on the current thread's looper after the
                // refresh callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied and the adapter notified before the request, so the
                        // old rows disappear while the first page loads.
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        startRow = 0;
                        loadMessages();
                    }
                });
            }

            @Override
            public void loadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMore) {
                            loadMessages();
                        } else {
                            pullToRefreshLayout.finishLoadMore();
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.tv_navi_back)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_navi_back) {
            finish();
        }
    }

    private void loadMessages() {
        Request request = new Request();
        request.setRowSize(10);
        request.setStartRow(startRow);
        HttpUtils.postJsonObject("https://app.example/fom/general/msg_list.jjs", request, new HttpCallBack<MessageResponse>() {
            @Override
            public void execute(MessageResponse messageResponse) {
                // Rows are appended only when the response code is "0000"; any other code leaves
                // the list and the paging state unchanged.
                if (messageResponse.getRespCode().equals("0000")) {
                    List<Message> messageList = messageResponse.getRows();
                    // A full page of 10 is taken to mean more rows may follow. Example: with 23
                    // messages the pages return 10, 10 and 3 rows, startRow goes 0, 10, 20 and
                    // stays there, and the third reply turns load-more off; with exactly 20
                    // messages, a third request returning 0 rows does that.
                    if (messageList.size() == 10) {
                        hasMore = true;
                        startRow = startRow + 10;
                        pullToRefreshLayout.setCanLoadMore(true);
                    } else {
                        hasMore = false;
                        pullToRefreshLayout.setCanLoadMore(false);
                    }
                    messages.addAll(messageList);
                    adapter.notifyDataSetChanged();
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
