// Stand-in for the Baidu face platform's CameraPreviewUtils: picks the camera preview size.
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

public class CameraPreviewUtils {
    /**
     * The supported preview size whose shape is nearest the screen's, the largest of those that
     * fit in the screen's pixels; the current size when none is listed. Sizes are landscape, so
     * the screen is compared by its long and short sides.
     */
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = new Point(current.width, current.height);
        if (parameters.getSupportedPreviewSizes() == null || screen.x <= 0 || screen.y <= 0) {
            return best;
        }
        float screenRatio = (float) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width * size.height > screen.x * screen.y) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (diff < bestDiff - 0.01f || (diff < bestDiff + 0.01f && size.width * size.height > best.x * best.y)) {
                bestDiff = Math.min(diff, bestDiff);
                best.set(size.width, size.height);
            }
        }
        return best;
    }
}
