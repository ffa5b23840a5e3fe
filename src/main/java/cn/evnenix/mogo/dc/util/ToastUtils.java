/*
 * Funnels text and string-resource messages into one show method that builds a toast with the
 * chosen duration and shows it.
 */
package cn.evnenix.mogo.dc.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast with a message given as text or as a string resource.
 */
public class ToastUtils {

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        // The resource is resolved through the given context, so its configuration decides the
        // text.
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, String message, int duration) {
        // Toast.makeText needs a thread with a Looper, in practice the main thread.
        Toast.makeText(context, message, duration).show();
    }
}
