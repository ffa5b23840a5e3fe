// Stand-in for the Baidu face platform UI's FaceSDKResSettings, which hands the SDK the tip texts
// of the liveness screen.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class FaceSDKResSettings {
    private static final Map<Enum<?>, String> TIPS = new HashMap<>();

    /** Sets the tips of the timeout and of each action. */
    public static void initializeResId() {
        TIPS.put(FaceStatusEnum.Error_DetectTimeout, "未检测到人脸，采集超时");
        TIPS.put(LivenessTypeEnum.Eye, "眨眨眼");
        TIPS.put(LivenessTypeEnum.Mouth, "张张嘴");
        TIPS.put(LivenessTypeEnum.HeadUp, "缓慢抬头");
        TIPS.put(LivenessTypeEnum.HeadDown, "缓慢低头");
        TIPS.put(LivenessTypeEnum.HeadLeft, "向左缓慢转头");
        TIPS.put(LivenessTypeEnum.HeadRight, "向右缓慢转头");
    }

    /** The tip of a FaceStatusEnum or LivenessTypeEnum; null before initializeResId. */
    public static String getTip(Enum<?> key) {
        return TIPS.get(key);
    }
}
