/*
 * Links PicReviewActivity to its layout: each view is looked up by id, cast to the field's type
 * and assigned. The back, edit and delete views get debounced listeners that all forward to the
 * same onClick. unbind reverses this exactly once, nulling the fields and detaching the listeners.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.customer.TextViewDrawable;

public class PicReviewActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private PicReviewActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View naviBackView;

  private View editBtnView;

  private View deleteBtnView;

  @UiThread
  public PicReviewActivity_ViewBinding(final PicReviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in the message; castView throws the same way if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'onClick'");
    target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
    naviBackView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // looper, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    target.headerLl = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLl'", RelativeLayout.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottomRl, "field 'bottomLl'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onClick'");
    target.editBtn = Utils.castView(view, R.id.editBtn, "field 'editBtn'", TextViewDrawable.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", TextViewDrawable.class);
    deleteBtnView = view;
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
    PicReviewActivity target = this.target;
    // A second unbind call fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBackIv = null;
    target.headerTv = null;
    target.headerLl = null;
    target.bottomLl = null;
    target.imageView = null;
    target.editBtn = null;
    target.deleteBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the target.
    naviBackView.setOnClickListener(null);
    naviBackView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
