// Stand-in for the Baidu face platform UI's FaceLivenessActivity: the liveness screen, a front
// camera preview with a tip, whose LivenessStrategy checks each preview frame.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.LivenessStrategy;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.utils.CameraUtils;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The check runs from onResume with FaceSDKManager's FaceConfig. Unless it ends sooner, it ends
 * TIMEOUT_MS later with Error_DetectTimeout (no face found) or Error_LivenessTimeout (actions
 * unfinished); with no camera or no licence that is how it ends. Subclasses decide what each end
 * does after calling super.onLivenessCompletion.
 */
public class FaceLivenessActivity extends Activity implements ILivenessStrategyCallback,
        SurfaceHolder.Callback, Camera.PreviewCallback {
    /** Time for finding a face and doing the actions, in ms. */
    private static final long TIMEOUT_MS = 15000;

    /** True once the check ended OK. */
    protected boolean mIsCompletion = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            FaceStatusEnum status = strategy.isFaceFound()
                    ? FaceStatusEnum.Error_LivenessTimeout : FaceStatusEnum.Error_DetectTimeout;
            onLivenessCompletion(status, FaceSDKResSettings.getTip(status), null);
        }
    };
    private SurfaceView surfaceView;
    private TextView tipView;
    private Camera camera;
    private int cameraId;
    private Point previewSize;
    private LivenessStrategy strategy;
    private boolean ended;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceSDKResSettings.initializeResId();
        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(this);
        tipView.setTextSize(20);
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ended) {
            return;
        }
        strategy = new LivenessStrategy(this);
        List<String> tips = new ArrayList<>();
        for (LivenessTypeEnum action : strategy.getActions()) {
            tips.add(FaceSDKResSettings.getTip(action));
        }
        tipView.setText("请把脸放在画面中，依次" + TextUtils.join("、", tips));
        camera = openCamera();
        startPreview();
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    protected void onPause() {
        stopLiveness();
        super.onPause();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        ended = true;
        mIsCompletion = status == FaceStatusEnum.OK;
        stopLiveness();
        tipView.setText(message);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (strategy != null && previewSize != null) {
            strategy.livenessStrategy(data, previewSize.x, previewSize.y);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** The front camera, else the first; null when there is none or it won't open. */
    private Camera openCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w("FaceLivenessActivity", "Camera did not open", e);
            return null;
        }
    }

    /** (Re)starts the preview once both the camera and the surface are there. */
    private void startPreview() {
        SurfaceHolder holder = surfaceView.getHolder();
        if (camera == null || strategy == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Point screen = new Point();
        getWindowManager().getDefaultDisplay().getSize(screen);
        previewSize = CameraPreviewUtils.getBestPreview(parameters, screen);
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        int degree = displayOrientation();
        try {
            camera.stopPreview();
            camera.setParameters(parameters);
            camera.setDisplayOrientation(degree);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            strategy.setPreviewDegree(degree);
        } catch (Exception e) {
            Log.w("FaceLivenessActivity", "Preview did not start", e);
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
    }

    /** The rotation that shows the camera's picture upright on this display. */
    private int displayOrientation() {
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void stopLiveness() {
        handler.removeCallbacks(timeout);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
    }
}
