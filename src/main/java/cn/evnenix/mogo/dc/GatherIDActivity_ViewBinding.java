/*
 * Connects GatherIDActivity's views and click handlers for ButterKnife. The constructor finds
 * every required view in source, stores it in the matching activity field and routes clicks on
 * nextTv, the back icon and the ID capture button to onClick. unbind clears those fields and
 * detaches the three listeners. It may run only once, because it nulls target and a second call
 * throws.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GatherIDActivity_ViewBinding implements Unbinder {
  private GatherIDActivity target;

  /**
   * These keep the clickable views so unbind can remove the listeners set below.
   */
  private View viewNaviBack;

  private View viewNext;

  private View viewGatherIdBtn;

  @UiThread
  public GatherIDActivity_ViewBinding(final GatherIDActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the named type.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.imageIv, "field 'imageIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.certNoTv = Utils.findRequiredViewAsType(source, R.id.certNoTv, "field 'certNoTv'", TextView.class);
    target.result1Tv = Utils.findRequiredViewAsType(source, R.id.result1Tv, "field 'result1Tv'", TextView.class);
    target.result2Tv = Utils.findRequiredViewAsType(source, R.id.result2Tv, "field 'result2Tv'", TextView.class);
    // nextTv serves as both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.nextTv, "field 'nextTv' and method 'onClick'");
    target.nextTv = Utils.castView(view, R.id.nextTv, "field 'nextTv'", TextView.class);
    viewNext = view;
    // The debouncing listener ignores a click that comes while an earlier one is still pending, so
    // quick double taps reach onClick once.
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
    // Only a listener is bound for the capture button; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.gatherIdBtn, "method 'onClick'");
    viewGatherIdBtn = view;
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
    GatherIDActivity target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.nameTv = null;
    target.certNoTv = null;
    target.result1Tv = null;
    target.result2Tv = null;
    target.nextTv = null;
    target.naviBackIv = null;
    target.headerTv = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewNaviBack.setOnClickListener(null);
    viewNaviBack = null;
    viewGatherIdBtn.setOnClickListener(null);
    viewGatherIdBtn = null;
  }
}
