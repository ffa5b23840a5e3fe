// Stand-in for the Baidu face platform's FaceConfig: the liveness check's settings.
package com.baidu.idl.face.platform;

import java.util.List;

/**
 * FaceLivenessActivity reads the action list, its order and count; the other values are kept as
 * set.
 */
public class FaceConfig {
    /** The actions asked for. */
    public List<LivenessTypeEnum> livenessTypeList;
    /** Whether the actions are asked in random order. */
    public boolean livenessRandom;
    /** How many actions are asked when random. */
    public int livenessRandomCount;
    /** Highest blur (0-1) of an accepted face. */
    float blurnessValue;
    /** Lowest mean brightness (0-255) of an accepted frame. */
    float brightnessValue;
    /** Side in pixels of the cropped best face image. */
    int cropFaceValue;
    /** Head angles in degrees that count as an up/down, tilted and left/right move. */
    int headPitchValue;
    int headRollValue;
    int headYawValue;
    /** Smallest face size in pixels. */
    int minFaceSize;
    /** Lowest face score (0-1) taken as a face. */
    float notFaceValue;
    /** Highest occlusion (0-1) of an accepted face. */
    float occlusionValue;
    /** Whether frames are checked for quality. */
    boolean checkFaceQuality;
    /** Whether the tips are spoken. */
    boolean sound;

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public void setLivenessRandomCount(int livenessRandomCount) {
        this.livenessRandomCount = livenessRandomCount;
    }

    public void setBlurnessValue(float blurnessValue) {
        this.blurnessValue = blurnessValue;
    }

    public void setBrightnessValue(float brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setCropFaceValue(int cropFaceValue) {
        this.cropFaceValue = cropFaceValue;
    }

    public void setHeadPitchValue(int headPitchValue) {
        this.headPitchValue = headPitchValue;
    }

    public void setHeadRollValue(int headRollValue) {
        this.headRollValue = headRollValue;
    }

    public void setHeadYawValue(int headYawValue) {
        this.headYawValue = headYawValue;
    }

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setNotFaceValue(float notFaceValue) {
        this.notFaceValue = notFaceValue;
    }

    public void setOcclusionValue(float occlusionValue) {
        this.occlusionValue = occlusionValue;
    }

    public void setCheckFaceQuality(boolean checkFaceQuality) {
        this.checkFaceQuality = checkFaceQuality;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
