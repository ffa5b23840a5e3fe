/*
 * Connects a SecondCarAdapter.ViewHolder to its row. The constructor looks up one ImageView and
 * three TextViews by id into the holder's fields, and unbind sets them back to null. R.id.nameTv
 * feeds the customerName field. ButterKnife.bind finds this class from the holder's class name.
 */
package cn.evnenix.mogo.dc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class SecondCarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SecondCarAdapter.ViewHolder target;

  @UiThread
  public SecondCarAdapter$ViewHolder_ViewBinding(SecondCarAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'customerName'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondCarAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.customerName = null;
    target.statusTv = null;
    target.timeTv = null;
  }
}
