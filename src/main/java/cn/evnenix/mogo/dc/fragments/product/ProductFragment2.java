/*
 * Shows two paged product lists, all products and favourites, switched by a radio group, with a
 * drop-down menu whose loan term and filter panels supply the query criteria. The constructor sets
 * up paging state, the backing lists and the tab listener. onCreateView binds the views, wraps the
 * lists in adapters, builds the panels and at once loads the first page of all products. After
 * that, loadProducts reads the panels and routes each request to the loader for the checked tab,
 * and that loader appends the returned page while tracking its own offset and more-rows flag.
 * Refresh, load-more and panel confirms all go through loadProducts.
 */
package cn.evnenix.mogo.dc.fragments.product;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.adapter.ProductListPagerAdapter;
import cn.evnenix.mogo.dc.dto.Product;
import cn.evnenix.mogo.dc.dto.ProductRequest;
import cn.evnenix.mogo.dc.dto.ProductResponse;
import cn.evnenix.mogo.dc.linelayout.LoanLimitLineLayout;
import cn.evnenix.mogo.dc.linelayout.ProductFilterLineLayout;
import cn.evnenix.mogo.dc.linelayout.OnConfirmClickListener;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yyydjk.library.DropDownMenu;
import com.yyydjk.library.OnCloseMenuListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductFragment2 extends Fragment {
    @BindView(R.id.expandtab_view)
    DropDownMenu expandTabView;
    @BindView(R.id.lv_product)
    ListView lvProduct;
    @BindView(R.id.lv_private_product)
    ListView lvPrivateProduct;
    @BindView(R.id.activity_recycler_view)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.activity_recycler_private_view)
    PullToRefreshLayout pullToRefreshPrivateLayout;
    @BindView(R.id.rg_product)
    RadioGroup rgProduct;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.ll_private_product)
    LinearLayout llPrivateProduct;

    /**
     * Built in onCreateView; loadProducts reads their selections, so it can only run after they
     * exist.
     */
    private LoanLimitLineLayout loanLimitLayout;
    private ProductFilterLineLayout filterLayout;
    private MainActivity mainActivity;

    /**
     * Offset of the next page of all products. Each full page of 10 adds 10, and a value of 0
     * makes loadAllProducts empty the list before requesting.
     */
    private int allStartRow;
    /**
     * Turns false when a page is short or the code is 0001; load-more then only stops its spinner.
     */
    private boolean allHasMore;
    private int favStartRow;
    private boolean favHasMore;

    private String[] tabTitles;
    private List<View> tabViews;
    /**
     * Created once in the constructor and wrapped by the adapters in onCreateView, so they are
     * changed in place and never reassigned.
     */
    private List<Product> allProducts;
    private ProductListPagerAdapter allAdapter;
    private List<Product> privateProducts;
    private ProductListPagerAdapter privateAdapter;

    private void openActivity(Class c, Bundle bundle) {
        mainActivity.startActivityWithBundle(c, bundle);
    }

    /**
     * Built in the constructor but it touches bound views, so it must not fire before onCreateView
     * binds them; registering it there keeps that order.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    /**
     * Offset 0 restarts paging, so the old rows are dropped before the request goes out, whether a
     * refresh or a new loan term or filter restarted it.
     */
    private void loadAllProducts(final ProductRequest request) {
        request.setStartRow(allStartRow);
        if(allStartRow == 0){
            allProducts.clear();
            allAdapter.notifyDataSetChanged();
        }
        HttpUtils.postJsonObject("https://app.lender.example/fom/prd/prd_all.jjs", request, new HttpCallBack<ProductResponse>() {
            @Override
            public void execute(ProductResponse data) {
                // Only code 0000 appends rows and only 0001 ends paging; with another code the
                // list and offset stay as they were.
                if (data.getRespCode().equals("0000")) {
                    List<Product> productList = data.getRows();
                    // A full page means more rows may follow
                    if (productList.size() == 10) {
                        // With the fixed row size of 10, offsets run 0, 10, 20; a page of 3 rows
                        // at offset 20 leaves 23 rows shown and turns load-more off.
                        allHasMore = true;
                        allStartRow += 10;
                        pullToRefreshLayout.setCanLoadMore(true);
                    } else {
                        allHasMore = false;
                        pullToRefreshLayout.setCanLoadMore(false);
                    }
                    allProducts.addAll(productList);
                    allAdapter.notifyDataSetChanged();
                } else if (data.getRespCode().equals("0001")) {
                    allHasMore = false;
                    pullToRefreshLayout.setCanLoadMore(false);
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

    /**
     * Same scheme for favourites, through favStartRow, favHasMore, privateProducts and the private
     * refresh layout.
     */
    private void loadFavoriteProducts(final ProductRequest request) {
        request.setStartRow(favStartRow);
        if(favStartRow == 0){
            privateProducts.clear();
            privateAdapter.notifyDataSetChanged();
        }
        HttpUtils.postJsonObject("https://app.lender.example/fom/prd/favprd.jjs", request, new HttpCallBack<ProductResponse>() {
            @Override
            public void execute(ProductResponse data) {
                if (data.getRespCode().equals("0000")) {
                    List<Product> productList = data.getRows();
                    // A full page means more rows may follow
                    if (productList.size() == 10) {
                        favHasMore = true;
                        favStartRow += 10;
                        pullToRefreshPrivateLayout.setCanLoadMore(true);
                    } else {
                        favHasMore = false;
                        pullToRefreshPrivateLayout.setCanLoadMore(false);
                    }
                    privateProducts.addAll(productList);
                    privateAdapter.notifyDataSetChanged();
                } else if (data.getRespCode().equals("0001")) {
                    favHasMore = false;
                    pullToRefreshPrivateLayout.setCanLoadMore(false);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                pullToRefreshPrivateLayout.finishRefresh();
                pullToRefreshPrivateLayout.finishLoadMore();
            }
        });
    }

    /**
     * Builds a new request from the current panel selections with page size 10 and an empty rate;
     * the chosen loader fills in the offset from its own field.
     */
    public void loadProducts() {
        final ProductRequest request = new ProductRequest();
        request.setRate("");
        request.setRowSize(10);
        request.setAcllx(filterLayout.getCarTypeLimits());
        request.setApplyType(filterLayout.getApplyTypeLimits());
        request.setBusiType(filterLayout.getBizTypeLimits());
        request.setDkqx(loanLimitLayout.getLoanLimits());

        if (rgProduct.getCheckedRadioButtonId() == R.id.rb_all_product)
            loadAllProducts(request);
        else
            loadFavoriteProducts(request);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both lists start at offset 0 with more rows assumed, so the first load-more is allowed until
     * a page proves otherwise.
     */
    public ProductFragment2() {
        allStartRow = 0;
        allHasMore = true;
        favStartRow = 0;
        favHasMore = true;

        tabTitles = new String[]{"贷款期限", "筛选"};
        tabViews = new ArrayList<View>();
        allProducts = new ArrayList<Product>();
        privateProducts = new ArrayList<Product>();
        // Switching tabs toggles the two list views themselves and fetches only into an empty
        // list, so earlier pages are kept.
        checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_all_product:
                        lvProduct.setVisibility(View.VISIBLE);
                        lvPrivateProduct.setVisibility(View.GONE);
                        if (allProducts.size() == 0) {
                            loadProducts();
                        }
                        break;
                    case R.id.rb_mine_product:
                        lvProduct.setVisibility(View.GONE);
                        lvPrivateProduct.setVisibility(View.VISIBLE);
                        if (privateProducts.size() == 0) {
                            loadProducts();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        View contentView = inflater.inflate(R.layout.fragment_product, container, false);
        // All annotated views are usable only after this bind.
        ButterKnife.bind(this, contentView);
        allAdapter = new ProductListPagerAdapter(getActivity(), allProducts);
        lvProduct.setAdapter(allAdapter);
        privateAdapter = new ProductListPagerAdapter(getActivity(), privateProducts);
        lvPrivateProduct.setAdapter(privateAdapter);

        // Checking all products before the listener is registered fires no load, so the first page
        // comes from the direct call further down.
        rgProduct.check(R.id.rb_all_product);
        rgProduct.setOnCheckedChangeListener(checkedChangeListener);

        loanLimitLayout = new LoanLimitLineLayout(mainActivity);
        // On confirm, only the visible tab's offset is reset before reloading with the new
        // criteria; nothing happens unless the menu is showing.
        loanLimitLayout.setConfirmClickEvent(new OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                if (expandTabView.isShowing()) {
                    expandTabView.closeMenu();
                    if (rgProduct.getCheckedRadioButtonId() == R.id.rb_all_product)
                        allStartRow = 0;
                    else
                        favStartRow = 0;
                    loadProducts();
                }
            }
        });
        filterLayout = new ProductFilterLineLayout(getActivity());
        filterLayout.setConfirmClickEvent(new OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                if (expandTabView.isShowing()) {
                    expandTabView.closeMenu();
                    if (rgProduct.getCheckedRadioButtonId() == R.id.rb_all_product)
                        allStartRow = 0;
                    else
                        favStartRow = 0;
                    loadProducts();
                }
            }
        });

        // Tab order: the loan term panel at index 0 and the filter panel at 1, matching tabTitles
        // and the positions in onCloseMenu.
        tabViews.add(loanLimitLayout);
        tabViews.add(filterLayout);

        // The menu requires a content view, but the lists sit in this fragment's layout, so an
        // invisible placeholder is passed.
        TextView contentView1 = new TextView(getActivity());
        contentView1.setVisibility(View.GONE);

        expandTabView.setDropDownMenu(Arrays.asList(tabTitles), tabViews, contentView1);
        // Closing a tab calls the refresh method of the panel at that position.
        expandTabView.setOnCloseMenuListener(new OnCloseMenuListener() {
            @Override
            public void onCloseMenu(int position) {
                switch (position) {
                    case 0:
                        loanLimitLayout.refreshButtons();
                        break;
                    case 1:
                        filterLayout.refreshButtonStates();
                        break;
                }
            }
        });
        // Opens the detail page for the tapped product with only the page URL and the product
        // code; position i indexes allProducts directly.
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product = allProducts.get(i);
                Bundle data = new Bundle();
                data.putString("REMOTE_HTML5_URL", "https://app.lender.example/pages/product/detail/");
                data.putString("prdcode", product.getPrdcode());
                openActivity(WebViewActivity.class, data);
            }
        });
        lvPrivateProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product = privateProducts.get(i);
                Bundle data = new Bundle();
                data.putString("REMOTE_HTML5_URL", "https://app.lender.example/pages/product/detail/");
                data.putString("prdcode", product.getPrdcode());
                openActivity(WebViewActivity.class, data);
            }
        });

        // This first load carries no panel criteria, only row size, offset 0 and an empty rate.
        // allStartRow is still 0, so loadAllProducts sets the same offset and empties the list
        // first.
        ProductRequest request = new ProductRequest();
        request.setRowSize(10);
        request.setStartRow(0);
        request.setRate("");
        loadAllProducts(request);

        // Each callback posts its work to a main-thread Handler, so it runs on a later turn of the
        // message loop.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the offset restarts paging; loadProducts routes by the checked
                        // tab, which is the one being pulled.
                        allProducts.clear();
                        allStartRow = 0;
                        loadProducts();
                    }
                });
            }

            @Override
            public void loadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Without more rows, the spinner is stopped and no request is sent.
                        if (allHasMore)
                            loadProducts();
                        else
                            pullToRefreshLayout.finishLoadMore();
                    }
                });

            }
        });

        // Mirrors the listener above for favourites, using privateProducts, favStartRow and
        // favHasMore.
        pullToRefreshPrivateLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        privateProducts.clear();
                        favStartRow = 0;
                        loadProducts();
                    }
                });
            }

            @Override
            public void loadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (favHasMore)
                            loadProducts();
                        else
                            pullToRefreshPrivateLayout.finishLoadMore();
                    }
                });

            }
        });

        return contentView;
    }
}
