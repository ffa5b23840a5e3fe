/*
 * Runs the face-capture step of the flow. It shows a front-camera preview on a surface, sends the
 * user to OfflineFaceLivenessActivity for the actual capture, then shows the returned best image
 * and passes its path on to FaceCheckActivity. Two sides drive the preview: onResume and
 * surfaceChanged both call startPreview, while onPause and onStop call stopPreview. stopPreview
 * releases the camera, so the next start opens it again. The camera, cameraParams, surfaceHolder
 * and face flags are fields shared by all these callbacks, and onCreate must run first because it
 * reads the screen size used to pick the preview size.
 */
package cn.evnenix.mogo.dc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.common.Constants;
import cn.evnenix.mogo.dc.dto.ApplyIdInfo;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.utils.CameraPreviewUtils;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.ui.utils.CameraUtils;

import java.io.File;
import java.util.HashMap;

import org.xutils.x;

/*人脸采集*/
public class GatherFaceActivity extends BaseActivity implements Camera.ErrorCallback, Camera.PreviewCallback,
        SurfaceHolder.Callback, ILivenessStrategyCallback {

    @BindView(R.id.imageIv) ImageView imageIv;
    @BindView(R.id.resultTv) TextView resultTv;
    @BindView(R.id.nextTv) TextView nextTv;
    @BindView(R.id.tv_navi_back) ImageView naviBackIv;
    @BindView(R.id.tv_header) TextView headerTv;
    @BindView(R.id.imageSv) SurfaceView mSurfaceView;

    /**
     * Filled by startPreview with the chosen preview size, width and height swapped. A 1280x720
     * preview gives the rect (0, 0, 720, 1280).
     */
    private Rect previewRect = new Rect();
    /**
     * Copied from Constants in onCreate and passed to getBestPreview as the target size.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected int surfaceWidth = 0;
    protected int surfaceHeight = 0;
    protected int previewWidth;
    protected int previewHeight;
    /**
     * Set by openCamera and read by calculateDisplayOrientation, so orientation can only be worked
     * out after a camera is open.
     */
    protected int cameraId;
    protected int displayOrientation;
    protected Camera camera;
    protected Camera.Parameters cameraParams;
    protected ILivenessStrategy faceHelper;
    protected SurfaceHolder surfaceHolder;
    protected boolean surfaceReady = false;
    /**
     * Becomes true on the first OK liveness result. After that, onLivenessCompletion and
     * onPreviewFrame return at once.
     */
    protected boolean faceCaptured = false;
    protected FaceConfig faceConfig;
    /**
     * Stays empty until onActivityResult receives a successful capture. The nextTv click forwards
     * it as imagePath.
     */
    private String bestImagePath="";
    ApplyIdInfo applyInfo;
    /**
     * Returns null when the device reports no cameras. The loop stops at the first front-facing
     * camera. If none is found, cameraIndex ends equal to the count and camera 0 is opened. With
     * camera 0 facing back and camera 1 facing front, it opens 1 and sets cameraId to 1. With a
     * single back camera, it opens 0. Camera.open can throw, and startPreview catches that.
     */
    private Camera openCamera() {

        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            return null;
        }
        // 优先打开前置摄像头，没有则打开第一个摄像头
        int cameraIndex;
        for (cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
        }
        Camera camera;
        if (cameraIndex < numberOfCameras) {
            camera = Camera.open(cameraIndex);
            cameraId = cameraIndex;
        } else {
            camera = Camera.open(0);
            cameraId = 0;
        }

        return camera;
    }
    /**
     * Runs from onResume and again from surfaceChanged, so it can run several times per session.
     * An existing camera and cameraParams are reused. If no camera opens it returns with no
     * preview. If starting fails, the camera is released and the field is cleared, so the next
     * call opens it again.
     */
    protected void startPreview() {
        if (mSurfaceView == null || mSurfaceView.getHolder() == null) {
        } else {
            surfaceHolder = mSurfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }

        if (camera == null) {
            try {
                camera = openCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (camera == null) {
            return;
        }
        if (cameraParams == null) {
            cameraParams = camera.getParameters();
        }
        cameraParams.setPictureFormat(PixelFormat.JPEG);
        // 设置预览方向
        int displayOrientation = calculateDisplayOrientation(this);
        camera.setDisplayOrientation(displayOrientation);
        // The JPEG rotation parameter takes the same angle as the display, so captured pictures
        // match what the preview shows.
        cameraParams.set("rotation", displayOrientation);
        this.displayOrientation = displayOrientation;
        // 设置预览大小,全屏预览
        Point point = CameraPreviewUtils.getBestPreview(cameraParams, new Point(screenWidth, screenHeight));
        previewWidth = point.x;
        previewHeight = point.y;
        if (faceHelper != null) {
            faceHelper.setPreviewDegree(displayOrientation);
        }
        previewRect.set(0, 0, previewHeight, previewWidth);
        cameraParams.setPreviewSize(previewWidth, previewHeight);
        // The parameters must be applied before startPreview, or the new preview size would not
        // take effect.
        camera.setParameters(cameraParams);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Stopping first lets a repeat call from surfaceChanged restart a running preview on
            // the current holder.
            camera.stopPreview();
            camera.setErrorCallback(this);
            // From here on, every preview frame is delivered to onPreviewFrame on this activity.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
            return;
        }
    }
    /**
     * Callbacks are cleared before stopping so no frame or error arrives during teardown. The
     * finally block releases the camera and nulls it even if stopping throws. cameraParams is
     * kept, so the next startPreview reuses that object.
     */
    protected void stopPreview() {
        if (camera != null) {
            try {
                camera.setErrorCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
        // With the callback removed, surfaceChanged can no longer restart the preview while the
        // activity is paused. onResume adds the callback back through startPreview.
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        if (faceHelper != null) {
            faceHelper = null;
        }
    }
    /**
     * Turns the screen rotation into the clockwise angle for setDisplayOrientation. If the SDK
     * check fails, the result is just (360 - degrees) % 360. For a front camera, the mirrored
     * image needs the sum of sensor and screen angles negated. Sensor 270 at rotation 0 gives (270
     * + 0) % 360 = 270, then (360 - 270) % 360 = 90. A back camera uses the sensor angle minus the
     * screen angle. Sensor 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
     */
    private int calculateDisplayOrientation(Context context) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int orientation = (0 - degrees + 360) % 360;
        if (com.baidu.idl.face.platform.utils.APIUtils.hasGingerbread()) {
            android.hardware.Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = (cameraInfo.orientation + degrees) % 360;
                orientation = (360 - orientation) % 360;
            } else {
                orientation = (cameraInfo.orientation - degrees + 360) % 360;
            }
        }
        return orientation;
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each size change restarts the preview. A holder without a surface is ignored.
        surfaceWidth = width;
        surfaceHeight = height;
        if (holder.getSurface() == null) {
            return;
        }
        startPreview();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (faceCaptured) {
            return;
        }
    }
    /**
     * Only the first OK result counts. faceCaptured then blocks any later calls and preview
     * frames, and results other than OK leave the flag unchanged.
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum result, String base64ImageCropHighQuality,
                  HashMap<String, String> base64ImageBestQuality) {
        if (faceCaptured) {
            return;
        }
            if (result == FaceStatusEnum.OK) {
                com.baidu.aip.face.stat.Ast.getInstance().faceHit();
                faceCaptured = true;

            }
    }
    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }
    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }
    /**
     * faceHelper.reset() runs before the helper is dropped in stopPreview. After onPause the camera
     * field is already null, so the second stopPreview only removes the holder callback.
     */
    @Override
    public void onStop() {
        if (faceHelper != null) {
            faceHelper.reset();
        }
        super.onStop();
        stopPreview();
        com.baidu.aip.face.stat.Ast.getInstance().immediatelyUpload();
    }
    @Override
    public void onError(int i, Camera camera) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_face);
        headerTv.setText("第二步");
        naviBackIv.setVisibility(View.VISIBLE);
        // The launching intent must carry extras holding applyVerifyTemplate. If getExtras returns
        // null, this line throws a NullPointerException.
        applyInfo=(ApplyIdInfo)getIntent().getExtras().getSerializable("applyVerifyTemplate");
        // Keeps the screen on while the preview is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        com.baidu.aip.face.stat.Ast.getInstance().init(getApplicationContext(), "3.1.0.0", "facenormal");
        // 屏幕尺寸，用于选择预览大小
        screenWidth = Constants.ScreenWidth;
        screenHeight = Constants.ScreenHeight;
        com.baidu.idl.face.platform.ui.FaceSDKResSettings.initializeResId();
        faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        // Registers this activity for surface events, so surfaceChanged starts the preview once
        // the surface has a size.
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setSizeFromLayout();
        surfaceHolder.addCallback(this);
        // The push-buffer type is needed for camera preview surfaces on old Android versions.
        // Newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * gatherFaceBtn opens the liveness screen with request code 1, which onActivityResult checks.
     * nextTv forwards this screen's extras, plus the captured imagePath, to FaceCheckActivity.
     */
    @OnClick({R.id.gatherFaceBtn, R.id.tv_navi_back, R.id.nextTv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gatherFaceBtn:
                startActivityForResult(OfflineFaceLivenessActivity.class, 1);
                break;
            case R.id.tv_navi_back:
                finish();
                break;
            case R.id.nextTv:
                Bundle bundle=getIntent().getExtras();
                bundle.putString("imagePath",bestImagePath);
                startActivityWithBundle(FaceCheckActivity.class,bundle);
                break;
        }
    }

    /**
     * Request codes other than 1 are ignored. On RESULT_OK, the preview surface is hidden, the
     * captured image is shown and nextTv appears. On any other result, only the message changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                resultTv.setText("人脸信息采集成功,请继续点下一步对比");
                bestImagePath = data.getStringExtra("bestimage_path");
                imageIv.setVisibility(View.VISIBLE);
                mSurfaceView.setVisibility(View.GONE);
                File file=new File(bestImagePath);
                // The image is bound only if the file exists on disk. nextTv is shown either way.
                if(file.exists()){
                    x.image().bind(imageIv,bestImagePath);
                }
                nextTv.setVisibility(View.VISIBLE);

            }else{
                resultTv.setText("人脸信息采集失败,请重新采集");
            }
        }

    }
}
