package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TakePhoto library's PermissionManager: the camera needs CAMERA and storage,
 * the gallery storage. Missing permissions are asked for, and a call held back meanwhile is made
 * once they are granted.
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 2001;

    public enum TPermissionType {
        WAIT, GRANTED, DENIED, NOT_NEED
    }

    /** NOT_NEED for a call needing no permission, GRANTED when all are held, else asks and WAIT. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String[] needed;
        if (method.getName().equals("onPickFromCapture")) {
            needed = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else if (method.getName().equals("onPickFromGallery")) {
            needed = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** The answer to this class's own request; NOT_NEED for any other request code. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        // An empty answer means the request was interrupted.
        if (grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** On GRANTED makes the held-back call, if any; on DENIED tells the listener the take failed. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getTarget(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(null, String.valueOf(e.getCause() != null ? e.getCause() : e));
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(null, "没有相机或存储权限");
        }
    }
}
