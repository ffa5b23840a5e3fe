// Stand-in for the Baidu facesdk's FaceTracker, the native face tracker. This plain form finds the
// face box with Android's FaceDetector; it gives no landmarks or attributes, and the face's angles
// only as FaceDetector reports them. It tracks only under a valid licence.
package com.baidu.idl.facesdk;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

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

    private com.baidu.idl.facesdk.a[] trackedFaces;
    private final List<com.baidu.idl.facesdk.b> verifyData = new ArrayList<>();
    private int lastFaceId;

    /**
     * Tracks the face in a width x height ARGB picture; the face image is kept for
     * get_FaceVerifyData. UNKNOW_TYPE without a valid licence.
     */
    public b a(int[] argb, int width, int height, FaceSDK.d format, a type, String product, String module, String sdk) {
        if (!FaceSDK.a()) {
            return b.UNKNOW_TYPE;
        }
        Bitmap picture = Bitmap.createBitmap(argb, width, height, Bitmap.Config.RGB_565);
        FaceDetector.Face[] found = new FaceDetector.Face[1];
        if (new FaceDetector(width, height, 1).findFaces(picture, found) == 0) {
            trackedFaces = null;
            return b.NO_FACE_DETECTED;
        }
        PointF eyes = new PointF();
        found[0].getMidPoint(eyes);
        com.baidu.idl.facesdk.a face = new com.baidu.idl.facesdk.a();
        face.a = trackedFaces == null ? ++lastFaceId : lastFaceId;
        face.d = Math.round(found[0].eyesDistance() * 2);
        face.b = Math.max(0, Math.round(eyes.x) - face.d / 2);
        face.c = Math.max(0, Math.round(eyes.y) - face.d / 2);
        face.e = found[0].confidence();
        face.h = new float[]{found[0].pose(FaceDetector.Face.EULER_X), found[0].pose(FaceDetector.Face.EULER_Y),
                found[0].pose(FaceDetector.Face.EULER_Z)};
        trackedFaces = new com.baidu.idl.facesdk.a[]{face};
        int side = Math.min(face.d, Math.min(width - face.b, height - face.c));
        com.baidu.idl.facesdk.b image = new com.baidu.idl.facesdk.b();
        image.a = new int[side * side];
        image.b = side;
        image.c = side;
        for (int row = 0; row < side; row++) {
            System.arraycopy(argb, (face.c + row) * width + face.b, image.a, row * side, side);
        }
        verifyData.clear();
        verifyData.add(image);
        return b.OK;
    }

    public com.baidu.idl.facesdk.a[] get_TrackedFaceInfo() {
        return trackedFaces;
    }

    /** The kept face images from index on. */
    public com.baidu.idl.facesdk.b[] get_FaceVerifyData(int index) {
        return verifyData.subList(Math.min(index, verifyData.size()), verifyData.size())
                .toArray(new com.baidu.idl.facesdk.b[0]);
    }

    public void clearTrackedFaces() {
        trackedFaces = null;
    }

    /** Drops the kept face images so new ones are collected. */
    public void re_collect_reg_imgs() {
        verifyData.clear();
    }
}
