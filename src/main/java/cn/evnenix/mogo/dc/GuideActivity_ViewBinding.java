/*
 * Connects GuideActivity's views for ButterKnife. The constructor finds the back icon, header, web
 * view and progress bar in source, and routes back-icon clicks to onClick. unbind clears those
 * fields and the listener, and it can run only once per binding.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Kept so unbind can detach the back icon's listener.
   */
  private View viewNaviBack;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_navi_back is missing from the layout. The message names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackTv' and method 'onClick'");
    target.naviBackTv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackTv'", ImageView.class);
    viewNaviBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
    // The view with id webView must be a BridgeWebView, or the lookup throws.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    target.mPageLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPageLoadingProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBackTv = null;
    target.headerTv = null;
    target.mWebView = null;
    target.mPageLoadingProgressBar = null;

    viewNaviBack.setOnClickListener(null);
    viewNaviBack = null;
  }
}
