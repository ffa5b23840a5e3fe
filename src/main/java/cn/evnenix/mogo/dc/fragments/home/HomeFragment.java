/*
 * Builds the home screen: a banner pager sized to the screen width, a two-column grid of product
 * panels, and shortcuts that open web pages, another tab or a customer screen. onCreateView binds
 * the views, gives the banner adapter a byte-limited bitmap cache, wires pull-to-refresh to
 * loadProducts and starts the first load. The load callback toggles the pretrial row from the
 * response flag, passes rows to showProducts on code "0000" and stops the refresh indicators.
 * Bound fields stay null until onCreateView runs ButterKnife.bind, so both load methods depend on
 * it.
 */
package cn.evnenix.mogo.dc.fragments.home;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.CustomerInformationActivity;
import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.adapter.BannerPagerAdapter;
import cn.evnenix.mogo.dc.dto.Product;
import cn.evnenix.mogo.dc.dto.ProductRequest;
import cn.evnenix.mogo.dc.dto.ProductResponse;
import cn.evnenix.mogo.dc.linelayout.ProductPanelLayout;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.ScreenUtils;

import com.jude.rollviewpager.RollPagerView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.List;

public class HomeFragment extends Fragment {
    private MainActivity mainActivity;
    @BindView(R.id.roll_view_pager)
    RollPagerView mRollViewPager;
    @BindView(R.id.loan_calc_tv)
    CardView loan_cacl_tv;
    @BindView(R.id.productGl)
    GridLayout gridLayout;
    @BindView(R.id.more_product_tv)
    TextView moreProductTv;
    @BindView(R.id.pretrial)
    CardView pretrial;
    @BindView(R.id.pretrial_line)
    LinearLayout pretrialLine;
    @BindView(R.id.activity_recycler_view)
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Runs at view creation and from the refresh listener, with a fresh ProductRequest each time.
     * On success execute stops both indicators itself, and onFinished stops them again.
     */
    public void loadProducts() {
        HttpUtils.postJsonObject("https://app.carloan.example/fom/prd/prd_hot.jjs", new ProductRequest(), new HttpCallBack<ProductResponse>() {
            @Override
            public void execute(ProductResponse response) {
                // Only the exact flag "pretrial_true" shows the pretrial row; any other flag, null
                // included, hides it, because equals is called on the constant.
                if ("pretrial_true".equals(response.getFlag())) {
                    pretrialLine.setVisibility(View.VISIBLE);
                } else {
                    pretrialLine.setVisibility(View.GONE);
                }
                // Any other code leaves the grid with whatever panels the last successful load
                // drew.
                if (response.getRespCode().equals("0000"))
                    showProducts(response.getRows());
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The not-logged-in error hides the pretrial entry. Every error then goes to the
                // default handling.
                if ("600".equals(throwable.getMessage())) {
                    pretrialLine.setVisibility(View.GONE);
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                pullToRefreshLayout.finishRefresh();
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Single handler for five views, each wired to it in HomeFragment_ViewBinding; piece_tv and
     * more_product_tv both switch to tab 1, and both web-page cases pass request code 1.
     */
    @OnClick({R.id.loan_calc_tv, R.id.piece_tv, R.id.more_product_tv, R.id.pretrial, R.id.create_customer_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.loan_calc_tv:
                this.mainActivity.startActivityForResultWithExtra(WebViewActivity.class, 1, "REMOTE_HTML5_URL", "https://app.carloan.example/pages/counter/index.html");
                break;
            case R.id.piece_tv:
            case R.id.more_product_tv:
                mainActivity.showTab(1);
                break;
            case R.id.pretrial:
                mainActivity.startActivity(CustomerInformationActivity.class);
                break;
            case R.id.create_customer_tv:
                openWebView("https://app.carloan.example/pages/customer/create/");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast makes MainActivity the required host; any other activity throws
        // ClassCastException here, and later clicks and grid drawing all go through mainActivity.
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.fragmentColor));
        // Binding must come before any use of the @BindView fields, which are null until this call
        // fills them.
        ButterKnife.bind(this, view);

        // The cache limit is a quarter of the heap ceiling in bytes and sizeOf weighs each bitmap
        // by getByteCount, so both are in bytes; a 256 MB ceiling gives a 64 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 4;
        LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return getBitmapSize(key, bitmap);
            }

            protected int getBitmapSize(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        ViewGroup.LayoutParams layoutParams = mRollViewPager.getLayoutParams();
        int screensWidth = ScreenUtils.getScreenWidth(getActivity());
        layoutParams.width = screensWidth;
        // The banner keeps a 12:5 width-to-height ratio with integer division; a 1080 px wide
        // screen gives a 450 px high pager.
        layoutParams.height = screensWidth * 5 / 12;
        mRollViewPager.setLayoutParams(layoutParams);
        mRollViewPager.setAdapter(new BannerPagerAdapter(getActivity(), mMemoryCache, mRollViewPager));
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Posting moves loadProducts out of the listener callback to a later turn of this
                // thread's message queue.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadProducts();
                    }
                });
            }

            @Override
            public void loadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadProducts();
                    }
                });
            }
        });
        pullToRefreshLayout.setCanLoadMore(false);
        loadProducts();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Places the first product as a tall panel spanning rows 0 and 1 in column 0, the second and
     * third in column 1 at rows 0 and 1, and each later product i at row (i+1)/2, column (i-1)%2;
     * for example i=3 goes to row 2 column 0 and i=4 to row 2 column 1.
     */
    public void showProducts(List<Product> products) {
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screensWidth = ScreenUtils.getScreenWidth(getActivity());
        // Panel width is half of the screen width minus 30 dp; on a 1080 px screen where 30 dp is
        // 90 px, each panel is 495 px wide.
        int viewWidth = (screensWidth - ScreenUtils.dp2px(getActivity(), 30)) / 2;
        // Rows equal the ceiling of (n+1)/2 because the first product fills two cells: 3 products
        // make 4 cells and 2 rows, 4 make 5 cells and 3 rows; the minimum of 2 below keeps the
        // first panel's two-row span in the grid.
        int rows = (products.size() + 1) % 2 == 0 ? (products.size() + 1) / 2 : (products.size() + 1) / 2 + 1;
        if (rows < 2) {
            rows = 2;
        }
        // Clearing first stops repeated refreshes from stacking a second copy of every panel.
        gridLayout.removeAllViews();
        gridLayout.setRowCount(rows);
        gridLayout.setColumnCount(2);
        if (products.size() > 0) {
            Product product1 = products.get(0);
            ProductPanelLayout productPanelLayout1 = new ProductPanelLayout(getActivity(), product1);
            productPanelLayout1.setPanelSize(viewWidth, R.dimen.dimen190_0);
            GridLayout.Spec rowSpec1 = GridLayout.spec(0, 2);
            GridLayout.Spec colSpec1 = GridLayout.spec(0);
            GridLayout.LayoutParams lp1 = new GridLayout.LayoutParams(rowSpec1, colSpec1);
            lp1.setGravity(Gravity.CENTER);
            gridLayout.addView(productPanelLayout1, lp1);
        }

        if (products.size() > 1) {
            Product product2 = products.get(1);
            ProductPanelLayout productPanelLayout2 = new ProductPanelLayout(getActivity(), product2);
            productPanelLayout2.setPanelSize(viewWidth, R.dimen.dimen90_0);
            productPanelLayout2.setPanelLeftMargin(R.dimen.dimen10_0);
            GridLayout.Spec rowSpec2 = GridLayout.spec(0);
            GridLayout.Spec colSpec2 = GridLayout.spec(1);
            GridLayout.LayoutParams lp2 = new GridLayout.LayoutParams(rowSpec2, colSpec2);
            lp2.setGravity(Gravity.CENTER);
            gridLayout.addView(productPanelLayout2, lp2);
        }

        if (products.size() > 2) {
            Product product2 = products.get(2);
            ProductPanelLayout productPanelLayout2 = new ProductPanelLayout(getActivity(), product2);
            productPanelLayout2.setPanelSize(viewWidth, R.dimen.dimen90_0);
            productPanelLayout2.setPanelLeftMargin(R.dimen.dimen10_0);
            productPanelLayout2.setPanelTopMargin(R.dimen.dimen10_0);
            GridLayout.Spec rowSpec2 = GridLayout.spec(1);
            GridLayout.Spec colSpec2 = GridLayout.spec(1);
            GridLayout.LayoutParams lp2 = new GridLayout.LayoutParams(rowSpec2, colSpec2);
            lp2.setGravity(Gravity.CENTER);
            gridLayout.addView(productPanelLayout2, lp2);
        }

        if (products.size() > 3) {
            for (int i = 3; i < products.size(); i++) {
                Product product = products.get(i);
                ProductPanelLayout productPanelLayout = new ProductPanelLayout(getActivity(), product);
                productPanelLayout.setPanelSize(viewWidth, R.dimen.dimen90_0);
                productPanelLayout.setPanelTopMargin(R.dimen.dimen10_0);
                // Even i lands in column 1, which gets the same left margin as the second and
                // third panels to leave a gap from column 0.
                if (i % 2 == 0) {
                    productPanelLayout.setPanelLeftMargin(R.dimen.dimen10_0);
                }
                GridLayout.Spec rowSpec = GridLayout.spec((i + 1) / 2);
                GridLayout.Spec colSpec = GridLayout.spec((i - 1) % 2);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, colSpec);
                lp.setGravity(Gravity.CENTER);
                gridLayout.addView(productPanelLayout, lp);
            }
        }
    }

    /**
     * Same launch as the loan-calculator case, with the caller's URL in the REMOTE_HTML5_URL extra
     * and request code 1.
     */
    private void openWebView(String url) {
        mainActivity.startActivityForResultWithExtra(WebViewActivity.class, 1, "REMOTE_HTML5_URL", url);
    }
}
