/*
 * Bundles the inputs of one version-update run: the Version reported by the server, an integer way
 * value, the caller's Context and a cancellation listener. The getters and setters only store and
 * return values, with no checks.
 */
package cn.evnenix.mogo.dc.version;

import android.content.Context;

import java.io.Serializable;

/**
 * 版本升级的参数
 *
 *
 */
public class VersionUpdateParams implements Serializable{
    private Version versionFromServer;
    /**
     * Stored exactly as given, with no range check; its meaning is left to the code that reads it.
     */
    private int way;
    private Context callerContext;

    /**
     * The listener type is nested in VersionUpdateService, so these parameters are tied to that
     * service.
     */
    private VersionUpdateService.OnCancelUpdateListener onCancelUpdateListener;


    public void setVersionFromServer(Version versionFromServer) {
        this.versionFromServer = versionFromServer;
    }

    public Version getVersionFromServer() {
        return versionFromServer;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public int getWay() {
        return way;
    }

    public void setCallerContext(Context callerContext) {
        this.callerContext = callerContext;
    }

    public Context getCallerContext() {
        return callerContext;
    }

    public VersionUpdateService.OnCancelUpdateListener getOnCancelUpdateListener() {
        return onCancelUpdateListener;
    }

    public void setOnCancelUpdateListener(VersionUpdateService.OnCancelUpdateListener onCancelUpdateListener) {
        this.onCancelUpdateListener = onCancelUpdateListener;
    }
}
