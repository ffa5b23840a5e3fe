/*
 * Connects GatherFaceActivity's views and click handlers for ButterKnife. The constructor finds
 * each required view in source, stores it in the activity's fields and routes clicks on nextTv,
 * the back icon and the capture button to onClick. unbind reverses this by clearing the fields and
 * listeners, and it may run only once per binding.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GatherFaceActivity_ViewBinding implements Unbinder {
  private GatherFaceActivity target;

  /**
   * The clickable views are kept here so unbind can detach the listeners it set.
   */
  private View viewNaviBack;

  private View viewNext;

  private View viewGatherFaceBtn;

  @UiThread
  public GatherFaceActivity_ViewBinding(final GatherFaceActivity target, View source) {
    this.target = target;

    View view;
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.resultTv, "field 'resultTv'", TextView.class);
    // Throws if the id is missing from the layout. The description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.nextTv, "field 'nextTv' and method 'onClick'");
    target.nextTv = Utils.castView(view, R.id.nextTv, "field 'nextTv'", TextView.class);
    viewNext = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'onClick'");
    target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
    viewNaviBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.imageSv, "field 'mSurfaceView'", SurfaceView.class);
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    // The capture button has no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.gatherFaceBtn, "method 'onClick'");
    viewGatherFaceBtn = view;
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
    GatherFaceActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultTv = null;
    target.nextTv = null;
    target.naviBackIv = null;
    target.headerTv = null;
    target.mSurfaceView = null;
    target.imageIv = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewNaviBack.setOnClickListener(null);
    viewNaviBack = null;
    viewGatherFaceBtn.setOnClickListener(null);
    viewGatherFaceBtn = null;
  }
}
