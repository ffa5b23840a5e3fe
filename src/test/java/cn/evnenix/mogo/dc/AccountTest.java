/*
 * Runs sign-in, a refused sign-in, a request without a session and logout against the local
 * BackendServer through the real screens. Each test checks what ends up in SharedPreferences (the
 * JSESSIONID value and the stored user) and which screen or view follows.
 */
package cn.evnenix.mogo.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.dto.Response;
import cn.evnenix.mogo.dc.util.HttpCallBack;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppHost {

    @Test
    public void signInKeepsSessionAndUserAndAsksForReload() {
        LoginPasswordActivity login = signIn(null, PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        // A non-empty JSESSIONID shows that a session id was stored.
        assertFalse(SharedPreferencesUtils.GetValue("JSESSIONID").isEmpty());
        assertEquals("张敏", SharedPreferencesUtils.GetUser().getUsername());
        assertEquals("上海徐汇门店", SharedPreferencesUtils.GetUser().getSsmd());
        // Sign-in must raise the static NeedReload flag, which AppHost lowers before each test.
        assertTrue(Constants.NeedReload);
    }

    @Test
    public void refusedSignInShowsWhyAndKeepsNoSession() {
        LoginPasswordActivity login = signIn(null, PHONE, "wrong");
        assertEquals("手机号或密码错误", login.hitTv.getText().toString());
        assertFalse(login.isFinishing());

        // A second try with the phone emptied is refused by the form itself, so the progress view
        // stays hidden.
        login.mPhoneView.setText("");
        login.signInButton.performClick();
        assertEquals("请输入手机号", login.hitTv.getText().toString());
        assertEquals(View.GONE, login.mProgressView.getVisibility());
        assertNull(SharedPreferencesUtils.GetUser());
        // The refused attempt left no session id; GetValue gives "" for a missing key.
        assertEquals("", SharedPreferencesUtils.GetValue("JSESSIONID"));
    }

    @Test
    public void requestWithoutSessionLandsOnLogin() {
        MainActivity main = start(MainActivity.class, null);
        Intent[] login = new Intent[1];
        // Without a session the first request of MainActivity ends in the login screen being
        // started; the lambda keeps the intent because nextStarted removes it from the queue.
        await(() -> (login[0] = nextStarted()) != null);
        assertEquals(LoginPasswordActivity.class.getName(), login[0].getComponent().getClassName());
        // pretrial_line stays hidden while nobody is signed in.
        assertEquals(View.GONE, main.findViewById(R.id.pretrial_line).getVisibility());
    }

    @Test
    public void logoutEndsSessionAndClearsUser() {
        signIn(null, PHONE, PASSWORD);
        // The session id is kept before logout so it can be put back afterwards.
        String session = SharedPreferencesUtils.GetValue("JSESSIONID");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.mine_layout).performClick();
        // The mine tab builds its views after the click, so the test waits until exitTv exists and
        // is shown.
        await(() -> main.findViewById(R.id.exitTv) != null && main.findViewById(R.id.exitTv).isShown());
        // Logout asks for confirmation; the positive button of the latest dialog confirms it.
        main.findViewById(R.id.exitTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the stored user is gone, then checks that the login entry is shown again.
        await(() -> SharedPreferencesUtils.GetUser() == null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginTv).getVisibility());

        // The old session id is refused by the backend now.
        SharedPreferencesUtils.SetValue("JSESSIONID", session);
        // Holds the error the callback reports, read by the waiting loop.
        Throwable[] refused = new Throwable[1];
        // Only onError is overridden, since the call is expected to fail.
        HttpUtils.postJsonObject("https://mobile.example/fom/prd/prd_hot.jjs", null, new HttpCallBack<Response>() {
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                refused[0] = throwable;
            }
        });
        await(() -> refused[0] != null);
        // The refusal arrives as a throwable whose message is exactly "600".
        assertEquals("600", refused[0].getMessage());
    }
}
