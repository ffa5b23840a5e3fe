package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import cn.evnenix.mogo.dc.common.Constants;

import com.baidu.idl.face.platform.a_2;
import com.baidu.idl.face.platform.c_2;
import com.baidu.idl.face.platform.d_2;
import com.baidu.idl.face.platform.i;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the action liveness check. On success it returns the best frame as a JPEG file path under
 * the "bestimage_path" extra with RESULT_OK.
 */
public class OfflineFaceLivenessActivity extends FaceLivenessActivity {

    private AlertDialog.Builder dialogBuilder;

    private String bestImagePath;	//最优图存储路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Licence setup and the liveness configuration run right after super.onCreate.
        initLicense();

        dialogBuilder = new AlertDialog.Builder(this);
    }

    /**
     * 判断授权，设置活体配置信息
     */
    private void initLicense() {
        // 初始化人脸SDK授权
        c_2.a().a(OfflineFaceLivenessActivity.this, Constants.BAIDUYUN_FACE_LICENSE_ID, Constants.BAIDUYUN_FACE_LICENSE_FILE_NAME);
        // The liveness parameters are applied only after the licence call.
        configureLiveness();
    }

    /**
     * 配置活体检测参数
     */
    private void configureLiveness(){
        // 获取Liveness实例配置SDK检测参数
        a_2 livenessTypeList = c_2.a().b();
        // Six actions are listed, in this order.
        List<i> livenessArray = new ArrayList<i>();
        livenessArray.add(i.Mouth);
        livenessArray.add(i.Eye);
        livenessArray.add(i.HeadUp);
        livenessArray.add(i.HeadDown);
        livenessArray.add(i.HeadLeft);
        livenessArray.add(i.HeadRight);
        //动作活体
        livenessTypeList.a(livenessArray);

        livenessTypeList.c(true);
        livenessTypeList.f(2);

        livenessTypeList.b(0.5f);
        livenessTypeList.a(40.0f);
        livenessTypeList.d(400);

        livenessTypeList.a(10);
        livenessTypeList.c(10);
        livenessTypeList.b(10);
        livenessTypeList.e(200);
        livenessTypeList.d(0.6f);
        livenessTypeList.c(0.5f);

        livenessTypeList.a(true);
        livenessTypeList.b(true);
        c_2.a().a(livenessTypeList);
    }

    @Override
    public void a(d_2 status, String message, HashMap<String, String> base64ImageMap) {
        // super runs first, so the base activity handles every status before this method decides
        // whether to close.
        super.a(status, message, base64ImageMap);

        // Success needs both OK and w. Any status other than OK or one of the three timeouts
        // leaves the screen open.
        if (status == d_2.OK && w) {
            saveBestImage(base64ImageMap);

            Intent intent = new Intent();
            intent.putExtra("bestimage_path", bestImagePath);
            setResult(RESULT_OK, intent);
            finish();
        } else if (status == d_2.Error_DetectTimeout ||
                status == d_2.Error_LivenessTimeout ||
                status == d_2.Error_Timeout){
            // Timeouts end with RESULT_CANCELED and no path extra.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 存储活体的最优图
     */
    private void saveBestImage(HashMap<String, String> base64ImageMap) {
        // Only the "bestImage0" entry is used.
        Bitmap bitmap = a(base64ImageMap.get("bestImage0"));
        try {
            // Every success creates a new file in the default temp directory, named face*.jpg.
            File file = File.createTempFile("face", ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG quality 80 on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
            bestImagePath = file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
