package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.model.TResult;

/**
 * Stand-in for the TakePhoto library's TakePhoto: takes a picture with the camera or picks one
 * from the gallery and reports the result to a TakeResultListener.
 */
public interface TakePhoto {
    /** Starts the camera, which saves the picture at outPutUri (a file:// Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Starts a picker of an image from the gallery. */
    void onPickFromGallery();

    /** Must be handed the host's activity results; it answers those of its own requests. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
