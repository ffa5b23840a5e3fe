// Stand-in for the Baidu face platform's action-liveness strategy: runs each camera frame through
// the face tracker (track/FaceTrackHelper) and checks the asked actions in turn.
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.DetectionResult;
import com.baidu.idl.face.platform.model.FaceInfo;
import com.baidu.idl.face.platform.track.FaceTrackHelper;
import com.baidu.idl.face.platform.ui.FaceSDKResSettings;
import com.baidu.idl.facesdk.FaceTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The actions are FaceConfig's list, shuffled and cut to livenessRandomCount when random. Frames
 * darker than brightnessValue are skipped when checkFaceQuality. A blink is eyes seen shut then
 * open; head moves are the tracker's angles past headPitchValue / headYawValue (pitch below zero
 * is up, yaw below zero is left). After the last action it reports OK with the tracker's best face
 * image. Without a licence the tracker finds no face, so it never does.
 */
public class LivenessStrategy implements ILivenessStrategy {
    private final ILivenessStrategyCallback callback;
    private final FaceConfig config;
    private final FaceTrackHelper trackHelper = new FaceTrackHelper(new FaceTracker());
    private final List<LivenessTypeEnum> actions = new ArrayList<>();
    private int actionIndex;
    private boolean faceFound;
    private boolean eyesShutSeen;
    private boolean completed;

    public LivenessStrategy(ILivenessStrategyCallback callback) {
        this.callback = callback;
        config = FaceSDKManager.getInstance().getFaceConfig();
        if (config.livenessTypeList != null) {
            actions.addAll(config.livenessTypeList);
        }
        if (config.livenessRandom) {
            Collections.shuffle(actions);
            if (config.livenessRandomCount < actions.size()) {
                actions.subList(config.livenessRandomCount, actions.size()).clear();
            }
        }
    }

    /** The actions asked, in order. */
    public List<LivenessTypeEnum> getActions() {
        return actions;
    }

    public boolean isFaceFound() {
        return faceFound;
    }

    @Override
    public void setPreviewDegree(int degree) {
        trackHelper.setRotation(degree);
    }

    @Override
    public void reset() {
        trackHelper.reset();
        actionIndex = 0;
        faceFound = false;
        eyesShutSeen = false;
        completed = false;
    }

    /** Checks one NV21 preview frame. */
    public void livenessStrategy(byte[] frame, int width, int height) {
        if (completed || (config.checkFaceQuality && brightness(frame, width, height) < config.brightnessValue)) {
            return;
        }
        DetectionResult result = trackHelper.detect(frame, width, height);
        FaceInfo face = result == null ? null : result.getFaces()[0];
        if (face == null || result.getStatus() != FaceStatus.OK) {
            return;
        }
        faceFound = true;
        if (actionIndex < actions.size() && actionDone(actions.get(actionIndex), face)) {
            actionIndex++;
            eyesShutSeen = false;
        }
        if (actionIndex < actions.size()) {
            return;
        }
        ArrayList<String> images = trackHelper.getFaceImages();
        if (images.isEmpty() || images.get(0) == null) {
            return;
        }
        completed = true;
        HashMap<String, String> imageMap = new HashMap<>();
        imageMap.put("bestImage0", images.get(0));
        callback.onLivenessCompletion(FaceStatusEnum.OK, FaceSDKResSettings.getTip(FaceStatusEnum.OK), imageMap);
    }

    private boolean actionDone(LivenessTypeEnum action, FaceInfo face) {
        switch (action) {
            case Eye:
                if (!face.isEyesOpen()) {
                    eyesShutSeen = true;
                    return false;
                }
                return eyesShutSeen;
            case Mouth:
                return face.isMouthOpen();
            case HeadUp:
                return face.getPitch() <= -config.headPitchValue;
            case HeadDown:
                return face.getPitch() >= config.headPitchValue;
            case HeadLeft:
                return face.getYaw() <= -config.headYawValue;
            default:
                return face.getYaw() >= config.headYawValue;
        }
    }

    /** Mean of the frame's Y (luma) plane, 0-255. */
    private static float brightness(byte[] frame, int width, int height) {
        int count = Math.min(frame.length, width * height);
        long sum = 0;
        for (int i = 0; i < count; i++) {
            sum += frame[i] & 0xff;
        }
        return count == 0 ? 0 : (float) sum / count;
    }
}
