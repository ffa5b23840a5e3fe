// Stand-in for the Baidu OCR UI's CameraActivity, the card-capture screen. The camera is a device:
// this stand-in takes no picture and leaves the output file as it is, so what that file holds is
// the photo.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers at once RESULT_OK with KEY_CONTENT_TYPE as asked.
 */
public class CameraActivity extends Activity {
    /** Path of the file the photo is written to. */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    /** Whether the on-device quality check (CameraNativeHelper) guides the capture. */
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    /** Whether the caller itself runs CameraNativeHelper.init and release. */
    public static final String KEY_NATIVE_MANUAL = "nativeEnableManual";
    /** What is captured: "IDCardFront", "IDCardBack", "bankCard" or CONTENT_TYPE_GENERAL. */
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
        setResult(RESULT_OK, result);
        finish();
    }
}
