// Stand-in for the Baidu face platform UI's CameraUtils: camera clean-up.
package com.baidu.idl.face.platform.ui.utils;

import android.hardware.Camera;
import android.util.Log;

public class CameraUtils {
    /** Releases the camera; a camera that fails to release is logged. */
    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.release();
        } catch (RuntimeException e) {
            Log.w("CameraUtils", "Camera release failed", e);
        }
    }
}
