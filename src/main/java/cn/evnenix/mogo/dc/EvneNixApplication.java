/*
 * Starts xUtils, then watches activity lifecycles to keep a static reference to the activity in
 * front and, on every resume, to try starting location tracking. Tracking begins once, on the
 * first resume that finds the fine-location permission granted. From then on the enabled providers
 * feed location and lastLocation. getCurrentContext gives other code a context even when no
 * activity is alive. versionUpdateParams is a per-instance slot that SettingActivity fills just
 * before starting VersionUpdateService.
 */
package cn.evnenix.mogo.dc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cn.evnenix.mogo.dc.util.LatLonPoint;
import cn.evnenix.mogo.dc.version.VersionUpdateParams;

import org.xutils.x;

/**
 * The application: initialises xUtils, remembers the activity in front and the last known
 * location, and holds the parameters of a pending version update.
 */
public class EvneNixApplication extends Application {
    /**
     * Written on create and resume, and cleared on destroy only by the activity it holds; null
     * when no activity has been created or the last one is gone.
     */
    private static Activity currentActivity;
    /**
     * The last position the platform reported, null until one is known.
     */
    public static LatLonPoint location;
    /**
     * Assigned the same point as location on every update.
     */
    public static LatLonPoint lastLocation;

    public VersionUpdateParams versionUpdateParams;

    /**
     * Set once updates are requested, so later resumes do not register the listener again.
     */
    private boolean locating;

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first so that x.app(), used by getCurrentContext, is available.
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                // The location permission may have been granted since the last try.
                startLocating();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A newer activity may already have been created or resumed before the old one is
                // destroyed; the check keeps that newer reference.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The activity in front, or the application when none is.
     */
    public static Context getCurrentContext() {
        return currentActivity != null ? currentActivity : x.app();
    }

    /**
     * Follows the platform's location providers once the app may read the location.
     */
    private void startLocating() {
        if (locating || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locating = true;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location l) {
                location = new LatLonPoint(l.getLatitude(), l.getLongitude());
                lastLocation = location;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Only enabled providers are listed. Each one's cached fix, if any, goes through the
        // listener so a position is known before the first update arrives.
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null) {
                listener.onLocationChanged(known);
            }
            // Asks for updates no more than once per 60000 ms and after at least 10 m of movement.
            manager.requestLocationUpdates(provider, 60000, 10, listener);
        }
    }
}
