/*
 * Binds WorkFragment's grid view and pending-count text view by resource id using
 * Utils.findRequiredViewAsType, which throws if either view is missing or has the wrong type.
 * unbind nulls both fields and the target, and a second unbind throws.
 */
package cn.evnenix.mogo.dc.fragments.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.customer.PicGridView;

public class WorkFragment_ViewBinding implements Unbinder {
  private WorkFragment target;

  @UiThread
  public WorkFragment_ViewBinding(WorkFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", PicGridView.class);
    target.myWaitTitle = Utils.findRequiredViewAsType(source, R.id.work_my_wait_count, "field 'myWaitTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkFragment target = this.target;
    // The first unbind sets target to null, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.myWaitTitle = null;
  }
}
