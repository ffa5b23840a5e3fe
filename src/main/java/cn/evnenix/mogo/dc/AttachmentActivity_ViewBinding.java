/*
 * Binds AttachmentActivity's back image, header text and body layout to views under source, and
 * sends clicks on the back image and the upload button to onClick. unbind nulls those fields,
 * removes both listeners and throws if it is called twice.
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

public class AttachmentActivity_ViewBinding implements Unbinder {
    private AttachmentActivity target;

    private View naviBackView;
    private View uploadView;

    @UiThread
    public AttachmentActivity_ViewBinding(AttachmentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'onClick'");
        // castView throws if the view found for tv_navi_back is not an ImageView.
        target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
        naviBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
        target.bodyLl = Utils.findRequiredViewAsType(source, R.id.bodyLl, "field 'bodyLl'", LinearLayout.class);
        // uploadBtn has a click binding but no field, so it is looked up only to attach the
        // listener and is kept in uploadView for unbind.
        view = Utils.findRequiredView(source, R.id.uploadBtn, "method 'onClick'");
        uploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AttachmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the check above instead of
        // touching already-nulled views.
        this.target = null;

        target.naviBackIv = null;
        target.headerTv = null;
        target.bodyLl = null;

        naviBackView.setOnClickListener(null);
        naviBackView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;
    }
}
