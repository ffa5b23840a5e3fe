/*
 * Searches application records by a typed query and shows the results in a list. A search can
 * start from the keyboard's search action, which refuses empty input with a toast, or from
 * pull-to-refresh. Each search() empties the list and sends one POST whose rows fill it again.
 * Tapping a row, subject to a fast-click check, opens that record's detail page in WebViewActivity
 * for result with request code 1.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.adapter.ApplyListAdapter;
import cn.evnenix.mogo.dc.common.Util;
import cn.evnenix.mogo.dc.dto.ApplyPiece;
import cn.evnenix.mogo.dc.dto.ApplyPieceRequest;
import cn.evnenix.mogo.dc.dto.ApplyPieceResponse;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.KeyBoardUtils;
import cn.evnenix.mogo.dc.util.StringUtils;
import cn.evnenix.mogo.dc.util.ToastUtils;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SearchActivity extends BaseActivity {
    /**
     * The same list is shown by ApplyListAdapter, so each change is followed by
     * notifyDataSetChanged.
     */
    List<ApplyPiece> pieces = new ArrayList<>();
    ApplyListAdapter adapter;

    @BindView(R.id.activity_recycler_view)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.lv_apply)
    ListView listView;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    @BindView(R.id.searchEdit)
    SearchView searchEdit;

    @Override
    protected void onCreate(Bundle onSavedInstance) {
        super.onCreate(onSavedInstance);
        setContentView(R.layout.activity_search);
        // Expands the SearchView at once, so the text field is shown without tapping the icon.
        searchEdit.setIconified(false);
        searchEdit.setQueryHint(getString(R.string.home_search));
        searchEdit.onActionViewExpanded();
        // The SearchView's inner text field is restyled to 14sp and left-aligned, and it is used
        // to catch the IME search action.
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchEdit
                .findViewById(R.id.search_src_text);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchText.setGravity(Gravity.LEFT | Gravity.CENTER);
        adapter = new ApplyListAdapter(this, pieces);
        listView.setAdapter(adapter);
        // Results come as a single unpaged list, so load-more is off and loadMore() does nothing.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            // 下拉刷新
            @Override
            public void refresh() {
                // Refresh searches with whatever query is in the box, even an empty one, since the
                // empty check lives only in the editor listener.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        search();
                    }
                });
            }

            @Override
            public void loadMore() {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true marks the search action as handled; other actions return false
                // and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 隐藏输入法
                    searchEdit.clearFocus();
                    KeyBoardUtils.closeKeybord(searchText, x
                            .app().getBaseContext());
                    // This string is used only for the non-empty check; search() reads the query
                    // again from the SearchView.
                    String keywords = v.getText().toString();

                    if (!StringUtils.IsEmptyOrNull(keywords)) {
                        search();
                    } else {
                        ToastUtils.showLong(x.app().getBaseContext(),
                                "请输入查询内容");
                    }
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApplyPiece applyPiece = pieces.get(position);
                // isNotFastClick filters out rapid repeat taps, so one tap opens one page.
                if (Util.isNotFastClick()) {
                    openWebPage("https://app.company.example/pages/apply/list/detail/?prdcode=" + applyPiece.getPrdcode() + "&applyNo=" + applyPiece.getApplyNo());
                }
            }

        });
    }

    @OnClick({R.id.cancelTv})
    public void OnClick(TextView v) {
        switch (v.getId()) {
            case R.id.cancelTv:
                finish();
                break;
        }
    }

    private void search() {
        ApplyPieceRequest request = new ApplyPieceRequest();
        request.setQ(searchEdit.getQuery().toString());
        // Clearing before sending leaves the list empty while the request runs. It stays empty if
        // the response code is not 0000, and in that case the server's message is toasted.
        pieces.clear();
        adapter.notifyDataSetChanged();
        HttpUtils.postJsonObject("https://app.company.example/fom/apply/apply_list.jjs", request, new HttpCallBack<ApplyPieceResponse>() {
            @Override
            public void execute(ApplyPieceResponse bean) {
                if (bean.getRespCode().equals("0000")) {
                    pieces.addAll(bean.getRows());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showLong(x.app().getBaseContext(), bean.getRespMsg());
                }
            }

            @Override
            public void onFinished() {
                // Both indicators are finished because the same method serves the refresh gesture
                // and the keyboard search.
                super.onFinished();
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();

            }
        });
    }

    private void openWebPage(String url) {
        startActivityForResultWithExtra(WebViewActivity.class, 1, "REMOTE_HTML5_URL", url);
    }
}
