// Stand-in for the Baidu face platform UI's FaceLivenessActivity: the liveness screen. Its checks
// run in the native face tracker, which works only under a licence; none ships, so this screen
// shows the actions asked and ends when its time runs out.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The check starts from onResume with FaceSDKManager's FaceConfig: the actions are its list,
 * shuffled and cut to livenessRandomCount when random. Unless it ends sooner, it ends TIMEOUT_MS
 * later with Error_DetectTimeout (no face found). Subclasses decide what each end does after
 * calling super.onLivenessCompletion.
 */
public class FaceLivenessActivity extends Activity implements ILivenessStrategyCallback {
    /** Time for finding a face and doing the actions, in ms. */
    private static final long TIMEOUT_MS = 15000;

    /** True once the check ended OK. */
    protected boolean mIsCompletion = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout,
                    FaceSDKResSettings.getTip(FaceStatusEnum.Error_DetectTimeout), null);
        }
    };
    private TextView tipView;
    private boolean ended;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceSDKResSettings.initializeResId();
        tipView = new TextView(this);
        tipView.setTextSize(20);
        tipView.setGravity(Gravity.CENTER);
        setContentView(tipView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ended) {
            return;
        }
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> actions = new ArrayList<>();
        if (config.livenessTypeList != null) {
            actions.addAll(config.livenessTypeList);
        }
        if (config.livenessRandom) {
            Collections.shuffle(actions);
            actions = actions.subList(0, Math.min(config.livenessRandomCount, actions.size()));
        }
        List<String> tips = new ArrayList<>();
        for (LivenessTypeEnum action : actions) {
            tips.add(FaceSDKResSettings.getTip(action));
        }
        tipView.setText("请把脸放在画面中，依次" + TextUtils.join("、", tips));
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeout);
        super.onPause();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        ended = true;
        mIsCompletion = status == FaceStatusEnum.OK;
        handler.removeCallbacks(timeout);
        tipView.setText(message);
    }
}
