/*
 * Connects AddressActivity's view fields and click handler to a laid-out view tree, and undoes
 * that link. The constructor looks up each id under source, casts the view and assigns it to the
 * activity's field, and it routes clicks on back_line and btn_right to onViewClicked. unbind
 * clears the fields and detaches those two listeners, and it may run only once.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    private View backLineView;
    private View btnRightView;

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.back_line, "field 'backLine' and method 'onViewClicked'");
        target.backLine = Utils.castView(view, R.id.back_line, "field 'backLine'", LinearLayout.class);
        // The view is kept so unbind can remove its listener later.
        backLineView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before handing the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
        target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
        target.recyclerListRefresh = Utils.findRequiredViewAsType(source, R.id.recycler_list_refresh, "field 'recyclerListRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressActivity target = this.target;
        // target is nulled before anything else, so a second unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backLine = null;
        target.btnRight = null;
        target.headerLayout = null;
        target.recyclerList = null;
        target.recyclerListRefresh = null;

        // Detaching the listeners drops their hold on the activity, which the click handlers
        // capture.
        backLineView.setOnClickListener(null);
        backLineView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
