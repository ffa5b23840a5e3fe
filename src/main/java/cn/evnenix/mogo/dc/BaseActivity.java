/*
 * Gives each subclass shared setup: a white status bar, view binding after each setContentView,
 * intent helpers, and a TakePhoto instance with permission routing. onCreate builds the TakePhoto
 * proxy and registers the activity with AppManager, and onDestroy hands it to
 * AppManager.finishActivity. invoke stores any request whose permission check returns WAIT, and
 * onRequestPermissionsResult later passes that stored request to PermissionManager, so the two
 * work as a pair. Of the photo callbacks, only takeFail does anything by default.
 */
package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.evnenix.mogo.dc.util.AppManager;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Holds only the latest request waiting on a permission answer; a newer WAIT overwrites it.
     */
    private InvokeParam pendingRequest;
    protected TakePhoto takePhoto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before super.onCreate returns to a subclass, so subclass code can use takePhoto
        // directly.
        takePhoto = getTakePhoto();
        setStatusBarColor(Color.parseColor("#ffffffff"));
        AppManager.addActivity(this);
    }
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 the window keeps its theme's status bar colour.
            getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, LIGHT_STATUS_BAR draws dark icons so they stay visible on the
            // white bar, and LAYOUT_FULLSCREEN lets content lay out beneath the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.finishActivity(this);
    }


    /**
     * 重写布局
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here fills a subclass's @BindView fields as soon as it sets its layout.
        ButterKnife.bind(this);
    }

    /**
     * 重写布局
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    /**
     * 重写布局
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    /**
     * 不带任何参数的跳转
     *
     * @param clazz 目标类
     */
    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 带Bundle的跳转
     *
     * @param clazz  目标类
     * @param bundle 参数
     */
    public void startActivityWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转加参数
     *
     * @param clazz 目标类
     * @param key   参数key
     * @param value 参数值
     */
    public void startActivityWithExtra(Class<?> clazz, String key, String value) {
        Intent intent = new Intent(this, clazz);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 带跳转的方法
     *
     * @param cls         目标类
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * 带跳转的方法
     *
     * @param cls         目标类
     * @param requestCode 请求码
     * @param bundle      参数
     */
    public void startActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带跳转的方法
     *
     * @param cls         目标类
     * @param requestCode 请求码
     * @param key         参数key
     * @param value       参数值
     */
    public void startActivityForResultWithExtra(Class<?> cls, int requestCode, String key, String value) {
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The impl is bound through TakePhotoInvocationHandler with this activity, which also
            // implements InvokeListener (see invoke).
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw result is turned into a TPermissionType and applied to pendingRequest, with this
        // activity receiving the outcome.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingRequest, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT is remembered; other results are returned without storing anything.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.pendingRequest = invokeParam;
        }
        return type;
    }

    /**
     * Does nothing here, so a subclass must override it to receive the result.
     */
    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failure shows a short toast with the library's message after "Error:".
        Toast.makeText(this, "Error:" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelling is ignored unless a subclass overrides this.
     */
    @Override
    public void takeCancel() {

    }

    public Uri createImageUri() {
        // Example: at 12345 ms the file is <external storage>/temp/12345.jpg. Two calls within the
        // same millisecond get the same name.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates temp and any missing parents before the Uri is returned; the image file itself
        // is not created.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }
}
