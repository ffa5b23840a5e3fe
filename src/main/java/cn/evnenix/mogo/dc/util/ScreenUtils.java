/*
 * Reads size and density from the display metrics of the given context's resources and converts dp
 * to pixels with them.
 */
package cn.evnenix.mogo.dc.util;

import android.content.Context;

/**
 * Screen size and density, in pixels, from the context's display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixels per dp, e.g. 3.0 on a 480 dpi screen.
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel: 7dp at density 1.5 gives 11.
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive results, but negative ones are cut toward
        // zero: -3dp at density 2.4 gives -6 rather than -7.
        return (int) (dp * getScreenDensity(context) + 0.5f);
    }
}
