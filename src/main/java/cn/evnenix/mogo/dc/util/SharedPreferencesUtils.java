/*
 * Wraps one private preferences file, opened through the xUtils application, as string get and set
 * calls, with the user stored under its own key as Gson JSON. Every write commits synchronously,
 * so a read right after a write sees it, and Clear drops every key at once.
 */
package cn.evnenix.mogo.dc.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evnenix.mogo.dc.dto.UserInfo;

import com.google.gson.Gson;

import org.xutils.x;

/**
 * The app's key-value store: the session id, the signed-in user and one-shot flags, kept in one
 * private preferences file of the application context.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "mogo";
    private static final String KEY_USER = "user";

    private static SharedPreferences preferences() {
        return x.app().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or "" when the key has none.
     */
    public static String GetValue(String key) {
        return preferences().getString(key, "");
    }

    public static void SetValue(String key, String value) {
        // commit writes before returning; its success flag is ignored.
        preferences().edit().putString(key, value).commit();
    }

    /**
     * Forgets everything: the session id and the user with it.
     */
    public static void Clear() {
        preferences().edit().clear().commit();
    }

    public static void SetUser(UserInfo user) {
        // A null user is stored as the text "null", which GetUser reads back as null.
        SetValue(KEY_USER, new Gson().toJson(user));
    }

    /**
     * Returns the signed-in user, or null when nobody is signed in.
     */
    public static UserInfo GetUser() {
        String json = GetValue(KEY_USER);
        return json.isEmpty() ? null : new Gson().fromJson(json, UserInfo.class);
    }
}
