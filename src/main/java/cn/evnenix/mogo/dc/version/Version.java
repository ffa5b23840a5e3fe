/*
 * Read-only bean of the server's version answer; with no setters or constructor arguments, its
 * fields are filled only by reflection or stay at 0, null and false. Being Serializable, it can
 * travel in an Intent or a Bundle.
 */
package cn.evnenix.mogo.dc.version;

import java.io.Serializable;
import java.util.List;

/**
 * The newest version as the server reports it: its versionCode, the lines of what changed, whether
 * the update is mandatory, and the APK download URL.
 */
public class Version implements Serializable {
    private int versionCode;
    private List<String> changeContent;
    private boolean updateMust;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public List<String> getChangeContent() {
        return changeContent;
    }

    public boolean getUpdateMust() {
        return updateMust;
    }

    public String getUrl() {
        return url;
    }
}
