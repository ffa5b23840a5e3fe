/*
 * Lists products in pages of ten fetched by POST, with pull-to-refresh to restart from the first
 * row and pull-up to fetch the next page. startRow and hasMore carry the paging position between
 * requests: each full page advances startRow by 10, while a short page or a 0001 response stops
 * further loading. Tapping a row opens the product's detail page in WebViewActivity. The adapter's
 * apply callback returns name, prdcode and fpi_code to the caller with RESULT_OK.
 */
package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.adapter.ProductChosePagerAdapter;
import cn.evnenix.mogo.dc.dto.Product;
import cn.evnenix.mogo.dc.dto.ProductRequest;
import cn.evnenix.mogo.dc.dto.ProductResponse;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.android.tu.loadingdialog.LoadingDailog;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductChoseActivity extends BaseActivity {
    @BindView(R.id.activity_recycler_view)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.lv_product)
    ListView lvProduct;
    @BindView(R.id.back_line)
    LinearLayout backLine;
    @BindView(R.id.header_layout)
    RelativeLayout headerLayout;
    /**
     * Offset of the next page to request; 0 means the next response replaces the list instead of
     * extending it.
     */
    private int startRow = 0;
    /**
     * Set to false when a page comes back short; after that, loadMore only closes the footer.
     */
    private boolean hasMore = true;
    /**
     * The adapter reads this same list, so every change is followed by notifyDataSetChanged.
     */
    private List<Product> products = new ArrayList<>();
    private ProductChosePagerAdapter adapter = null;
    private LoadingDailog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_chose);
        ButterKnife.bind(this);
        setupList();
        setupRefresh();
    }

    public void setupList() {
        adapter = new ProductChosePagerAdapter(this, products);
        lvProduct.setAdapter(adapter);
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击查看产品详情
                Product product = products.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("REMOTE_HTML5_URL", "https://app.company.example/pages/product/detail/");
                bundle.putString("prdcode", product.getPrdcode());
                bundle.putString("isPretrialMode", "isPretrialMode");
                startActivityWithBundle(WebViewActivity.class, bundle);


            }
        });

        // The chosen product goes back through the result intent, and the activity closes.
        adapter.setOnApplyClickListener(new ProductChosePagerAdapter.OnApplyClickListener() {
            @Override
            public void onApply(Product product) {
                //选择产品
                Intent intent = new Intent();
                intent.putExtra("name", product.getPrdname());
                intent.putExtra("prdcode", product.getPrdcode());
                intent.putExtra("fpi_code", product.getFpi_code());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void setupRefresh() {
        ProductRequest request = new ProductRequest();
        request.setRowSize(10);
        request.setStartRow(0);
        // loadProducts only starts an asynchronous request, so the loading dialog is shown right
        // after it and hidden in onFinished.
        loadProducts();
        showLoading();
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            // 下拉刷新
            @Override
            public void refresh() {
                // Posting defers the work to a later turn of the calling thread's looper, after
                // the refresh callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        products.clear();
                        // startRow must be back at 0 before loading, so that requestProducts asks
                        // for the first page and clears the list again with an adapter refresh.
                        startRow = 0;
                        loadProducts();
                    }
                });
            }

            // 上拉加载更多
            @Override
            public void loadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMore) {
                            loadProducts();
                        } else {
                            // No request is made here. The same finishLoadMore() call that onFinished makes is
                            // issued directly.
                            pullToRefreshLayout.finishLoadMore();
                        }
                    }
                });
            }
        });
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // Built once and reused; back can cancel it, but touching outside cannot.
            loadingDialog = new LoadingDailog.Builder(this)
                    .setMessage("正在加载...")
                    .setCancelable(true)
                    .setCancelOutside(false)
                    .create();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void loadProducts() {
        ProductRequest request = new ProductRequest();
        request.setRate("");
        // The page size of 10 here is the same number the response handler compares against to
        // decide whether more pages exist.
        request.setRowSize(10);
        requestProducts(request);
    }

    private void requestProducts(ProductRequest request) {
        // startRow is applied at send time, so a refresh that has reset it to 0 gets the first
        // page.
        request.setStartRow(startRow);
        if (startRow == 0) {
            products.clear();
            adapter.notifyDataSetChanged();
        }
        HttpUtils.postJsonObject("https://app.company.example/fom/prd/prd_all.jjs", request, new HttpCallBack<ProductResponse>() {
            @Override
            public void execute(ProductResponse bean) {
                if (bean.getRespCode().equals("0000")) {
                    List<Product> rows = bean.getRows();
                    // A full page of 10 means more may follow. E.g. startRow 0 with 10 rows gives
                    // startRow 10 and keeps load-more on, while 7 rows turns it off. A last page
                    // of exactly 10 leads to one more request, which comes back short.
                    if (rows.size() == 10) {
                        hasMore = true;
                        startRow += 10;
                        pullToRefreshLayout.setCanLoadMore(true);
                    } else {
                        hasMore = false;
                        pullToRefreshLayout.setCanLoadMore(false);
                    }
                    products.addAll(rows);
                    adapter.notifyDataSetChanged();
                } else if (bean.getRespCode().equals("0001")) {
                    hasMore = false;
                    pullToRefreshLayout.setCanLoadMore(false);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends both the refresh and load-more indicators and hides the loading dialog,
                // whichever gesture started the request.
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
                hideLoading();
            }
        });
    }

    @OnClick(R.id.back_line)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back_line:
                // Back goes through onBackPressed without setting a result here.
                onBackPressed();
                break;
        }
    }
}
