/*
 * Deletes folder trees and gives the fixed photo path inside the app's private files folder.
 */
package cn.evnenix.mogo.dc.util;

import android.content.Context;

import java.io.File;

/**
 * Local file helpers. App files live under context.getFilesDir().
 */
public class FileUtil {

    /**
     * Deletes the folder at path with everything in it, the folder itself included. A plain file
     * is deleted too, and a missing path is left alone.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there and leaves only the delete below.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child.getAbsolutePath());
            }
        }
        // delete's result is not checked, so an entry that cannot be removed stays and no error is
        // reported.
        dir.delete();
    }

    /**
     * The file the OCR camera writes its photo to; each photo replaces the last.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
