/*
 * Connects PerfectInformationActivity's annotated fields to views under a source view, and fails
 * at bind time if any required id is missing or has the wrong type. Seven clickable views (back,
 * city value, selectDate, selectSprqDate, DYDW value, upload, save) each get a debouncing
 * listener. Each listener forwards to one target.onClick, which has to tell the views apart by id.
 * unbind nulls twenty fields and detaches all seven listeners, and throws on a second call.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PerfectInformationActivity_ViewBinding implements Unbinder {
  private PerfectInformationActivity target;

  /**
   * One reference per clickable view, kept so that unbind can detach its listener; upload and save
   * have no target field, so these are their only handles.
   */
  private View viewNaviBack;
  private View viewUpload;
  private View viewSave;
  private View viewCarCityValue;
  private View viewDydwValue;
  private View viewSelectSprqDate;
  private View viewSelectDate;

  @UiThread
  public PerfectInformationActivity_ViewBinding(final PerfectInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // For views that are both a field and a click target, lookup and cast are separate steps so
    // the raw View can get the listener.
    view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'onClick'");
    target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
    viewNaviBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler are found and cast in one call.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    target.bodyLl = Utils.findRequiredViewAsType(source, R.id.bodyLl, "field 'bodyLl'", LinearLayout.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    target.tvCarCity = Utils.findRequiredViewAsType(source, R.id.tvCarCity, "field 'tvCarCity'", TextView.class);
    // The field name differs from its id etCarNumber, so the error message uses the field name.
    target.etCarNumberNo = Utils.findRequiredViewAsType(source, R.id.etCarNumber, "field 'etCarNumberNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCarCityValue, "field 'tvCarCityValue' and method 'onClick'");
    target.tvCarCityValue = Utils.castView(view, R.id.tvCarCityValue, "field 'tvCarCityValue'", TextView.class);
    viewCarCityValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectDate, "field 'selectDate' and method 'onClick'");
    target.selectDate = Utils.castView(view, R.id.selectDate, "field 'selectDate'", RelativeLayout.class);
    viewSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.currentDate = Utils.findRequiredViewAsType(source, R.id.currentDate, "field 'currentDate'", TextView.class);
    target.tvSelectDate = Utils.findRequiredViewAsType(source, R.id.tvSelectDate, "field 'tvSelectDate'", TextView.class);
    // selectSprqLayout and selectSprqDate are separate ids; only selectSprqDate gets a click
    // listener.
    target.selectSprqLayout = Utils.findRequiredViewAsType(source, R.id.selectSprqLayout, "field 'selectSprqLayout'", RelativeLayout.class);
    target.tvSelectSprqDate = Utils.findRequiredViewAsType(source, R.id.tvSelectSprqDate, "field 'tvSelectSprqDate'", TextView.class);
    target.currentSprqDate = Utils.findRequiredViewAsType(source, R.id.currentSprqDate, "field 'currentSprqDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectSprqDate, "field 'selectSprqDate' and method 'onClick'");
    target.selectSprqDate = Utils.castView(view, R.id.selectSprqDate, "field 'selectSprqDate'", RelativeLayout.class);
    viewSelectSprqDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvDYDW = Utils.findRequiredViewAsType(source, R.id.tvDYDW, "field 'tvDYDW'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDYDWValue, "field 'tvDYDWValue' and method 'onClick'");
    target.tvDYDWValue = Utils.castView(view, R.id.tvDYDWValue, "field 'tvDYDWValue'", TextView.class);
    viewDydwValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvHaveStandbyKey = Utils.findRequiredViewAsType(source, R.id.tvHaveStandbyKey, "field 'tvHaveStandbyKey'", TextView.class);
    target.sStandbyKey = Utils.findRequiredViewAsType(source, R.id.sStandbyKey, "field 'sStandbyKey'", Switch.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Bound only for its click, so the description names the method and no field.
    view = Utils.findRequiredView(source, R.id.uploadBtn, "method 'onClick'");
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInformationActivity target = this.target;
    // A second unbind throws instead of failing on the already-nulled view references.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbind.
    target.naviBackIv = null;
    target.headerTv = null;
    target.bodyLl = null;
    target.tvCarNumber = null;
    target.tvCarCity = null;
    target.etCarNumberNo = null;
    target.tvCarCityValue = null;
    target.selectDate = null;
    target.currentDate = null;
    target.tvSelectDate = null;
    target.selectSprqLayout = null;
    target.tvSelectSprqDate = null;
    target.currentSprqDate = null;
    target.selectSprqDate = null;
    target.tvDYDW = null;
    target.tvDYDWValue = null;
    target.tvHaveStandbyKey = null;
    target.sStandbyKey = null;
    target.bottomLayout = null;
    target.scrollView = null;

    // The listeners are removed through the kept View references, which also covers upload and
    // save, which have no fields.
    viewNaviBack.setOnClickListener(null);
    viewNaviBack = null;
    viewCarCityValue.setOnClickListener(null);
    viewCarCityValue = null;
    viewSelectDate.setOnClickListener(null);
    viewSelectDate = null;
    viewSelectSprqDate.setOnClickListener(null);
    viewSelectSprqDate = null;
    viewDydwValue.setOnClickListener(null);
    viewDydwValue = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
