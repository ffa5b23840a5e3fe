/*
 * Carries the body of a fragment-merge call: a token, the whole file's hash and the fragment
 * hashes, each set as given with no checks.
 */
package cn.evnenix.mogo.dc.dto;

import java.util.List;

/**
 * 碎片合并请求: the whole file's SHA-256 name and the SHA-256 of each fragment, in order.
 */
public class FragMergeRequest {
    private String token;
    private String sha256;
    /**
     * Stored by reference, not copied, and sent in list order, so callers must add the hashes in
     * the order the fragments make up the file.
     */
    private List<String> fragments;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public List<String> getFragments() {
        return fragments;
    }

    public void setFragments(List<String> fragments) {
        this.fragments = fragments;
    }
}
