/*
 * Connects a ProductListPagerAdapter.ViewHolder to its row. Seven TextViews are looked up by id
 * into the holder's fields, and clicks on the apply button are routed to the holder's onClick. The
 * button view is kept here so unbind can detach its listener, since the holder has no field for
 * it.
 */
package cn.evnenix.mogo.dc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class ProductListPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductListPagerAdapter.ViewHolder target;

  private View applyView;

  @UiThread
  public ProductListPagerAdapter$ViewHolder_ViewBinding(final ProductListPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.prodCode = Utils.findRequiredViewAsType(source, R.id.prdCode, "field 'prodCode'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.prdname, "field 'productName'", TextView.class);
    target.monthRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'monthRate'", TextView.class);
    target.productType = Utils.findRequiredViewAsType(source, R.id.productType, "field 'productType'", TextView.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.carType, "field 'carType'", TextView.class);
    target.gpsType = Utils.findRequiredViewAsType(source, R.id.sfgps, "field 'gpsType'", TextView.class);
    target.validDate = Utils.findRequiredViewAsType(source, R.id.validDate, "field 'validDate'", TextView.class);
    // The description names the method because this view is required for the click binding, not
    // for a field.
    View view = Utils.findRequiredView(source, R.id.applyBtn, "method 'onClick'");
    applyView = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable step it posts after the
    // first click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListPagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prodCode = null;
    target.productName = null;
    target.monthRate = null;
    target.productType = null;
    target.carType = null;
    target.gpsType = null;
    target.validDate = null;

    // Removing the listener stops the row from calling into a holder whose bindings were cleared.
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
