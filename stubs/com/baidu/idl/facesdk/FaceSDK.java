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
     * Converts a width x height YUV 4:2:0 camera frame (flag 1: NV21, the camera's default, V
     * before U; otherwise NV12) to ARGB, turned clockwise by rotation (0, 90, 180, 270). A turn
     * of 90 or 270 gives a picture height pixels wide.
     */
    public static void getARGBFromYUVimg(byte[] yuv, int[] argb, int width, int height, int rotation, int flag) {
        int turn = ((rotation % 360) + 360) % 360 / 90;
        int uOffset = flag == 1 ? 1 : 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int chroma = width * height + (y >> 1) * width + (x & ~1);
                float luma = yuv[y * width + x] & 0xff;
                float u = (yuv[chroma + uOffset] & 0xff) - 128;
                float v = (yuv[chroma + 1 - uOffset] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                int index;
                if (turn == 1) {
                    index = x * height + (height - 1 - y);
                } else if (turn == 2) {
                    index = (height - 1 - y) * width + (width - 1 - x);
                } else if (turn == 3) {
                    index = (width - 1 - x) * height + y;
                } else {
                    index = y * width + x;
                }
                argb[index] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
