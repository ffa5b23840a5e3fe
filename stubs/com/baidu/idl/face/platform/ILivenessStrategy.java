// Stand-in for the Baidu face platform's ILivenessStrategy: a liveness check fed by camera frames.
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {
    /** The clockwise rotation (0-360) that turns a camera frame upright. */
    void setPreviewDegree(int degree);

    /** Starts the check over. */
    void reset();
}
