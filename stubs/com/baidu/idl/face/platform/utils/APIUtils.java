// Stand-in for the Baidu face platform's APIUtils: Android version checks.
package com.baidu.idl.face.platform.utils;

import android.os.Build;

public class APIUtils {
    /** Whether the device runs Android 2.3 (Gingerbread) or later. */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
