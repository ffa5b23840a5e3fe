/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id, assigns the
 * fragment's fields and attaches listeners to the four clickable text views, all of which forward
 * to MineFragment.OnClick. Those four views are also kept here so unbind can detach their
 * listeners. unbind nulls every bound field and works once; a second call throws.
 */
package cn.evnenix.mogo.dc.fragments.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.customer.AdapterListView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private MineFragment target;

    /**
     * Kept only so unbind can remove listeners; messageTv and attachmentTv have no fragment field,
     * so these are their only references here.
     */
    private View loginTvView;
    private View exitTvView;
    private View messageTvView;
    private View attachmentTvView;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.firstGridView = Utils.findRequiredViewAsType(source, R.id.firstgridview, "field 'firstGridView'", AdapterListView.class);
        target.secondGridView = Utils.findRequiredViewAsType(source, R.id.secondgridview, "field 'secondGridView'", AdapterListView.class);
        target.infoLl = Utils.findRequiredViewAsType(source, R.id.infoLl, "field 'infoLl'", LinearLayout.class);
        View view;
        // loginTv is both a field and a click source, so it is found as a plain View first and
        // then cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'OnClick'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        loginTvView = view;
        // DebouncingOnClickListener passes the click to doClick, and castParam converts the View
        // back to the TextView that OnClick takes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(Utils.castParam(v, "doClick", 0, "OnClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.exitTv, "field 'exitTv' and method 'OnClick'");
        target.exitTv = Utils.castView(view, R.id.exitTv, "field 'exitTv'", TextView.class);
        exitTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(Utils.castParam(v, "doClick", 0, "OnClick", 0, TextView.class));
            }
        });
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
        target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobileTv, "field 'mobileTv'", TextView.class);
        target.departmentTv = Utils.findRequiredViewAsType(source, R.id.departmentTv, "field 'departmentTv'", TextView.class);
        // messageTv only triggers OnClick and is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.messageTv, "method 'OnClick'");
        messageTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(Utils.castParam(v, "doClick", 0, "OnClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.attachmentTv, "method 'OnClick'");
        attachmentTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(Utils.castParam(v, "doClick", 0, "OnClick", 0, TextView.class));
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second call fails fast instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstGridView = null;
        target.secondGridView = null;
        target.infoLl = null;
        target.loginTv = null;
        target.exitTv = null;
        target.nameTv = null;
        target.mobileTv = null;
        target.departmentTv = null;

        // Removing the listeners stops the views from holding anonymous classes that refer to the
        // fragment.
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        exitTvView.setOnClickListener(null);
        exitTvView = null;
        messageTvView.setOnClickListener(null);
        messageTvView = null;
        attachmentTvView.setOnClickListener(null);
        attachmentTvView = null;
    }
}
