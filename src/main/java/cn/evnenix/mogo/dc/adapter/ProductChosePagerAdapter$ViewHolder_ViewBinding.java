/*
 * Connects a ProductChosePagerAdapter.ViewHolder to its row layout. The constructor looks up eight
 * TextViews by id and stores them in the holder's fields, and unbind sets them back to null.
 * ButterKnife.bind finds this class from the holder's class name plus "_ViewBinding", so the name
 * must match.
 */
package cn.evnenix.mogo.dc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class ProductChosePagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductChosePagerAdapter.ViewHolder target;

  @UiThread
  public ProductChosePagerAdapter$ViewHolder_ViewBinding(ProductChosePagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // text names the field in that error.
    target.prodCode = Utils.findRequiredViewAsType(source, R.id.prdCode, "field 'prodCode'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.prdname, "field 'productName'", TextView.class);
    target.monthRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'monthRate'", TextView.class);
    target.productType = Utils.findRequiredViewAsType(source, R.id.productType, "field 'productType'", TextView.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.carType, "field 'carType'", TextView.class);
    target.gpsType = Utils.findRequiredViewAsType(source, R.id.sfgps, "field 'gpsType'", TextView.class);
    target.validDate = Utils.findRequiredViewAsType(source, R.id.validDate, "field 'validDate'", TextView.class);
    target.applyBtn = Utils.findRequiredViewAsType(source, R.id.applyBtn, "field 'applyBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductChosePagerAdapter.ViewHolder target = this.target;
    // A second unbind fails at once instead of clearing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first is what lets the check above catch any repeated call.
    this.target = null;

    target.prodCode = null;
    target.productName = null;
    target.monthRate = null;
    target.productType = null;
    target.carType = null;
    target.gpsType = null;
    target.validDate = null;
    target.applyBtn = null;
  }
}
