/*
 * Connects HomeFragment's layout to its fields and its click handler. The constructor looks up
 * each view by id, fills seven fields of the fragment and gives five views a debouncing listener
 * that forwards to target.OnClick. It keeps the fragment and those five views so unbind can null
 * the fields and detach each listener; unbind clears its fragment reference first, so a second
 * call throws IllegalStateException.
 */
package cn.evnenix.mogo.dc.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

import com.jude.rollviewpager.RollPagerView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment fragment;
    private View loanCalcView;
    private View moreProductView;
    private View pretrialView;
    private View pieceView;
    private View createCustomerView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.fragment = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is of another
        // type; the quoted text names the member in that error.
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
        target.mRollViewPager = Utils.findRequiredViewAsType(source, R.id.roll_view_pager, "field 'mRollViewPager'", RollPagerView.class);
        // A view that is both a field and a click target is looked up once, cast into the field,
        // and kept in this object for unbind.
        View view = Utils.findRequiredView(source, R.id.loan_calc_tv, "field 'loan_cacl_tv' and method 'OnClick'");
        target.loan_cacl_tv = Utils.castView(view, R.id.loan_calc_tv, "field 'loan_cacl_tv'", CardView.class);
        this.loanCalcView = view;
        // The debouncing listener ignores further clicks until the main thread has moved past the
        // current one, so a quick double tap runs OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.productGl, "field 'gridLayout'", GridLayout.class);
        View moreProduct = Utils.findRequiredView(source, R.id.more_product_tv, "field 'moreProductTv' and method 'OnClick'");
        target.moreProductTv = Utils.castView(moreProduct, R.id.more_product_tv, "field 'moreProductTv'", TextView.class);
        this.moreProductView = moreProduct;
        moreProduct.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        View pretrial = Utils.findRequiredView(source, R.id.pretrial, "field 'pretrial' and method 'OnClick'");
        target.pretrial = Utils.castView(pretrial, R.id.pretrial, "field 'pretrial'", CardView.class);
        this.pretrialView = pretrial;
        pretrial.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        target.pretrialLine = Utils.findRequiredViewAsType(source, R.id.pretrial_line, "field 'pretrialLine'", LinearLayout.class);
        // piece_tv and create_customer_tv have no field in HomeFragment, so only their listeners
        // are set here and later removed.
        View piece = Utils.findRequiredView(source, R.id.piece_tv, "method 'OnClick'");
        this.pieceView = piece;
        piece.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        View createCustomer = Utils.findRequiredView(source, R.id.create_customer_tv, "method 'OnClick'");
        this.createCustomerView = createCustomer;
        createCustomer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying and then nulling this.fragment makes unbind work once per binding.
        HomeFragment target = this.fragment;
        if (target != null) {
            this.fragment = null;
            target.pullToRefreshLayout = null;
            target.mRollViewPager = null;
            target.loan_cacl_tv = null;
            target.gridLayout = null;
            target.moreProductTv = null;
            target.pretrial = null;
            target.pretrialLine = null;
            // Removing the listeners drops the callbacks that still reference the fragment through
            // target.
            this.loanCalcView.setOnClickListener(null);
            this.loanCalcView = null;
            this.moreProductView.setOnClickListener(null);
            this.moreProductView = null;
            this.pretrialView.setOnClickListener(null);
            this.pretrialView = null;
            this.pieceView.setOnClickListener(null);
            this.pieceView = null;
            this.createCustomerView.setOnClickListener(null);
            this.createCustomerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
