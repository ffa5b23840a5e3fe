/*
 * Validates the phone and password fields, posts them as JSON to the login endpoint, and on
 * success stores the returned user and raises Constants.NeedReload before closing. Server failures
 * show the server's message in hitTv. Validation errors show there too and move focus to the empty
 * field. While the request runs, showProgress swaps the form for the spinner, and the callback's
 * onFinished swaps it back. The eye checkbox toggles whether the password is masked.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.dto.LoginResponse;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: signs in with phone and password. The session id is kept by HttpUtils; the user is stored
 * here, and the screen that was waiting reloads once this one closes.
 */
public class LoginPasswordActivity extends BaseActivity {
    @BindView(R.id.login_progress)
    ProgressBar mProgressView;
    @BindView(R.id.phone)
    EditText mPhoneView;
    @BindView(R.id.hitTv)
    TextView hitTv;
    @BindView(R.id.password)
    EditText mPasswordView;
    @BindView(R.id.sign_in_button)
    AppCompatButton signInButton;
    @BindView(R.id.btn_login_code)
    TextView btnLoginCode;
    @BindView(R.id.btn_login_forget)
    TextView btnLoginForget;
    @BindView(R.id.email_login_form)
    LinearLayout emailLoginForm;
    @BindView(R.id.login_form)
    ScrollView mLoginFormView;
    @BindView(R.id.show_check)
    CheckBox EyeCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        EyeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPasswordView.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Changing the transformation can move the cursor, so it is put back at the end of
                // the text.
                mPasswordView.setSelection(mPasswordView.getText().length());
            }
        });
    }

    @OnClick({R.id.sign_in_button, R.id.btn_login_code, R.id.btn_login_forget, R.id.btn_navitest_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                attemptLogin();
                break;
            case R.id.btn_login_code:
                // Both web links open WebViewActivity with the page address in the
                // REMOTE_HTML5_URL extra.
                startActivityWithExtra(WebViewActivity.class, "REMOTE_HTML5_URL", "https://mobile.example/pages/login/code/");
                break;
            case R.id.btn_login_forget:
                startActivityWithExtra(WebViewActivity.class, "REMOTE_HTML5_URL", "https://mobile.example/pages/login/forget/");
                break;
            case R.id.btn_navitest_back:
                // Closing without signing in leaves NeedReload untouched.
                finish();
                break;
        }
    }

    private void attemptLogin() {
        // The phone is trimmed but the password is sent exactly as typed, spaces included.
        String phone = mPhoneView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // The phone is checked first, so with both fields empty only the phone prompt shows.
        if (TextUtils.isEmpty(phone)) {
            hitTv.setText("请输入手机号");
            mPhoneView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            hitTv.setText("请输入密码");
            mPasswordView.requestFocus();
            return;
        }
        // Clears any earlier message before the new attempt.
        hitTv.setText("");
        showProgress(true);
        Map<String, String> request = new HashMap<>();
        request.put("phone", phone);
        request.put("password", password);
        HttpUtils.postJsonObject("https://mobile.example/fom/login.jjs", request, new HttpCallBack<LoginResponse>() {
            @Override
            public void execute(LoginResponse response) {
                if (response.isSuccess()) {
                    SharedPreferencesUtils.SetUser(response.getData());
                    // Set before finish so it is already true when the screen below resumes.
                    Constants.NeedReload = true;
                    finish();
                } else {
                    // The form stays filled so the user can correct it and retry.
                    hitTv.setText(response.getRespMsg());
                }
            }

            @Override
            public void onFinished() {
                // Restoring the form here rather than in execute covers both the success and the
                // error branches.
                showProgress(false);
            }
        });
    }

    /**
     * While the request runs the progress shows in place of the form.
     */
    private void showProgress(boolean show) {
        // The two views are always in opposite states.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
