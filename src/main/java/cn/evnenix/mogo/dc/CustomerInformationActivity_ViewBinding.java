/*
 * Connects CustomerInformationActivity to its layout. The constructor finds each view by id in the
 * source view, casts it to the field's type and stores it on the activity; for the seven clickable
 * views it also keeps a reference and installs a click listener that forwards to onViewClicked.
 * unbind undoes this by nulling every field and removing those seven listeners, and it may run
 * only once per binding. The description strings name the field and method, so a missing or
 * wrongly typed view produces a readable error.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.customer.ClearEditText;

/**
 * Holds the bound activity until unbind; the seven view fields are kept so that unbind can remove
 * the click listeners set on them.
 */
public class CustomerInformationActivity_ViewBinding implements Unbinder {
  private CustomerInformationActivity target;

  private View viewBtnNavitestBack;

  private View viewCustomerCamera;

  private View viewCustomerPc;

  private View viewCustomerCarBtn;

  private View viewShareButton;

  private View viewCustomerMarital;

  private View viewCustomerProductBtn;

  /**
   * Must run on the UI thread. The required lookups throw when an id is absent from source, so the
   * layout has to contain every bound view.
   */
  @UiThread
  public CustomerInformationActivity_ViewBinding(final CustomerInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used where the same view also needs a listener; views
    // without clicks use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.btn_navitest_back, "field 'btnNavitestBack' and method 'onViewClicked'");
    target.btnNavitestBack = Utils.castView(view, R.id.btn_navitest_back, "field 'btnNavitestBack'", ImageView.class);
    viewBtnNavitestBack = view;
    // DebouncingOnClickListener filters rapid repeated clicks, then hands the view to
    // onViewClicked, which dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.naviTitleTest = Utils.findRequiredViewAsType(source, R.id.navi_title_test, "field 'naviTitleTest'", TextView.class);
    target.hitTv = Utils.findRequiredViewAsType(source, R.id.hitTv, "field 'hitTv'", TextView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", ClearEditText.class);
    // customerCamera gets the same forwarding listener as the other clickable views, so its clicks
    // reach onViewClicked too.
    view = Utils.findRequiredView(source, R.id.customer_camera, "field 'customerCamera' and method 'onViewClicked'");
    target.customerCamera = Utils.castView(view, R.id.customer_camera, "field 'customerCamera'", ImageView.class);
    viewCustomerCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.customerIdcard = Utils.findRequiredViewAsType(source, R.id.customer_idcard, "field 'customerIdcard'", ClearEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onViewClicked'");
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", AppCompatButton.class);
    viewShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginForm = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'loginForm'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.customer_pc, "field 'customer_pc' and method 'onViewClicked'");
    target.customer_pc = Utils.castView(view, R.id.customer_pc, "field 'customer_pc'", TextView.class);
    viewCustomerPc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.customer_address = Utils.findRequiredViewAsType(source, R.id.customer_address, "field 'customer_address'", ClearEditText.class);
    // mProgressView is declared as a plain View, so it is stored without a cast.
    target.mProgressView = Utils.findRequiredView(source, R.id.pretrail_progress, "field 'mProgressView'");
    view = Utils.findRequiredView(source, R.id.customer_marital, "field 'customer_marital' and method 'onViewClicked'");
    target.customer_marital = Utils.castView(view, R.id.customer_marital, "field 'customer_marital'", TextView.class);
    viewCustomerMarital = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.customer_company_name = Utils.findRequiredViewAsType(source, R.id.customer_company_name, "field 'customer_company_name'", ClearEditText.class);
    target.customer_spouse_name = Utils.findRequiredViewAsType(source, R.id.customer_spouse_name, "field 'customer_spouse_name'", ClearEditText.class);
    target.customer_spouse_idcard = Utils.findRequiredViewAsType(source, R.id.customer_spouse_idcard, "field 'customer_spouse_idcard'", ClearEditText.class);
    target.customer_spouse_phone = Utils.findRequiredViewAsType(source, R.id.customer_spouse_phone, "field 'customer_spouse_phone'", ClearEditText.class);
    target.customerProduct = Utils.findRequiredViewAsType(source, R.id.customer_product, "field 'customerProduct'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customer_product_btn, "field 'customerProductBtn' and method 'onViewClicked'");
    target.customerProductBtn = Utils.castView(view, R.id.customer_product_btn, "field 'customerProductBtn'", AppCompatButton.class);
    viewCustomerProductBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hitproTv = Utils.findRequiredViewAsType(source, R.id.hitproTv, "field 'hitproTv'", TextView.class);
    target.customerCar = Utils.findRequiredViewAsType(source, R.id.customer_car, "field 'customerCar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customer_car_btn, "field 'customerCarBtn' and method 'onViewClicked'");
    target.customerCarBtn = Utils.castView(view, R.id.customer_car_btn, "field 'customerCarBtn'", AppCompatButton.class);
    viewCustomerCarBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.customerYearSR = Utils.findRequiredViewAsType(source, R.id.customer_yearSR, "field 'customerYearSR'", ClearEditText.class);
  }

  /**
   * Clearing target first makes a second call fail with IllegalStateException instead of touching
   * fields that are already null. Subclasses that override it must call super, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomerInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later code that reads them gets a
    // NullPointerException.
    target.btnNavitestBack = null;
    target.naviTitleTest = null;
    target.hitTv = null;
    target.customerName = null;
    target.customerCamera = null;
    target.customerIdcard = null;
    target.phone = null;
    target.shareButton = null;
    target.loginForm = null;
    target.customer_pc = null;
    target.customer_address = null;
    target.mProgressView = null;
    target.customer_marital = null;
    target.customer_company_name = null;
    target.customer_spouse_name = null;
    target.customer_spouse_idcard = null;
    target.customer_spouse_phone = null;
    target.customerProduct = null;
    target.customerProductBtn = null;
    target.hitproTv = null;
    target.customerCar = null;
    target.customerCarBtn = null;
    target.customerYearSR = null;

    // Removing each listener drops the anonymous class that refers to the activity, so these views
    // no longer hold the activity through their listeners.
    viewBtnNavitestBack.setOnClickListener(null);
    viewBtnNavitestBack = null;
    viewCustomerCamera.setOnClickListener(null);
    viewCustomerCamera = null;
    viewShareButton.setOnClickListener(null);
    viewShareButton = null;
    viewCustomerPc.setOnClickListener(null);
    viewCustomerPc = null;
    viewCustomerMarital.setOnClickListener(null);
    viewCustomerMarital = null;
    viewCustomerProductBtn.setOnClickListener(null);
    viewCustomerProductBtn = null;
    viewCustomerCarBtn.setOnClickListener(null);
    viewCustomerCarBtn = null;
  }
}
