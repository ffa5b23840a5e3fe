/*
 * Connects a SecondCarDetailActivity to the views under a source view. The constructor looks up
 * each id, casts it where a field needs a specific type, and stores it in the activity's field. It
 * gives 14 views a click listener that forwards to the activity's OnClick. Every view that got a
 * listener is also kept in a field of its own, because unbind must later remove those listeners.
 * unbind nulls the activity's view fields and these row fields, and a second call throws because
 * target is already null.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecondCarDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private SecondCarDetailActivity target;

  /**
   * Each *Row field holds a view only so unbind can clear its click listener. Views that get no
   * listener, such as headerTv, are not kept here.
   */
  private View naviBackRow;

  private View rightRow;

  private View carNoRow;

  private View carColorRow;

  private View carEngineeNoRow;

  private View carFactoryDateRow;

  private View carIncrementRow;

  private View carKiloRow;

  private View carModelRow;

  private View carRecoNoRow;

  private View carRegisterDateRow;

  private View carUseNameRow;

  private View saveRow;

  private View submitRow;

  /**
   * The constructor is marked for the main thread. Each findRequiredView call throws if the id is
   * absent under source, and its message names the field or method given in the description
   * string. A layout missing one of these ids therefore fails here, not later in OnClick.
   */
  @UiThread
  public SecondCarDetailActivity_ViewBinding(SecondCarDetailActivity target, View source) {
    this.target = target;

    View view;
    // tv_navi_back is both a field and a click target. It is found once, cast to ImageView for
    // naviBackIv, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'OnClick'");
    target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
    naviBackRow = view;
    // The anonymous listener captures the target parameter, so the view keeps the activity
    // reachable until unbind removes the listener. DebouncingOnClickListener filters rapid repeat
    // taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightIv' and method 'OnClick'");
    target.rightIv = Utils.castView(view, R.id.btn_right, "field 'rightIv'", ImageView.class);
    rightRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // These views take no clicks, so findRequiredViewAsType finds and type-checks each one in a
    // single step. A view whose type does not match the field makes it throw instead of storing
    // the view.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    target.carNoEt = Utils.findRequiredViewAsType(source, R.id.carNoEt, "field 'carNoEt'", EditText.class);
    target.carColorEt = Utils.findRequiredViewAsType(source, R.id.carColorEt, "field 'carColorEt'", EditText.class);
    target.carRegisterDateEt = Utils.findRequiredViewAsType(source, R.id.carRegisterDateEt, "field 'carRegisterDateEt'", TextView.class);
    target.carUseNameEt = Utils.findRequiredViewAsType(source, R.id.carUseNameEt, "field 'carUseNameEt'", EditText.class);
    target.carEngineeNoEt = Utils.findRequiredViewAsType(source, R.id.carEngineeNoEt, "field 'carEngineeNoEt'", EditText.class);
    target.carFactoryDateEt = Utils.findRequiredViewAsType(source, R.id.carFactoryDateEt, "field 'carFactoryDateEt'", TextView.class);
    target.carModelEt = Utils.findRequiredViewAsType(source, R.id.carModelEt, "field 'carModelEt'", EditText.class);
    target.carIncrementEt = Utils.findRequiredViewAsType(source, R.id.carIncrementEt, "field 'carIncrementEt'", TextView.class);
    target.carKiloEt = Utils.findRequiredViewAsType(source, R.id.carKiloEt, "field 'carKiloEt'", EditText.class);
    target.carRecoNoEt = Utils.findRequiredViewAsType(source, R.id.carRecoNoEt, "field 'carRecoNoEt'", EditText.class);
    // Row containers are bound for clicks only and have no field in the activity, so the
    // description names just the OnClick method.
    view = Utils.findRequiredView(source, R.id.carNoRl, "method 'OnClick'");
    carNoRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carColorRl, "method 'OnClick'");
    carColorRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carEngineeNoRl, "method 'OnClick'");
    carEngineeNoRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carFactoryDateRl, "method 'OnClick'");
    carFactoryDateRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carIncrementRl, "method 'OnClick'");
    carIncrementRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carKiloRl, "method 'OnClick'");
    carKiloRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carModelRl, "method 'OnClick'");
    carModelRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carRecoNoRl, "method 'OnClick'");
    carRecoNoRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carRegisterDateRl, "method 'OnClick'");
    carRegisterDateRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.carUseNameRl, "method 'OnClick'");
    carUseNameRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'OnClick'");
    saveRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // submitBtn and saveBtn are separate views, and each forwards to the same OnClick, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'OnClick'");
    submitRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Overrides must call this method. target is copied to a local before the field is nulled, so
   * the activity's fields can still be cleared, and a second call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SecondCarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the old view hierarchy.
    target.naviBackIv = null;
    target.rightIv = null;
    target.headerTv = null;
    target.carNoEt = null;
    target.carColorEt = null;
    target.carRegisterDateEt = null;
    target.carUseNameEt = null;
    target.carEngineeNoEt = null;
    target.carFactoryDateEt = null;
    target.carModelEt = null;
    target.carIncrementEt = null;
    target.carKiloEt = null;
    target.carRecoNoEt = null;

    // Each listener is removed before its row field is nulled, because the listener still
    // references the activity.
    naviBackRow.setOnClickListener(null);
    naviBackRow = null;
    rightRow.setOnClickListener(null);
    rightRow = null;
    carNoRow.setOnClickListener(null);
    carNoRow = null;
    carColorRow.setOnClickListener(null);
    carColorRow = null;
    carEngineeNoRow.setOnClickListener(null);
    carEngineeNoRow = null;
    carFactoryDateRow.setOnClickListener(null);
    carFactoryDateRow = null;
    carIncrementRow.setOnClickListener(null);
    carIncrementRow = null;
    carKiloRow.setOnClickListener(null);
    carKiloRow = null;
    carModelRow.setOnClickListener(null);
    carModelRow = null;
    carRecoNoRow.setOnClickListener(null);
    carRecoNoRow = null;
    carRegisterDateRow.setOnClickListener(null);
    carRegisterDateRow = null;
    carUseNameRow.setOnClickListener(null);
    carUseNameRow = null;
    saveRow.setOnClickListener(null);
    saveRow = null;
    submitRow.setOnClickListener(null);
    submitRow = null;
  }
}
