// Stand-in for the Baidu OCR UI's CameraNativeHelper, which loads the on-device ID-card quality
// model under the OCR licence. No licence ships, so the model never loads.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    /** The error code for a missing licence. */
    private static final int ERROR_LICENSE = 11;

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    /**
     * Reports the licence error to callback: the model loads only under a licence that Baidu's
     * native library verifies, and neither ships.
     */
    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(ERROR_LICENSE, new IllegalStateException(license == null
                ? "No OCR licence" : "The OCR licence cannot be verified without Baidu's native library"));
    }

    /** Frees the model that init loaded; none loads here. */
    public static void release() {
    }
}
