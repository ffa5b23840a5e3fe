/*
 * Plain holder for one detection pass: faces, a status, an int array and a capture time, filled by
 * setters and read back by getters; the timestamp has only a setter, so it cannot be read back
 * here.
 */
package com.baidu.idl.face.platform.model;

import com.baidu.idl.face.platform.FaceStatus;

/**
 * 人脸检测结果
 */
public class DetectionResult {

    private FaceInfo[] faces;
    private FaceStatus status;
    private int[] faceIndexes;
    private long timestamp;

    public FaceInfo[] getFaces() {
        return faces;
    }

    public void setFaces(FaceInfo[] faces) {
        this.faces = faces;
    }

    public FaceStatus getStatus() {
        return status;
    }

    public void setStatus(FaceStatus status) {
        this.status = status;
    }

    public int[] getFaceIndexes() {
        return faceIndexes;
    }

    public void setFaceIndexes(int[] faceIndexes) {
        this.faceIndexes = faceIndexes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
