// Stand-in for the Baidu OCR SDK's IDCardParams: what to recognise on an ID card photo.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    /** The photo's file. */
    private File imageFile;
    /** "front" (the holder's side) or "back" (the issuer's side). */
    private String idCardSide;
    /** Whether a rotated photo is turned upright first. */
    private boolean detectDirection;
    /** JPEG quality (0-100) of the photo as sent for recognition. */
    private int imageQuality;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
