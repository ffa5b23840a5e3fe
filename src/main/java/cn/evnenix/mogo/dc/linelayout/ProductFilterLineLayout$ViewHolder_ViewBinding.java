/*
 * Wires the filter layout's ViewHolder to its inflated views. The constructor looks up each
 * required view by id and stores it in the holder's fields and lists. It also registers a
 * debounced click listener on thirteen buttons, and every one of those listeners forwards to
 * ViewHolder.btnClick. It keeps its own reference to each clicked view so that unbind can later
 * detach those listeners. The constructor must run once against a view tree that contains every
 * id, and unbind may run at most once afterwards, because a second call throws.
 */
package cn.evnenix.mogo.dc.linelayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;

public class ProductFilterLineLayout$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ProductFilterLineLayout.ViewHolder target;

  /**
   * The View fields below keep every view that got a click listener, because unbind needs each one
   * to clear its listener. The holder alone is not enough: the option buttons reach it only as
   * list entries, not as typed fields.
   */
  private View viewResetBtn;

  private View viewConfirmBtn;

  private View viewApplyTypePerson;

  private View viewApplyTypeCompany;

  private View viewCarTypeNew;

  private View viewCarTypeOld;

  private View viewCarTypeResource;

  private View viewBizTypeDyd;

  private View viewBizTypeYcd;

  private View viewBizTypeEshshz;

  private View viewBizTypeXcyzdg;

  private View viewBizTypeEsyzdg;

  private View viewBizTypeXyd;

  /**
   * Any id missing from source makes Utils.findRequiredView throw IllegalStateException, and the
   * description string (such as "field 'applyType'") names the member in that message. So the
   * whole binding fails rather than leaving a field null.
   */
  @UiThread
  public ProductFilterLineLayout$ViewHolder_ViewBinding(ProductFilterLineLayout.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The four RadioGroups are only stored; no listener is attached to them here.
    target.applyType = Utils.findRequiredViewAsType(source, R.id.rg_apply_type, "field 'applyType'", RadioGroup.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.rg_car_type, "field 'carType'", RadioGroup.class);
    target.bizType = Utils.findRequiredViewAsType(source, R.id.rg_biz_type, "field 'bizType'", RadioGroup.class);
    target.bizType2 = Utils.findRequiredViewAsType(source, R.id.rg_biz_type2, "field 'bizType2'", RadioGroup.class);
    // view is looked up once, cast for the typed field, kept for unbind, and then given the
    // listener. So the holder's field and the listener refer to the same View object.
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'btnClick'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    viewResetBtn = view;
    // DebouncingOnClickListener filters a repeated click that arrives before the previous one has
    // been handled, then calls doClick. castParam turns the clicked view into a Button for
    // btnClick and throws if the view is of another type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'btnClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    // From here on, the option buttons are bound only for their click. Their typed references are
    // collected into lists at the end, which looks the same ids up a second time.
    view = Utils.findRequiredView(source, R.id.apply_type_person, "method 'btnClick'");
    viewApplyTypePerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_type_company, "method 'btnClick'");
    viewApplyTypeCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.car_type_new, "method 'btnClick'");
    viewCarTypeNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.car_type_old, "method 'btnClick'");
    viewCarTypeOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.car_type_resource, "method 'btnClick'");
    viewCarTypeResource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.biz_type_dyd, "method 'btnClick'");
    viewBizTypeDyd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.biz_type_ycd, "method 'btnClick'");
    viewBizTypeYcd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.biz_type_eshshz, "method 'btnClick'");
    viewBizTypeEshshz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.biz_type_xcyzdg, "method 'btnClick'");
    viewBizTypeXcyzdg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.biz_type_esyzdg, "method 'btnClick'");
    viewBizTypeEsyzdg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.biz_type_xyd, "method 'btnClick'");
    viewBizTypeXyd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnClick(Utils.castParam(clickedView, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    // Utils.listOf keeps the order the ids are given in, so applyTypeBtnList holds person then
    // company, and ViewHolder loops over each list in that order. Every lookup must resolve to a
    // RadioButton, or the cast check inside findRequiredViewAsType throws IllegalStateException.
    target.applyTypeBtnList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.apply_type_person, "field 'applyTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.apply_type_company, "field 'applyTypeBtnList'", RadioButton.class));
    target.carTypeBtnList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.car_type_new, "field 'carTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.car_type_old, "field 'carTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.car_type_resource, "field 'carTypeBtnList'", RadioButton.class));
    target.bizTypeBtnList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.biz_type_dyd, "field 'bizTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.biz_type_ycd, "field 'bizTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.biz_type_eshshz, "field 'bizTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.biz_type_xcyzdg, "field 'bizTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.biz_type_esyzdg, "field 'bizTypeBtnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.biz_type_xyd, "field 'bizTypeBtnList'", RadioButton.class));
  }

  /**
   * Reads target into a local before nulling the field. A second call therefore finds null and
   * throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductFilterLineLayout.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the views. After this, btnClick and refreshButtonStates
    // would fail on the nulled lists, so neither may run once unbind has been called.
    target.applyType = null;
    target.carType = null;
    target.bizType = null;
    target.bizType2 = null;
    target.resetBtn = null;
    target.confirmBtn = null;
    target.applyTypeBtnList = null;
    target.carTypeBtnList = null;
    target.bizTypeBtnList = null;

    // Each listener is removed before its reference is dropped, so a click after unbind no longer
    // reaches the holder.
    viewResetBtn.setOnClickListener(null);
    viewResetBtn = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewApplyTypePerson.setOnClickListener(null);
    viewApplyTypePerson = null;
    viewApplyTypeCompany.setOnClickListener(null);
    viewApplyTypeCompany = null;
    viewCarTypeNew.setOnClickListener(null);
    viewCarTypeNew = null;
    viewCarTypeOld.setOnClickListener(null);
    viewCarTypeOld = null;
    viewCarTypeResource.setOnClickListener(null);
    viewCarTypeResource = null;
    viewBizTypeDyd.setOnClickListener(null);
    viewBizTypeDyd = null;
    viewBizTypeYcd.setOnClickListener(null);
    viewBizTypeYcd = null;
    viewBizTypeEshshz.setOnClickListener(null);
    viewBizTypeEshshz = null;
    viewBizTypeXcyzdg.setOnClickListener(null);
    viewBizTypeXcyzdg = null;
    viewBizTypeEsyzdg.setOnClickListener(null);
    viewBizTypeEsyzdg = null;
    viewBizTypeXyd.setOnClickListener(null);
    viewBizTypeXyd = null;
  }
}
