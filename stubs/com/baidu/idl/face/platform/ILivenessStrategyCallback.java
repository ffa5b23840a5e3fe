// Stand-in for the Baidu face platform's ILivenessStrategyCallback: receives a liveness check's end.
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface ILivenessStrategyCallback {
    /**
     * @param status  how the check ended
     * @param message the tip shown for it
     * @param base64ImageMap on OK, "bestImage0" = the best face image as base64 JPEG
     */
    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
