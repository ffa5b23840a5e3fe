/*
 * Extends the Baidu face SDK's liveness screen. On create, it initializes the SDK license and
 * writes a FaceConfig asking for two random actions out of six, with quality checks and sound.
 * When the SDK reports completion, the "bestImage0" base64 image is decoded, saved as a JPEG temp
 * file, and its path is returned under "bestimage_path". Timeout statuses finish with
 * RESULT_CANCELED.
 */
package cn.evnenix.mogo.dc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import cn.evnenix.mogo.dc.common.Constants;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineFaceLivenessActivity extends FaceLivenessActivity {

    private AlertDialog.Builder dialogBuilder;

    private String bestImagePath;	//最优图存储路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the dialog builder and before any liveness work, because
        // configureLiveness reads its config from the initialized manager.
        initLicense();

        dialogBuilder = new AlertDialog.Builder(this);
    }

    /**
     * 判断授权，设置活体配置信息
     */
    private void initLicense() {
        // 初始化人脸SDK授权
        FaceSDKManager.getInstance().initialize(OfflineFaceLivenessActivity.this, Constants.BAIDUYUN_FACE_LICENSE_ID, Constants.BAIDUYUN_FACE_LICENSE_FILE_NAME);
        configureLiveness();
    }

    /**
     * 配置活体检测参数
     */
    private void configureLiveness(){
        // 获取Liveness实例配置SDK检测参数
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        // This is the pool of candidate actions; with random mode on and a count of 2, two of
        // these six are asked for.
        List<LivenessTypeEnum> livenessArray = new ArrayList<LivenessTypeEnum>();
        livenessArray.add(LivenessTypeEnum.Mouth);
        livenessArray.add(LivenessTypeEnum.Eye);
        livenessArray.add(LivenessTypeEnum.HeadUp);
        livenessArray.add(LivenessTypeEnum.HeadDown);
        livenessArray.add(LivenessTypeEnum.HeadLeft);
        livenessArray.add(LivenessTypeEnum.HeadRight);
        //动作活体
        faceConfig.setLivenessTypeList(livenessArray);

        faceConfig.setLivenessRandom(true);
        faceConfig.setLivenessRandomCount(2);

        faceConfig.setBlurnessValue(0.5f);
        faceConfig.setBrightnessValue(40.0f);
        faceConfig.setCropFaceValue(400);

        faceConfig.setHeadPitchValue(10);
        faceConfig.setHeadRollValue(10);
        faceConfig.setHeadYawValue(10);
        faceConfig.setMinFaceSize(200);
        faceConfig.setNotFaceValue(0.6f);
        faceConfig.setOcclusionValue(0.5f);

        faceConfig.setCheckFaceQuality(true);
        faceConfig.setSound(true);
        // The edited config is written back so the SDK applies it.
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        // The base class handles the status first; mIsCompletion is inherited from it.
        super.onLivenessCompletion(status, message, base64ImageMap);

        // Success needs both OK and mIsCompletion. Any status other than OK or one of the three timeouts
        // leaves the screen open.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveBestImage(base64ImageMap);

            Intent intent = new Intent();
            intent.putExtra("bestimage_path", bestImagePath);
            // A best image that could not be stored gives no path, so the capture fails.
            setResult(bestImagePath != null ? RESULT_OK : RESULT_CANCELED, intent);
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout){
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
        // decodeByteArray returns null for bytes it cannot decode as an image.
        Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage0"));
        try {
            // The file is created in the default temp directory with a unique name, so each
            // capture gets its own file.
            File file = File.createTempFile("face", ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            // The JPEG quality is set to 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
            // The path is set only after the write and close succeed, so an IOException leaves it
            // unset.
            bestImagePath = file.getAbsolutePath();

        } catch (IOException e) {
            // The exception is only logged; bestImagePath keeps its earlier value.
            e.printStackTrace();
        }
    }

    private Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
