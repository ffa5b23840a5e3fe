/*
 * Bean for an identity-card check: name, number, a business id, the front photo and a type, each a
 * plain String that nothing here validates.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 身份证核查请求. certImageFront is the card photo as base64 JPEG; type is "ocr".
 */
public class IdCheck {
    private String certName;
    private String certNo;
    /**
     * The field keeps this spelling because Gson names JSON keys after fields, so renaming it
     * would change the key sent.
     */
    private String bussID;
    /**
     * A base64 JPEG like the one BitmapUtils.bitmapToBase64 returns, with no line breaks, so a
     * large photo becomes one long String held in memory.
     */
    private String certImageFront;
    private String type;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getBussID() {
        return bussID;
    }

    public void setBussID(String bussID) {
        this.bussID = bussID;
    }

    public String getCertImageFront() {
        return certImageFront;
    }

    public void setCertImageFront(String certImageFront) {
        this.certImageFront = certImageFront;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
