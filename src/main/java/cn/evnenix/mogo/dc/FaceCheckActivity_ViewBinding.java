/*
 * Connects FaceCheckActivity's fields to views in its layout by id, sends clicks on the back,
 * retry and confirm views to its onClick, and undoes all of this in unbind. Every lookup is
 * required, so a missing id fails during construction with a message that names the field or
 * method. The three clickable views are kept here only so that unbind can detach their listeners.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaceCheckActivity_ViewBinding implements Unbinder {
  private FaceCheckActivity target;

  private View naviBackView;

  private View retryView;

  private View confirmView;

  @UiThread
  public FaceCheckActivity_ViewBinding(final FaceCheckActivity target, View source) {
    this.target = target;

    View view;
    target.result1Tv = Utils.findRequiredViewAsType(source, R.id.result1Tv, "field 'result1Tv'", TextView.class);
    target.result2Tv = Utils.findRequiredViewAsType(source, R.id.result2Tv, "field 'result2Tv'", TextView.class);
    // The back view is both a field and a click source, so it is found once as a plain View, cast
    // to ImageView for the field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'onClick'");
    target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
    naviBackView = view;
    // Clicks reach onClick through ButterKnife's DebouncingOnClickListener, which calls doClick
    // and drops a click that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    target.buttonLl = Utils.findRequiredViewAsType(source, R.id.buttonLl, "field 'buttonLl'", LinearLayout.class);
    // Retry and confirm have no fields, so only their views are stored, for unbinding.
    view = Utils.findRequiredView(source, R.id.retryTv, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmTv, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceCheckActivity target = this.target;
    // The target is cleared before anything else, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.result1Tv = null;
    target.result2Tv = null;
    target.naviBackIv = null;
    target.imageIv = null;
    target.headerTv = null;
    target.buttonLl = null;

    // Removing the listeners means the views no longer hold the inner classes that reference the
    // activity.
    naviBackView.setOnClickListener(null);
    naviBackView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
