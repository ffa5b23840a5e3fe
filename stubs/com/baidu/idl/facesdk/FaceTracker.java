// Stand-in for the Baidu facesdk's FaceTracker, the native face tracker. It tracks only under a
// valid licence, and none ships, so this plain form finds no face.
package com.baidu.idl.facesdk;

public class FaceTracker {
    /** What a tracking call is for. */
    public enum a { RECOGNIZE }

    /** Outcome of a tracking call; compared by ordinal. */
    public enum b {
        OK, PITCH_OUT_OF_DOWN_MAX_RANGE, PITCH_OUT_OF_UP_MAX_RANGE, YAW_OUT_OF_LEFT_MAX_RANGE,
        YAW_OUT_OF_RIGHT_MAX_RANGE, POOR_ILLUMINATION, NO_FACE_DETECTED, DATA_NOT_READY, DATA_HIT_ONE,
        DATA_HIT_LAST, IMG_BLURED, OCCLUSION_LEFT_EYE, OCCLUSION_RIGHT_EYE, OCCLUSION_NOSE,
        OCCLUSION_MOUTH, OCCLUSION_LEFT_CONTOUR, OCCLUSION_RIGHT_CONTOUR, OCCLUSION_CHIN_CONTOUR,
        FACE_NOT_COMPLETE, UNKNOW_TYPE
    }

    /** Tracks the face in a width x height ARGB picture: UNKNOW_TYPE without a valid licence. */
    public b a(int[] argb, int width, int height, FaceSDK.d format, a type, String product, String module, String sdk) {
        return b.UNKNOW_TYPE;
    }

    /** The tracked faces; none. */
    public com.baidu.idl.facesdk.a[] get_TrackedFaceInfo() {
        return null;
    }

    /** The kept face images from index on; none. */
    public com.baidu.idl.facesdk.b[] get_FaceVerifyData(int index) {
        return new com.baidu.idl.facesdk.b[0];
    }

    public void clearTrackedFaces() {
    }

    public void re_collect_reg_imgs() {
    }
}
