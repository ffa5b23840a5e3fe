/*
 * Base callback that HttpUtils drives: it parses the reply into the type read from the subclass,
 * calls execute, then onFinished. onError has a default; execute and onFinished do nothing unless
 * overridden.
 */
package cn.evnenix.mogo.dc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.evnenix.mogo.dc.EvneNixApplication;
import cn.evnenix.mogo.dc.LoginPasswordActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.xutils.x;

/**
 * Receives one backend answer on the main thread. Subclasses name the answer's class as the type
 * argument; HttpUtils parses the reply into it and calls execute, or onError, then onFinished.
 */
public abstract class HttpCallBack<T> {

    /**
     * Every parsed reply arrives here, whatever its respCode; callers test it themselves.
     */
    protected void execute(T value) {
    }

    /**
     * The default handling: a not-logged-in error ("600") opens the login screen, any other error
     * is shown in a toast.
     */
    public void onError(Throwable throwable, boolean isOnCallback) {
        // Matches the "600" that HttpUtils gives its ApiException when the server answers with
        // status 600.
        if ("600".equals(throwable.getMessage())) {
            Activity current = EvneNixApplication.getCurrentActivity();
            // With no current activity the application context is used. Starting an activity from
            // it needs FLAG_ACTIVITY_NEW_TASK, which is added below only in that case.
            Context context = current != null ? current : x.app();
            Intent intent = new Intent(context, LoginPasswordActivity.class);
            if (current == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ToastUtils.showLong(x.app(), "网络请求失败：" + throwable.getMessage());
        }
    }

    public void onFinished() {
    }

    /**
     * The type argument of the anonymous subclass, which the reply is parsed into.
     */
    Type getResponseType() {
        // Works only when the subclass names T directly, as new HttpCallBack<LoginResponse>() {}
        // does. A raw subclass makes getGenericSuperclass a plain Class, and the cast then throws
        // ClassCastException.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
