/*
 * Mutable statics with no synchronisation, plus fixed strings for the face SDK licence and the
 * update download.
 */
package cn.evnenix.mogo.dc.common;

import android.os.Environment;

/**
 * App-wide values. ScreenWidth and ScreenHeight are set by MainActivity when it starts; NeedReload
 * asks MainActivity to reload its pages on the next resume.
 */
public class Constants {
    /**
     * Zero until MainActivity has set them.
     */
    public static int ScreenWidth;
    public static int ScreenHeight;

    public static boolean NeedReload = false;

    /**
     * Face SDK licence id and licence file name. No licence file ships with the app, so the SDK
     * refuses to start.
     */
    public static final String BAIDUYUN_FACE_LICENSE_ID = "mogo-face-android";
    public static final String BAIDUYUN_FACE_LICENSE_FILE_NAME = "idl-license.face-android";

    /**
     * Folder on external storage the update APK is downloaded to.
     */
    public static final String APP_DATA_DOWNLOAD_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/mogo/download";
    /**
     * Joined to APP_DATA_DOWNLOAD_PATH to name the file; that path is built once, when the class
     * loads.
     */
    public static final String VERSION_DOWNLOAD_APK_NAME = "mogo.apk";
}
