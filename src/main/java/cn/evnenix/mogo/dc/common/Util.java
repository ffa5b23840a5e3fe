/*
 * Debounces taps with one static timestamp shared by every caller in the process.
 */
package cn.evnenix.mogo.dc.common;

import android.os.SystemClock;

/**
 * Guards taps that open pages, so a double tap opens one page.
 */
public class Util {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Time of the last accepted tap; -1 before the first one.
     */
    private static long lastClickTime = -1;

    /**
     * False for a tap within MIN_CLICK_INTERVAL ms of the last accepted one; true otherwise, and
     * the tap becomes the last accepted one.
     */
    public static boolean isNotFastClick() {
        // elapsedRealtime ignores wall-clock changes. With taps at 5000 and 5600 ms the second is
        // refused and does not reset the timer, so a tap at 6000 ms is accepted.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
