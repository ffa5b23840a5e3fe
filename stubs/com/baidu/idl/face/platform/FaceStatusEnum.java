// Stand-in for the Baidu face platform's FaceStatusEnum: how a liveness check ended.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    /** The actions were all seen and a best image taken. */
    OK,
    /** No face was found in time. */
    Error_DetectTimeout,
    /** A face was found but the actions were not all seen in time. */
    Error_LivenessTimeout,
    /** The check as a whole ran out of time. */
    Error_Timeout
}
