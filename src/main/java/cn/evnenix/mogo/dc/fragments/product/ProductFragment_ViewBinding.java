/*
 * Binds ten views from a ProductFragment layout into the fragment's fields: two pull-to-refresh
 * layouts, a drop-down menu, two lists, two linear layouts, a radio group and two radio buttons.
 * The constructor resolves each one by resource id under the source view through
 * Utils.findRequiredViewAsType, which throws when a view is missing or of another type. unbind
 * reverses this by nulling every bound field and the target. A second unbind call throws.
 */
package cn.evnenix.mogo.dc.fragments.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yyydjk.library.DropDownMenu;

public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * The target is kept so that unbind can reach its fields. Null means unbind has already run.
   */
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    // Each lookup passes a field description that appears in the exception if the id is not found
    // or the view type does not match.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.pullToRefreshPrivateLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_private_view, "field 'pullToRefreshPrivateLayout'", PullToRefreshLayout.class);
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandtab_view, "field 'expandTabView'", DropDownMenu.class);
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
    target.lvPrivateProduct = Utils.findRequiredViewAsType(source, R.id.lv_private_product, "field 'lvPrivateProduct'", ListView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.llPrivateProduct = Utils.findRequiredViewAsType(source, R.id.ll_private_product, "field 'llPrivateProduct'", LinearLayout.class);
    target.rgProduct = Utils.findRequiredViewAsType(source, R.id.rg_product, "field 'rgProduct'", RadioGroup.class);
    // Both radio buttons are bound by their own ids, separately from rgProduct, so the fragment
    // can refer to each button directly.
    target.rb_all_product = Utils.findRequiredViewAsType(source, R.id.rb_all_product, "field 'rb_all_product'", RadioButton.class);
    target.rb_mine_product = Utils.findRequiredViewAsType(source, R.id.rb_mine_product, "field 'rb_mine_product'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    // Guards against a repeated unbind: the first call sets target to null, and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshLayout = null;
    target.pullToRefreshPrivateLayout = null;
    target.expandTabView = null;
    target.lvProduct = null;
    target.lvPrivateProduct = null;
    target.llProduct = null;
    target.llPrivateProduct = null;
    target.rgProduct = null;
    target.rb_all_product = null;
    target.rb_mine_product = null;
  }
}
