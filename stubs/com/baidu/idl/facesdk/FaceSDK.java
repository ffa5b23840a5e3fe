// Stand-in for the Baidu facesdk's FaceSDK: the licence state and image conversion of the native
// face library.
package com.baidu.idl.facesdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class FaceSDK {
    /** Pixel formats of the tracker's input. */
    public enum d { ARGB }

    /**
     * Whether a licence was verified. Licences are signed by Baidu for one app and verified by the
     * native library, which does not ship, so none is: the tracker stays off.
     */
    private static boolean licenseValid;

    /** Whether the licence is valid. */
    public static boolean a() {
        return licenseValid;
    }

    /** Checks the licence file in the app's assets; false when refused. */
    public static boolean initLicense(Context context, String licenseId, String licenseFileName) {
        licenseValid = false;
        try {
            context.getAssets().open(licenseFileName).close();
            Log.w("FaceSDK", "Licence " + licenseId + " refused: it cannot be verified without the native library");
        } catch (IOException | RuntimeException e) {
            Log.w("FaceSDK", "Licence refused: no licence file " + licenseFileName);
        }
        return licenseValid;
    }

    /**
     * Converts a width x height YUV 4:2:0 camera frame to ARGB for the tracker. The conversion is
     * native and runs only under a licence, so this plain form leaves argb as it is.
     */
    public static void getARGBFromYUVimg(byte[] yuv, int[] argb, int width, int height, int rotation, int flag) {
    }
}
