/*
 * Request body for a version-update check, carrying the client's version name, client type and an
 * app key. Only clientType has a default, "android", so a caller sends that unless it sets another
 * value; the other two stay null until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 版本更新请求body
 */
public class VersionRequest {
    /**
     * 客户端版本号
     */
    private String appVersionName;

    /**
     * 客户端类型
     */
    private String clientType = "android";

    private String appKey;

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
