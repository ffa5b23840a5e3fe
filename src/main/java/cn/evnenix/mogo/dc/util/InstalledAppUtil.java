/*
 * Looks up the running app's own PackageInfo through the package manager and turns the checked
 * not-found exception into an unchecked one.
 */
package cn.evnenix.mogo.dc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about installed apps.
 */
public class InstalledAppUtil {

    /**
     * This app's own package info (versionName, versionCode).
     */
    public static PackageInfo getSelfAppInfo(Context context) {
        try {
            // Flag 0 asks for no optional sections, so activities, signatures and permissions stay
            // unset in the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
