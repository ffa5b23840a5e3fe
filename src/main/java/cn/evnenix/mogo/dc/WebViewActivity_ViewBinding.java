/*
 * Butter Knife binding that looks up WebViewActivity's web view and progress bar in the source
 * view and assigns them to the activity's fields; unbind nulls them again.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Binds WebViewActivity's web view and its loading bar; there are no click handlers.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    target.mPageLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPageLoadingProgressBar'", ProgressBar.class);
  }

  /**
   * A second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so any later unbind hits the check above.
    this.target = null;

    target.mWebView = null;
    target.mPageLoadingProgressBar = null;
  }
}
