/*
 * Plain user bean that Gson fills from LoginResponse's data. No field is checked, so any of them
 * may be null.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 登录用户: name, phone number and store (ssmd) shown in the Mine header.
 */
public class UserInfo {
    private String username;
    private String phone;
    private String ssmd;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSsmd() {
        return ssmd;
    }

    public void setSsmd(String ssmd) {
        this.ssmd = ssmd;
    }
}
