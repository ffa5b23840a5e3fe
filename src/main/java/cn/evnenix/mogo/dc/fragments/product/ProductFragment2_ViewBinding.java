/*
 * Binds eight views from a ProductFragment2 layout into the fragment's fields and later clears
 * them. The constructor looks up each view by resource id under the given source view with Butter
 * Knife's Utils.findRequiredViewAsType, which throws if a view is absent or has the wrong type.
 * unbind nulls the same fields and the stored target.
 */
package cn.evnenix.mogo.dc.fragments.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yyydjk.library.DropDownMenu;

public class ProductFragment2_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind. A null value marks bindings that have already been
   * cleared.
   */
  private ProductFragment2 target;

  @UiThread
  public ProductFragment2_ViewBinding(ProductFragment2 target, View source) {
    this.target = target;

    // The quoted description names the field in the error message that is raised when the lookup
    // fails.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.pullToRefreshPrivateLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_private_view, "field 'pullToRefreshPrivateLayout'", PullToRefreshLayout.class);
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandtab_view, "field 'expandTabView'", DropDownMenu.class);
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
    target.lvPrivateProduct = Utils.findRequiredViewAsType(source, R.id.lv_private_product, "field 'lvPrivateProduct'", ListView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.llPrivateProduct = Utils.findRequiredViewAsType(source, R.id.ll_private_product, "field 'llPrivateProduct'", LinearLayout.class);
    target.rgProduct = Utils.findRequiredViewAsType(source, R.id.rg_product, "field 'rgProduct'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment2 target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so even a partly cleared binding
    // counts as unbound.
    this.target = null;

    target.pullToRefreshLayout = null;
    target.pullToRefreshPrivateLayout = null;
    target.expandTabView = null;
    target.lvProduct = null;
    target.lvPrivateProduct = null;
    target.llProduct = null;
    target.llPrivateProduct = null;
    target.rgProduct = null;
  }
}
