/*
 * Shows two paged product lists, all products and the user's favourites, behind a radio group,
 * with a drop-down menu whose two panels (loan term and filter) supply the query criteria.
 * loadProducts reads both panels and hands the request to the loader for whichever radio button is
 * checked. That loader posts the request and appends the returned page to the list its adapter
 * wraps. Each list keeps its own offset and more-rows flag, which the pull-to-refresh listeners,
 * the panel confirm buttons and the tab switch reset or read. onCreateView must run first, since
 * it binds the views, creates the adapters and builds the panels that loadProducts reads.
 */
package cn.evnenix.mogo.dc.fragments.product;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evnenix.mogo.dc.MainActivity;
import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.WebViewActivity;
import cn.evnenix.mogo.dc.adapter.ProductListPagerAdapter;
import cn.evnenix.mogo.dc.dto.PretrialWebBean;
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

public class ProductFragment extends Fragment {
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
    @BindView(R.id.rb_all_product)
    RadioButton rb_all_product;
    @BindView(R.id.rb_mine_product)
    RadioButton rb_mine_product;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.ll_private_product)
    LinearLayout llPrivateProduct;

    /**
     * Created in onCreateView; loadProducts reads their current selections, so it can only run
     * after they exist.
     */
    private LoanLimitLineLayout loanLimitLayout;
    private ProductFilterLineLayout filterLayout;
    private MainActivity mainActivity;

    /**
     * Row offset of the next page of all products; it grows by 10 per full page, and setting it
     * back to 0 restarts paging, which also makes loadAllProducts empty the list first.
     */
    private int allStartRow = 0;
    /**
     * Turns false once a page comes back short or with code 0001; load-more then only stops its
     * spinner instead of sending a request.
     */
    private boolean allHasMore = true;
    /**
     * Offset and more-rows flag for the favourites list, kept apart from the all-products pair so
     * each tab pages on its own.
     */
    private int favStartRow = 0;
    private boolean favHasMore = true;
    /**
     * A value of 1 selects the favourites tab; any other value selects all products, as decided in
     * selectTab.
     */
    private int productIndex;

    private String[] tabTitles = {"贷款期限", "筛选"};
    private List<View> tabViews = new ArrayList<View>();
    /**
     * The adapters wrap these exact list objects, so the lists are only cleared and appended to,
     * never reassigned.
     */
    private List<Product> allProducts = new ArrayList<Product>();
    private ProductListPagerAdapter allAdapter = null;
    private List<Product> privateProducts = new ArrayList<Product>();
    private ProductListPagerAdapter privateAdapter = null;
    private boolean isLoading = false;


    private void openActivity(Class c, Bundle bundle) {
        mainActivity.startActivityWithBundle(c, bundle);
    }

    /**
     * Shows the container for the newly checked tab and fetches only when its list is empty, so
     * pages already loaded survive switching back and forth; loadProducts routes by the checked
     * button, which is already the new one here.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.rb_all_product:
                    llProduct.setVisibility(View.VISIBLE);
                    llPrivateProduct.setVisibility(View.GONE);
                    if (allProducts.size() == 0) {
                        loadProducts();
                    }
                    break;
                case R.id.rb_mine_product:
                    llProduct.setVisibility(View.GONE);
                    llPrivateProduct.setVisibility(View.VISIBLE);
                    if (privateProducts.size() == 0) {
                        loadProducts();
                    }
                    break;
            }
        }
    };

    /**
     * Sends one page request for all products at allStartRow. At offset 0 the list is emptied and
     * the adapter notified at once, so stale rows are not shown while the request is in flight.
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
                // Code 0000 appends the page and 0001 only ends paging; with any other code the
                // list and offset stay as they were, while onFinished still stops the indicators.
                if (data.getRespCode().equals("0000")) {
                    List<Product> productList = data.getRows();
                    // A full page means more rows may follow
                    if (productList.size() == 10) {
                        // The 10 must match the row size set in loadProducts. For example, pages
                        // at offsets 0 and 10 return 10 rows each and move allStartRow to 20; a
                        // following page of 4 ends paging with 24 rows shown.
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
     * Same paging scheme as loadAllProducts, applied to favourites through favStartRow,
     * favHasMore, privateProducts and the private refresh layout.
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
     * Builds a fresh request on each call from the current panel selections, with a page size of
     * 10 and an empty rate. The chosen loader fills in the offset, so callers steer paging only
     * through allStartRow and favStartRow.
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

    public ProductFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity; openActivity starts screens through it.
        mainActivity = (MainActivity) getActivity();
        View contentView = inflater.inflate(R.layout.fragment_product, container, false);
        // Every annotated view below is usable only after this bind.
        ButterKnife.bind(this, contentView);
        allAdapter = new ProductListPagerAdapter(getActivity(), allProducts);
        lvProduct.setAdapter(allAdapter);
        privateAdapter = new ProductListPagerAdapter(getActivity(), privateProducts);
        lvPrivateProduct.setAdapter(privateAdapter);
        // Registered before selectTab runs, so a check change made there triggers the first load.
        rgProduct.setOnCheckedChangeListener(checkedChangeListener);

        loanLimitLayout = new LoanLimitLineLayout(mainActivity);
        // Confirming a panel resets the offset of the visible tab only and reloads it with the new
        // criteria; the other tab keeps its rows until it is refreshed. Nothing happens unless the
        // menu is showing.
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

        // This order is the tab order: index 0 is the loan term panel and index 1 the filter
        // panel, matching tabTitles and the positions handled in onCloseMenu.
        tabViews.add(loanLimitLayout);
        tabViews.add(filterLayout);

        // The menu requires a content view, but the lists live in this fragment's own layout, so
        // an invisible placeholder is passed.
        TextView contentView1 = new TextView(getActivity());
        contentView1.setVisibility(View.GONE);

        expandTabView.setDropDownMenu(Arrays.asList(tabTitles), tabViews, contentView1);
        // Closing the menu calls the refresh method of the panel at that position, 0 for loan term
        // and 1 for filter.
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

        // Position i is used directly as an index into the same list this list view's adapter
        // shows.
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product = allProducts.get(i);
                openProductDetail(product);
            }
        });
        lvPrivateProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product = privateProducts.get(i);
                openProductDetail(product);
            }
        });

        ProductRequest request = new ProductRequest();
        request.setRowSize(10);
        request.setStartRow(0);
        // getInt returns 0 when the key is absent, which selects all products.
        productIndex = getArguments().getInt("productIndex");
        PretrialWebBean pretrialWebBean = (PretrialWebBean) getArguments().getSerializable("Pretrial");
        // If this changes the checked button, checkedChangeListener fires and loads the first page
        // of that tab, using the panels already built above.
        selectTab(productIndex);
        // Each callback posts its work to a Handler created on the main thread, so it runs on a
        // later turn of the message loop instead of inside the layout's callback.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Emptying the list and zeroing the offset restarts paging; loadProducts
                        // routes by the checked tab, which is the one being pulled.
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
                        // With no more rows, only the spinner is stopped and no request is sent.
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

    /**
     * Opens the detail page in WebViewActivity through the host. A null or empty fpi_code is sent
     * as an empty string, and applyNo is added only when MainActivity's static pretrial flag is
     * set and its bean is present.
     */
    private void openProductDetail(Product product) {
        Bundle data = new Bundle();
        data.putString("REMOTE_HTML5_URL", "https://app.lender.example/pages/product/detail/");
        data.putString("prdcode", product.getPrdcode());
        data.putString("fpi_code", TextUtils.isEmpty(product.getFpi_code()) ? "" : product.getFpi_code());
        if(MainActivity.fromPretrial && MainActivity.pretrialWebBean != null ){
            data.putString("applyNo", MainActivity.pretrialWebBean.getAsqbh());
        }
        openActivity(WebViewActivity.class, data);
    }

    /**
     * Public so the host can switch tabs on an existing view. Visibility is set directly as well,
     * because setChecked on an already checked button fires no change event.
     */
    public void selectTab(int index) {
        this.productIndex = index;
        if (this.productIndex == 1){
            rb_mine_product.setChecked(true);
            llPrivateProduct.setVisibility(View.VISIBLE);
            llProduct.setVisibility(View.GONE);
        }

        else {
            rb_all_product.setChecked(true);
            llProduct.setVisibility(View.VISIBLE);
            llPrivateProduct.setVisibility(View.GONE);
        }
    }
}
