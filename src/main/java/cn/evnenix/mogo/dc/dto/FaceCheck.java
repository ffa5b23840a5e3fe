/*
 * Plain holder for a face check request: a certificate number, a type and an image string, each
 * null until set.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 人脸核查请求. custImage is the face photo as base64 JPEG; type is "face".
 */
public class FaceCheck {
    private String certNo;
    private String type;
    private String custImage;

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustImage() {
        return custImage;
    }

    /**
     * Takes a string that is already encoded; nothing here encodes the image.
     */
    public void setCustImage(String custImage) {
        this.custImage = custImage;
    }
}
