// Stand-in for the Baidu face platform's FaceStatus: the tracker's verdict on one frame.
package com.baidu.idl.face.platform;

public enum FaceStatus {
    OK, Detect_NoFace, Detect_PitchOutOfDownMaxRange, Detect_PitchOutOfUpMaxRange,
    Detect_PitchOutOfLeftMaxRange, Detect_PitchOutOfRightMaxRange, Detect_PoorIllumintion,
    Detect_DataNotReady, Detect_DataHitOne, Detect_DataHitLast, Detect_ImageBlured,
    Detect_OccLeftEye, Detect_OccRightEye, Detect_OccNose, Detect_OccMouth, Detect_OccLeftContour,
    Detect_OccRightContour, Detect_OccChin, Detect_FaceNotComplete
}
