/*
 * Hooks the back button of FinancingOrderApproveListActivity to its btnClick and removes the hook
 * in unbind; no fields are injected, because that activity finds its other views itself with
 * findViewById.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinancingOrderApproveListActivity_ViewBinding implements Unbinder {
  private FinancingOrderApproveListActivity target;

  private View backView;

  @UiThread
  public FinancingOrderApproveListActivity_ViewBinding(final FinancingOrderApproveListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_navitest_back, "method 'btnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The first call clears target, so unbinding a second time throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
