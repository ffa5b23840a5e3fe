/*
 * Connects a ProductTableLayout.ViewHolder to its views. The constructor looks up four child views
 * of source by id and stores them in the holder's fields, and unbind later sets those fields to
 * null. Call unbind at most once after construction: the first call clears the holder reference,
 * so a second call throws IllegalStateException.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class ProductTableLayout$ViewHolder_ViewBinding implements Unbinder {
  private ProductTableLayout.ViewHolder target;

  @UiThread
  public ProductTableLayout$ViewHolder_ViewBinding(ProductTableLayout.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.table_cell_layout = Utils.findRequiredViewAsType(source, R.id.table_cell_layout, "field 'table_cell_layout'", LinearLayout.class);
    target.topName = Utils.findRequiredViewAsType(source, R.id.topName, "field 'topName'", TextView.class);
    target.centerName = Utils.findRequiredViewAsType(source, R.id.centerName, "field 'centerName'", TextView.class);
    target.bottomName = Utils.findRequiredViewAsType(source, R.id.bottomName, "field 'bottomName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTableLayout.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.table_cell_layout = null;
    target.topName = null;
    target.centerName = null;
    target.bottomName = null;
  }
}
