/*
 * Connects a MessageActivity to its layout: the constructor stores four views in the activity's
 * fields and routes clicks on the back button to its onClick. It keeps that button so unbind can
 * remove the listener, and unbind may run only once.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    /**
     * Held only so unbind can detach the back button's listener.
     */
    private View viewNaviBack;

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;
        // A lookup throws if the id is missing or the view has another class, naming the field
        // from the quoted text.
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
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
        target.messageListView = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'messageListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        // A null target means unbind already ran, so a repeated call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshLayout = null;
        target.naviBackTv = null;
        target.headerTv = null;
        target.messageListView = null;

        // Removing the listener drops the button's reference to the listener, which captures the
        // activity.
        viewNaviBack.setOnClickListener(null);
        viewNaviBack = null;
    }
}
