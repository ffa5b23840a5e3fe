/*
 * Adds the merge result to Response's respCode and respMsg. Whether less or sha256 is filled
 * depends on status, and all three stay null until the reply sets them.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.Map;

/**
 * 碎片合并Response. status "less" means fragments are missing: less maps each fragment hash to
 * "true" when it must be sent. Otherwise sha256 is the merged file's id.
 */
public class FragMergeResponse extends Response {
    private String status;
    /**
     * Keys are fragment hashes and values are Strings, so a test must compare the value with
     * "true" rather than read it as a boolean.
     */
    private Map<String, String> less;
    private String sha256;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, String> getLess() {
        return less;
    }

    public void setLess(Map<String, String> less) {
        this.less = less;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }
}
