/*
 * Adds the parsed user to Response; data has no setter, so only Gson fills it.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * The login answer: the signed-in user under "data".
 */
public class LoginResponse extends Response {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
