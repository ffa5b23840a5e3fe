/*
 * Turns camera frames into DetectionResult objects by driving a FaceTracker. detect checks its
 * input, calls trackFaces to convert the frame bytes into a reused ARGB buffer and run the
 * tracker, then wraps the first tracked face and the mapped status. lastStatus, argbBuffer and the
 * single reused FaceInfo carry state from one call to the next. setRotation changes how later
 * frames are rotated during conversion, getFaceImages encodes the tracker's verify images as
 * Base64 strings, and reset clears tracker state.
 */
package com.baidu.idl.face.platform.track;

import android.graphics.Bitmap;

import com.baidu.idl.face.platform.model.DetectionResult;
import com.baidu.idl.face.platform.model.FaceInfo;
import com.baidu.idl.face.platform.FaceStatus;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;

import java.util.ArrayList;

public class FaceTrackHelper {
    private static final String TAG = "a";

    /**
     * One array and one FaceInfo are reused for every result, so a DetectionResult's faces change
     * when detect runs again.
     */
    private FaceInfo[] faceInfos;
    private FaceInfo faceInfo;

    private FaceTracker faceTracker;
    private int imageWidth = 0;
    private int imageHeight = 0;
    private int[] argbBuffer = null;
    private int[] lastArgbBuffer = null;
    /**
     * Ordinal of the status the tracker returned for the last processed frame; starts at 0 and
     * keeps its value when a frame is skipped.
     */
    private int lastStatus = 0;
    private boolean faceDetected = false;
    /**
     * Applied as 360 minus this value when converting frames; the default 90 becomes 270.
     */
    private int rotation = 90;

    public FaceTrackHelper(FaceTracker faceTracker) {
        this.faceTracker = faceTracker;
        if (this.faceTracker != null) {
            // Clears tracker state so a new helper does not inherit faces from earlier use.
            this.faceTracker.clearTrackedFaces();
        }
    }

    public DetectionResult detect(byte[] data, int imageWidth, int imageHeight) {
        DetectionResult result = null;
        // Null data or a non-positive size returns null without touching the tracker.
        if (data != null && imageWidth > 0 && imageHeight > 0) {
            result = new DetectionResult();
            com.baidu.idl.facesdk.a[] faceInfos = trackFaces(data,
                    imageWidth, imageHeight);

            result.setFaceIndexes(argbBuffer);
            result.setFaces(convertFaces(faceInfos));
            // The status reflects the frame just processed, or an earlier one if trackFaces
            // skipped conversion.
            result.setStatus(convertStatus(lastStatus));
            result.setTimestamp(System.currentTimeMillis());
        }

        return result;
    }

    private FaceInfo[] convertFaces(com.baidu.idl.facesdk.a[] trackFaceInfos) {
        // Allocated lazily on the first call; the array has one slot, so only the first tracked
        // face is kept.
        if (faceInfos == null) {
            faceInfos = new FaceInfo[1];
            faceInfo = new FaceInfo();
        }

        if (trackFaceInfos != null && trackFaceInfos.length > 0) {
            if (faceInfo == null) {
                faceInfo = new FaceInfo();
            }

            faceInfo.loadFaceData(trackFaceInfos[0]);
            faceInfos[0] = faceInfo;
        } else {
            // With no tracked faces the slot is set to null, so callers must check faces[0] before
            // use.
            faceInfos[0] = null;
        }
        return faceInfos;
    }

    /**
     * 状态转换
     */
    private FaceStatus convertStatus(int status) {
        // Any ordinal not matched below, including UNKNOW_TYPE, maps to Detect_NoFace; matching is
        // by ordinal, so it depends on the declaration order of the FaceTracker.b constants.
        FaceStatus result = FaceStatus.Detect_NoFace;

        if (status == FaceTracker.b.OK.ordinal()) {
            result = FaceStatus.OK;
        } else if (status == FaceTracker.b.PITCH_OUT_OF_DOWN_MAX_RANGE.ordinal()) {
            result = FaceStatus.Detect_PitchOutOfDownMaxRange;
        } else if (status == FaceTracker.b.PITCH_OUT_OF_UP_MAX_RANGE.ordinal()) {
            result = FaceStatus.Detect_PitchOutOfUpMaxRange;
        } else if (status == FaceTracker.b.YAW_OUT_OF_LEFT_MAX_RANGE.ordinal()) {
            result = FaceStatus.Detect_PitchOutOfLeftMaxRange;
        } else if (status == FaceTracker.b.YAW_OUT_OF_RIGHT_MAX_RANGE.ordinal()) {
            result = FaceStatus.Detect_PitchOutOfRightMaxRange;
        } else if (status == FaceTracker.b.POOR_ILLUMINATION.ordinal()) {
            result = FaceStatus.Detect_PoorIllumintion;
        } else if (status == FaceTracker.b.NO_FACE_DETECTED.ordinal()) {
            result = FaceStatus.Detect_NoFace;
        } else if (status == FaceTracker.b.DATA_NOT_READY.ordinal()) {
            result = FaceStatus.Detect_DataNotReady;
        } else if (status == FaceTracker.b.DATA_HIT_ONE.ordinal()) {
            result = FaceStatus.Detect_DataHitOne;
        } else if (status == FaceTracker.b.DATA_HIT_LAST.ordinal()) {
            result = FaceStatus.Detect_DataHitLast;
        } else if (status == FaceTracker.b.IMG_BLURED.ordinal()) {
            result = FaceStatus.Detect_ImageBlured;
        } else if (status == FaceTracker.b.OCCLUSION_LEFT_EYE.ordinal()) {
            result = FaceStatus.Detect_OccLeftEye;
        } else if (status == FaceTracker.b.OCCLUSION_RIGHT_EYE.ordinal()) {
            result = FaceStatus.Detect_OccRightEye;
        } else if (status == FaceTracker.b.OCCLUSION_NOSE.ordinal()) {
            result = FaceStatus.Detect_OccNose;
        } else if (status == FaceTracker.b.OCCLUSION_MOUTH.ordinal()) {
            result = FaceStatus.Detect_OccMouth;
        } else if (status == FaceTracker.b.OCCLUSION_LEFT_CONTOUR.ordinal()) {
            result = FaceStatus.Detect_OccLeftContour;
        } else if (status == FaceTracker.b.OCCLUSION_RIGHT_CONTOUR.ordinal()) {
            result = FaceStatus.Detect_OccRightContour;
        } else if (status == FaceTracker.b.OCCLUSION_CHIN_CONTOUR.ordinal()) {
            result = FaceStatus.Detect_OccChin;
        } else if (status == FaceTracker.b.FACE_NOT_COMPLETE.ordinal()) {
            result = FaceStatus.Detect_FaceNotComplete;
        } else if (status == FaceTracker.b.UNKNOW_TYPE.ordinal()) {
            result = FaceStatus.Detect_NoFace;
        }

        return result;
    }

    /**
     * 旋转度
     *
     * @param rotation 0-360
     */
    public void setRotation(int rotation) {
        // Values outside 0 to 360 are ignored and the previous rotation is kept.
        if (rotation >= 0 && rotation <= 360) {
            this.rotation = rotation;
        }
    }


    public ArrayList<String> getFaceImages() {
        ArrayList<String> hashMaps = new ArrayList<>();
        // Returns an empty list when the tracker gives null or no entries.
        com.baidu.idl.facesdk.b[] mVerifyInfo = faceTracker.get_FaceVerifyData(0);
        if (mVerifyInfo != null && mVerifyInfo.length > 0) {
            int i = 0;
            for (i = 0; i < mVerifyInfo.length; i++) {
                // Each entry becomes an ARGB_8888 bitmap built from its fields, then is
                // Base64-encoded at quality 100.
                Bitmap bitmap = Bitmap.createBitmap(mVerifyInfo[i].c, mVerifyInfo[i].b, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(mVerifyInfo[i].a, 0, mVerifyInfo[i].c, 0, 0,
                        mVerifyInfo[i].c, mVerifyInfo[i].b);
                String encodeToString = BitmapUtils.bitmapToBase64(bitmap, 100);
                if (encodeToString != null && encodeToString.length() > 0) {
                    // Un-escapes forward slashes written as backslash-slash; null or empty strings
                    // are still added unchanged.
                    encodeToString = encodeToString.replace("\\/", "/");
                }
                hashMaps.add(encodeToString);
            }
        }

        return hashMaps;
    }

    /**
     * 检测追踪
     */
    private com.baidu.idl.facesdk.a[] trackFaces(byte[] imageBuffer,
                                         int imageWidth, int imageHeight) {
        // The buffer is reused while the pixel count stays the same, so a 640x480 and a 480x640
        // frame share it; only a new area reallocates.
        if (argbBuffer == null ||
                (imageWidth * imageHeight) != this.imageWidth * this.imageHeight) {
            argbBuffer = new int[imageWidth * imageHeight];
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        com.baidu.idl.facesdk.a[] faceInfos = null;
        long timeStart = System.nanoTime();
        // When FaceSDK.a() is false nothing is converted, faces stay null and lastStatus keeps its
        // previous value.
        if (FaceSDK.a()) {
            FaceSDK.getARGBFromYUVimg(imageBuffer, argbBuffer, imageWidth, imageHeight,
                    360 - rotation,
                    1);

            // The returned constant's ordinal is stored so convertStatus can map it when the
            // result is built.
            lastStatus = faceTracker.a(argbBuffer, imageWidth,
                    imageHeight, FaceSDK.d.ARGB, FaceTracker.a.RECOGNIZE,
                    "baidu", "module", "sdk").ordinal();

            faceInfos = faceTracker.get_TrackedFaceInfo();
            // 帧率，计算后未使用
            Float fps = 1000.0f * 1000.0f * 1000.0f / (System.nanoTime() - timeStart + 1);
            // lastArgbBuffer points at the same buffer, not a copy, and is set only when faces
            // were found with an OK status.
            if (faceInfos != null && faceInfos.length > 0 && lastStatus == FaceTracker.b.OK.ordinal()) {
                lastArgbBuffer = argbBuffer;
            }
        }

        return faceInfos;
    }

    public void reset() {
        if (this.faceTracker != null) {
            // Both calls are skipped if the helper was built with a null tracker.
            this.faceTracker.re_collect_reg_imgs();
            this.faceTracker.clearTrackedFaces();
        }
    }
}
