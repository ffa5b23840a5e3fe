/*
 * Adds the token String to Response; it is null when the reply omits it.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 附件Token Response
 */
public class TokenResponse extends Response {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
