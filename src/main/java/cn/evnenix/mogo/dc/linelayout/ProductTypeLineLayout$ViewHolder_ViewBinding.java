/*
 * Wires a ProductTypeLineLayout.ViewHolder to its inflated views. The constructor finds the reset
 * and confirm buttons and the four product buttons under source, stores them in the holder, and
 * sends every click on all six to the holder's single btnClick method. It keeps its own reference
 * to each clicked view so that unbind can remove the listeners later. Construction comes first,
 * and unbind may follow at most once, because unbind nulls the target and throws if it is already
 * null.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class ProductTypeLineLayout$ViewHolder_ViewBinding implements Unbinder {
  private ProductTypeLineLayout.ViewHolder target;

  /**
   * Kept only so that unbind can remove the listener from the same view; the four product view
   * fields below serve the same purpose.
   */
  private View resetBtnView;

  private View confirmBtnView;

  private View btnOneProductView;

  private View btnTwoProductView;

  private View btnThreeProductView;

  private View btnFourProductView;

  @UiThread
  public ProductTypeLineLayout$ViewHolder_ViewBinding(ProductTypeLineLayout.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. findRequiredView throws if resetBtn is
    // not under source, and castView then throws if the view found is not a Button.
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'btnClick'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    resetBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before a reset, posted on the main
    // thread after the previous click, has run. A quick double tap therefore reaches btnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam casts the clicked view to Button for btnClick's parameter; the product
        // RadioButtons pass this cast because RadioButton extends Button.
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'btnClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    // The product buttons get no single field here, only the click hookup; their typed references
    // come from the list built at the end.
    view = Utils.findRequiredView(source, R.id.btn_one_product, "method 'btnClick'");
    btnOneProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_two_product, "method 'btnClick'");
    btnTwoProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three_product, "method 'btnClick'");
    btnThreeProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_four_product, "method 'btnClick'");
    btnFourProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    // The list order is one, two, three, four, and the holder loops over the buttons in this order
    // on reset and confirm. Each id is looked up again here and must be a RadioButton.
    target.btnList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_one_product, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_two_product, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_three_product, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_four_product, "field 'btnList'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTypeLineLayout.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetBtn = null;
    target.confirmBtn = null;
    target.btnList = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views no
    // longer call into the holder.
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    btnOneProductView.setOnClickListener(null);
    btnOneProductView = null;
    btnTwoProductView.setOnClickListener(null);
    btnTwoProductView = null;
    btnThreeProductView.setOnClickListener(null);
    btnThreeProductView = null;
    btnFourProductView.setOnClickListener(null);
    btnFourProductView = null;
  }
}
