/*
 * Carries a single token string for the attachment structure request; the token is null until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 附件结构请求
 */
public class AttachmentStructRequest {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
