/*
 * Binds a LoanLimitLineLayout.ViewHolder to its inflated view tree. The constructor looks up the
 * reset button, the confirm button and sixteen term buttons in source. It stores reset and confirm
 * as Buttons and the sixteen as a RadioButton list in the holder, and routes a click on any of
 * these eighteen views to the holder's btnClick. Each clicked view is also kept in a private field
 * so unbind can later detach its listener. The constructor must run before unbind, and unbind may
 * succeed only once.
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

public class LoanLimitLineLayout$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives views and click callbacks; unbind sets it to null, which is how a
   * second unbind is detected.
   */
  private LoanLimitLineLayout.ViewHolder target;

  /**
   * Each view field keeps a view whose click listener this binding installed, so unbind can remove
   * exactly those listeners; the sixteen term fields below follow the same pattern.
   */
  private View viewResetBtn;

  private View viewConfirmBtn;

  private View viewOneLimit;

  private View viewTwoLimit;

  private View viewThreeLimit;

  private View viewFourLimit;

  private View viewFiveLimit;

  private View viewSixLimit;

  private View viewSevenLimit;

  private View viewEightLimit;

  private View viewNineLimit;

  private View viewTenLimit;

  private View viewElevenLimit;

  private View viewTwelveLimit;

  private View viewEightingLimit;

  private View viewTwentyFourLimit;

  private View viewThirtyLimit;

  private View viewThirtySixLimit;

  /**
   * Must run on the UI thread. Every lookup is required: if source lacks any of the eighteen ids,
   * or a view is not of the cast type, the call throws and the holder is left only partly bound.
   * The description strings only feed those error messages.
   */
  @UiThread
  public LoanLimitLineLayout$ViewHolder_ViewBinding(LoanLimitLineLayout.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the resetBtn field and the click handler, so the same view is reused
    // for the cast, the field and the listener.
    view = Utils.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'btnClick'");
    target.resetBtn = Utils.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    viewResetBtn = view;
    // The debouncing listener drops repeat clicks that come too soon after one it already handled,
    // so a quick double tap on reset or confirm reaches btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to Button because btnClick takes a Button; RadioButton extends
        // Button, so the term buttons pass the same cast.
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'btnClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    // Term buttons are bound here only for clicks; their field binding happens later in the
    // btnList block, so each of these ids is looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_onelimit, "method 'btnClick'");
    viewOneLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_twolimit, "method 'btnClick'");
    viewTwoLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_threelimit, "method 'btnClick'");
    viewThreeLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fourlimit, "method 'btnClick'");
    viewFourLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fivelimit, "method 'btnClick'");
    viewFiveLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sixlimit, "method 'btnClick'");
    viewSixLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sevenlimit, "method 'btnClick'");
    viewSevenLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eightlimit, "method 'btnClick'");
    viewEightLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ninelimit, "method 'btnClick'");
    viewNineLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tenlimit, "method 'btnClick'");
    viewTenLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_elevenlimit, "method 'btnClick'");
    viewElevenLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_twelvelimit, "method 'btnClick'");
    viewTwelveLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eightinglimit, "method 'btnClick'");
    viewEightingLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_twentyfourlimit, "method 'btnClick'");
    viewTwentyFourLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_thirtylimit, "method 'btnClick'");
    viewThirtyLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_thirtysixlimit, "method 'btnClick'");
    viewThirtySixLimit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(Utils.castParam(v, "doClick", 0, "btnClick", 0, Button.class));
      }
    });
    // btnList follows the order of ids listed here, index 0 for btn_onelimit through index 15 for
    // btn_thirtysixlimit, and the holder's loops walk it in this order. Each entry is cast to
    // RadioButton, so a term view that is only a Button would throw here even though its click
    // binding above worked.
    target.btnList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.btn_onelimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_twolimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_threelimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.fourlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_fivelimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_sixlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_sevenlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_eightlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_ninelimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_tenlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_elevenlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_twelvelimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_eightinglimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_twentyfourlimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_thirtylimit, "field 'btnList'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_thirtysixlimit, "field 'btnList'", RadioButton.class));
  }

  /**
   * Clears the holder's field references and every installed click listener so the holder no
   * longer points at the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanLimitLineLayout.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of reaching the
    // setOnClickListener calls on view fields that were nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the binding counts as unbound even if a later
    // step throws.
    this.target = null;

    // After this the holder's btnList is null, so code that iterates it, such as reset, confirm or
    // the layout's refreshButtons, must not run on this holder.
    target.resetBtn = null;
    target.confirmBtn = null;
    target.btnList = null;

    // Removing the listener drops the anonymous listener, which holds a reference to the holder,
    // and then the field itself is cleared; the same pair of steps repeats for every stored view.
    viewResetBtn.setOnClickListener(null);
    viewResetBtn = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewOneLimit.setOnClickListener(null);
    viewOneLimit = null;
    viewTwoLimit.setOnClickListener(null);
    viewTwoLimit = null;
    viewThreeLimit.setOnClickListener(null);
    viewThreeLimit = null;
    viewFourLimit.setOnClickListener(null);
    viewFourLimit = null;
    viewFiveLimit.setOnClickListener(null);
    viewFiveLimit = null;
    viewSixLimit.setOnClickListener(null);
    viewSixLimit = null;
    viewSevenLimit.setOnClickListener(null);
    viewSevenLimit = null;
    viewEightLimit.setOnClickListener(null);
    viewEightLimit = null;
    viewNineLimit.setOnClickListener(null);
    viewNineLimit = null;
    viewTenLimit.setOnClickListener(null);
    viewTenLimit = null;
    viewElevenLimit.setOnClickListener(null);
    viewElevenLimit = null;
    viewTwelveLimit.setOnClickListener(null);
    viewTwelveLimit = null;
    viewEightingLimit.setOnClickListener(null);
    viewEightingLimit = null;
    viewTwentyFourLimit.setOnClickListener(null);
    viewTwentyFourLimit = null;
    viewThirtyLimit.setOnClickListener(null);
    viewThirtyLimit = null;
    viewThirtySixLimit.setOnClickListener(null);
    viewThirtySixLimit = null;
  }
}
