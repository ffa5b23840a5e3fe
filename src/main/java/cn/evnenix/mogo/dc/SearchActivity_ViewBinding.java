/*
 * Binds SearchActivity's view fields from the layout by id and sends debounced clicks on the
 * cancel view to OnClick. unbind nulls those fields, removes the listener, and may run only once.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View cancelTvView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    // Throws if cancelTv is missing from source or is not a TextView; the message names the field
    // and method.
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'OnClick'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view to TextView to match OnClick's parameter, throwing with
        // the method names in the message if the cast fails.
        target.OnClick(Utils.castParam(v, "doClick", 0, "OnClick", 0, TextView.class));
      }
    });
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", SearchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_apply, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshLayout = null;
    target.cancelTv = null;
    target.searchEdit = null;
    target.listView = null;

    // Detaching the listener drops the view's callback into the target before the reference is
    // cleared.
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
