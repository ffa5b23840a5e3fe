/*
 * Connects a LoginPasswordActivity to its inflated layout through ButterKnife's Unbinder contract.
 * The constructor looks up ten views by id and stores them in the activity's fields, and it wires
 * four clickable views to the activity's single onViewClicked handler. The private view fields
 * keep those clickable views so that unbind can detach their listeners later. unbind may run only
 * once, and afterwards the activity holds no view references.
 */
package cn.evnenix.mogo.dc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * already released.
     */
    private LoginPasswordActivity target;

    /**
     * Kept only so unbind can remove the click listener; the back button has no matching field on
     * the activity.
     */
    private View viewNavBack;
    private View viewLoginCode;
    private View viewLoginForget;
    private View viewSignInButton;

    @UiThread
    public LoginPasswordActivity_ViewBinding(final LoginPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // class; the quoted text names the field in that error message.
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'mProgressView'", ProgressBar.class);
        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneView'", EditText.class);
        target.hitTv = Utils.findRequiredViewAsType(source, R.id.hitTv, "field 'hitTv'", TextView.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
        // Clickable views are found as plain View first and then cast, so one reference can serve
        // both the listener and the activity field.
        view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'onViewClicked'");
        target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", AppCompatButton.class);
        viewSignInButton = view;
        // All four listeners forward to onViewClicked, so the activity must branch on the view's
        // id; the debouncing listener ignores a click that follows the previous one too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_code, "field 'btnLoginCode' and method 'onViewClicked'");
        target.btnLoginCode = Utils.castView(view, R.id.btn_login_code, "field 'btnLoginCode'", TextView.class);
        viewLoginCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_forget, "field 'btnLoginForget' and method 'onViewClicked'");
        target.btnLoginForget = Utils.castView(view, R.id.btn_login_forget, "field 'btnLoginForget'", TextView.class);
        viewLoginForget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.emailLoginForm = Utils.findRequiredViewAsType(source, R.id.email_login_form, "field 'emailLoginForm'", LinearLayout.class);
        target.mLoginFormView = Utils.findRequiredViewAsType(source, R.id.login_form, "field 'mLoginFormView'", ScrollView.class);
        target.EyeCheck = Utils.findRequiredViewAsType(source, R.id.show_check, "field 'EyeCheck'", CheckBox.class);
        // Bound for its click only: the description names no field, and nothing is assigned on the
        // activity.
        view = Utils.findRequiredView(source, R.id.btn_navitest_back, "method 'onViewClicked'");
        viewNavBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPasswordActivity target = this.target;
        // A second unbind call reaches this with a null target and fails rather than silently
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be collected even if the activity object outlives its
        // layout.
        target.mProgressView = null;
        target.mPhoneView = null;
        target.hitTv = null;
        target.mPasswordView = null;
        target.signInButton = null;
        target.btnLoginCode = null;
        target.btnLoginForget = null;
        target.emailLoginForm = null;
        target.mLoginFormView = null;
        target.EyeCheck = null;

        // Removing the listeners drops each view's reference to its anonymous listener, which
        // captures the activity.
        viewSignInButton.setOnClickListener(null);
        viewSignInButton = null;
        viewLoginCode.setOnClickListener(null);
        viewLoginCode = null;
        viewLoginForget.setOnClickListener(null);
        viewLoginForget = null;
        viewNavBack.setOnClickListener(null);
        viewNavBack = null;
    }
}
