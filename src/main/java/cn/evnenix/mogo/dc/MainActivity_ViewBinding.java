/*
 * Connects a MainActivity to its layout: the constructor looks up eighteen views by id and stores
 * them in the activity's fields. Six of those views get a click listener that forwards to the
 * activity's onClick. The private view fields keep these six clickable views so unbind can remove
 * their listeners later. The binding is single-use: unbind clears the target first, so any later
 * call throws.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.customer.TextViewDrawable;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private MainActivity target;

    private View viewMessageIv;
    private View viewSearchEdit;
    private View viewHomeLayout;
    private View viewProductLayout;
    private View viewWorkLayout;
    private View viewMineLayout;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or, for the typed variants,
        // if the view is not of the requested class; the quoted text names the field in that
        // error.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
        target.middleText = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'middleText'", TextView.class);
        target.searchViewLayout = Utils.findRequiredViewAsType(source, R.id.search_view_layout, "field 'searchViewLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.messageIv, "field 'messageIv' and method 'onClick'");
        target.messageIv = Utils.castView(view, R.id.messageIv, "field 'messageIv'", ImageView.class);
        viewMessageIv = view;
        // The debouncing listener drops a click that follows the previous one too closely; every
        // listener here calls the same onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.searchEdit, "field 'searchEdit' and method 'onClick'");
        // castView checks the found view against the custom TextViewDrawable class, so the layout
        // must use that widget for searchEdit.
        target.searchEdit = Utils.castView(view, R.id.searchEdit, "field 'searchEdit'", TextViewDrawable.class);
        viewSearchEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener is attached here; MainActivity sets its own click listener on this button in
        // onCreate.
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.home_layout, "field 'homeView' and method 'onClick'");
        // Tab containers are stored as plain View with no cast, so any view type works for them.
        target.homeView = view;
        viewHomeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.homeImageView = Utils.findRequiredViewAsType(source, R.id.home_image, "field 'homeImageView'", ImageView.class);
        target.homeTextView = Utils.findRequiredViewAsType(source, R.id.home_text, "field 'homeTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.product_layout, "field 'productView' and method 'onClick'");
        target.productView = view;
        viewProductLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImageView'", ImageView.class);
        target.productTextView = Utils.findRequiredViewAsType(source, R.id.product_text, "field 'productTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.work_layout, "field 'workView' and method 'onClick'");
        target.workView = view;
        viewWorkLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.workImageView = Utils.findRequiredViewAsType(source, R.id.work_image, "field 'workImageView'", ImageView.class);
        target.workTextView = Utils.findRequiredViewAsType(source, R.id.work_text, "field 'workTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mine_layout, "field 'mineView' and method 'onClick'");
        target.mineView = view;
        viewMineLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mineImageView = Utils.findRequiredViewAsType(source, R.id.mine_image, "field 'mineImageView'", ImageView.class);
        target.mineTextView = Utils.findRequiredViewAsType(source, R.id.mine_text, "field 'mineTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field nulled, so a second unbind throws instead
        // of clearing twice.
        MainActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the activity from holding on to its views after unbind.
        target.headerLayout = null;
        target.middleText = null;
        target.searchViewLayout = null;
        target.messageIv = null;
        target.searchEdit = null;
        target.rightIv = null;
        target.homeView = null;
        target.homeImageView = null;
        target.homeTextView = null;
        target.productView = null;
        target.productImageView = null;
        target.productTextView = null;
        target.workView = null;
        target.workImageView = null;
        target.workTextView = null;
        target.mineView = null;
        target.mineImageView = null;
        target.mineTextView = null;

        // Detaching the six listeners drops each view's reference to its listener, and each
        // listener captures the activity.
        viewMessageIv.setOnClickListener(null);
        viewMessageIv = null;
        viewSearchEdit.setOnClickListener(null);
        viewSearchEdit = null;
        viewHomeLayout.setOnClickListener(null);
        viewHomeLayout = null;
        viewProductLayout.setOnClickListener(null);
        viewProductLayout = null;
        viewWorkLayout.setOnClickListener(null);
        viewWorkLayout = null;
        viewMineLayout.setOnClickListener(null);
        viewMineLayout = null;
    }
}
