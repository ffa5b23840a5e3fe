// Stand-in for the Baidu face platform's FaceSDKManager: the licence and the liveness settings.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.facesdk.FaceSDK;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the licence file (in assets) issued for licenseId; false when it is refused. No
     * licence ships, so it is refused, and the face tracker stays off.
     */
    public boolean initialize(Context context, String licenseId, String licenseFileName) {
        return FaceSDK.initLicense(context, licenseId, licenseFileName);
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
