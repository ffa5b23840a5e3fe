/*
 * Base class for the Robolectric tests: before each test it starts a fresh BackendServer, points
 * HttpUtils at it, empties the preferences and resets static state left by earlier tests, and
 * after each it drains the main looper and stops the server. Tests drive the app with start,
 * signIn and await, which pumps the main looper while background requests run, and read screens
 * with texts and nextStarted.
 */
package cn.evnenix.mogo.dc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.common.Util;
import cn.evnenix.mogo.dc.util.HttpUtils;
import cn.evnenix.mogo.dc.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import server.BackendServer;

/**
 * The host's part for tests and the start: the stand-in backend on this machine with the app's
 * server setting pointed at it, and the waiting, starting and reading that a device would do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * Credentials of the server's seeded user; signIn with them succeeds, and other passwords are
     * refused.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "mogo123";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        // serverBase is static, so every request the app makes during this test goes to this
        // server.
        HttpUtils.serverBase = server.base();
        // No session id or user survives from an earlier test.
        SharedPreferencesUtils.Clear();
        // Statics outlive one test in the same sandbox: the app's own, xUtils' application (the
        // first test's otherwise) and FileProvider's roots (naming the first test's folders).
        MainActivity.currentTab = 0;
        MainActivity.fromPretrial = false;
        MainActivity.pretrialWebBean = null;
        Constants.NeedReload = false;
        // Private statics are written through reflection.
        setStatic(x.Ext.class, "app", RuntimeEnvironment.getApplication());
        // -1 keeps the first click of a test from being taken for a repeat of the previous test's
        // click.
        setStatic(Util.class, "lastClickTime", -1L);
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // setAccessible lets private fields be read and written.
        field.setAccessible(true);
        return field;
    }

    private static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        return field(type, name).get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    @After
    public void stopBackend() {
        // Lets the main thread run what is still queued (a click's debounce reset among them).
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Runs the main thread, where the backend's answers arrive, until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds of wall-clock time with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Idling runs posted callbacks, including answers that background threads handed to
            // the main thread; the short sleep gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs the work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in on the login screen as a user would, and waits for its answer.
     */
    public static LoginPasswordActivity signIn(Intent intent, String phone, String password) {
        LoginPasswordActivity login = start(LoginPasswordActivity.class, intent);
        login.mPhoneView.setText(phone);
        login.mPasswordView.setText(password);
        login.signInButton.performClick();
        // Either the login screen finished, after an accepted sign-in, or its hint line got text,
        // after a refusal; whichever comes first ends the wait.
        await(() -> login.isFinishing() || login.hitTv.length() > 0);
        return login;
    }

    /**
     * The activity the app asked to start last, or null.
     */
    public static Intent nextStarted() {
        // Each call takes the intent off the queue, so a second call returns the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup moves the activity through create, start and resume and makes it visible before it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts of the shown views below root, in layout order, one a line.
     */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text are listed;
        // empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
