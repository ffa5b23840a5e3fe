/*
 * Connects MyOldCarActivity's annotated fields to views found under a source view. The
 * required-view lookups throw if an id is missing or has the wrong type. Clicks on the back and
 * plus views go through debouncing listeners to target.onClick. unbind nulls the fields and
 * detaches those listeners, and throws if it is called a second time.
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
import com.yyydjk.library.DropDownMenu;

public class MyOldCarActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MyOldCarActivity target;

    /**
     * Kept so that unbind can remove the click listeners.
     */
    private View viewNaviBack;
    private View viewRight;

    @UiThread
    public MyOldCarActivity_ViewBinding(final MyOldCarActivity target, View source) {
        this.target = target;

        View view;
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recycler_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
        // The description string names the field and the method, and it is used in the error
        // message if the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_navi_back, "field 'naviBackIv' and method 'onClick'");
        target.naviBackIv = Utils.castView(view, R.id.tv_navi_back, "field 'naviBackIv'", ImageView.class);
        viewNaviBack = view;
        // The debouncing listener filters out rapid repeated clicks before forwarding to the
        // activity's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightIv' and method 'onClick'");
        target.rightIv = Utils.castView(view, R.id.btn_right, "field 'rightIv'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerTv'", TextView.class);
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.poptab_view, "field 'mDropDownMenu'", DropDownMenu.class);
        target.lvOldCar = Utils.findRequiredViewAsType(source, R.id.lv_old_car, "field 'lvOldCar'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the fields reachable after this.target is cleared.
        MyOldCarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pullToRefreshLayout = null;
        target.naviBackIv = null;
        target.rightIv = null;
        target.headerTv = null;
        target.mDropDownMenu = null;
        target.lvOldCar = null;

        // Detaching the listeners drops their references to the activity.
        viewNaviBack.setOnClickListener(null);
        viewNaviBack = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
