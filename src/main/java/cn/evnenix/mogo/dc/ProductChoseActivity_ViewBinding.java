/*
 * Binds ProductChoseActivity's four view fields from the layout by id and routes debounced clicks
 * on the back line to onViewClicked. unbind nulls the fields, detaches that listener, and may run
 * only once.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ProductChoseActivity_ViewBinding implements Unbinder {
  private ProductChoseActivity target;

  private View backLineView;

  @UiThread
  public ProductChoseActivity_ViewBinding(final ProductChoseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if back_line is missing from source or is not a LinearLayout; the description string
    // names the field and method in the message.
    view = Utils.findRequiredView(source, R.id.back_line, "field 'backLine' and method 'onViewClicked'");
    target.backLine = Utils.castView(view, R.id.back_line, "field 'backLine'", LinearLayout.class);
    backLineView = view;
    // Debounced so that a double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductChoseActivity target = this.target;
    // A null target means unbind already ran, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLine = null;
    target.headerLayout = null;
    target.lvProduct = null;
    target.pullToRefreshLayout = null;

    // The listener is detached so the view no longer calls back into the released target.
    backLineView.setOnClickListener(null);
    backLineView = null;
  }
}
