/*
 * Holds an applicant's name, certificate number, apply number and phone. Being Serializable, it
 * can travel whole in a Bundle or an Intent extra.
 */
package cn.evnenix.mogo.dc.dto;

import java.io.Serializable;

/**
 * The applicant handed from the web page to the verification screens.
 */
public class ApplyIdInfo implements Serializable {
    /**
     * All four fields are strings and stay null until set.
     */
    private String name;
    private String certNo;
    private String applyNo;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
