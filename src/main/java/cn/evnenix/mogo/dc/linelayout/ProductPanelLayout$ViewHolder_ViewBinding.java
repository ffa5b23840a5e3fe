/*
 * Connects ProductPanelLayout's ViewHolder to its inflated views. The constructor stores the panel
 * and four text views in the holder and routes debounced clicks on the panel to
 * ViewHolder.onClick. It keeps the panel view so unbind can remove that listener. A missing id
 * throws during binding, and unbind clears everything but throws if called a second time.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.customer.DigitalClockTextView;

public class ProductPanelLayout$ViewHolder_ViewBinding implements Unbinder {
  private ProductPanelLayout.ViewHolder target;

  private View viewProductPanel;

  @UiThread
  public ProductPanelLayout$ViewHolder_ViewBinding(ProductPanelLayout.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.productPanel, "field 'productPanel' and method 'onClick'");
    target.productPanel = Utils.castView(view, R.id.productPanel, "field 'productPanel'", LinearLayout.class);
    viewProductPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.prdCode = Utils.findRequiredViewAsType(source, R.id.prdCode, "field 'prdCode'", TextView.class);
    target.topName = Utils.findRequiredViewAsType(source, R.id.topName, "field 'topName'", TextView.class);
    // The holder's field centerName is filled from the view whose id is middleName.
    target.centerName = Utils.findRequiredViewAsType(source, R.id.middleName, "field 'centerName'", TextView.class);
    // That view must be a DigitalClockTextView, or the cast check throws IllegalStateException.
    target.bottomName = Utils.findRequiredViewAsType(source, R.id.bottomName, "field 'bottomName'", DigitalClockTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductPanelLayout.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productPanel = null;
    target.prdCode = null;
    target.topName = null;
    target.centerName = null;
    target.bottomName = null;

    viewProductPanel.setOnClickListener(null);
    viewProductPanel = null;
  }
}
