/*
 * Wraps one tracked face: loadFaceData copies the passed object's fields into it, the attribute
 * getters read flags from an 11-entry int array, the angle getters read and cache entries of the
 * angles array, and countPointsOutside walks the 72 landmarks as x,y pairs grouped by facial part
 * to count how many fall outside a rectangle. Arrays are taken by reference, so this object sees
 * any later change made to them.
 */
package com.baidu.idl.face.platform.model;

import android.graphics.Rect;

/**
 * 人脸检测结果信息
 */
public class FaceInfo {
    /**
     * Must equal both the number of landmark groups and the number of GROUP_SIZES entries, since
     * countPointsOutside indexes both with the same loop counter.
     */
    private static int LANDMARK_GROUP_COUNT = 9;

    /**
     * 以下是人脸对应关键点的分组和索引
     */
    private static int[] FACE_CONTOUR = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Some groups repeat their first index at or near the end, so the pair walk returns to that
     * point and visits it again.
     */
    private static int[] LEFT_EYEBROW = new int[]{13, 14, 15, 16, 17, 18, 19, 20, 13, 21};
    private static int[] RIGHT_EYEBROW = new int[]{22, 23, 24, 25, 26, 27, 28, 29, 22};
    private static int[] LEFT_EYE = new int[]{30, 31, 32, 33, 34, 35, 36, 37, 30, 38};
    private static int[] RIGHT_EYE = new int[]{39, 40, 41, 42, 43, 44, 45, 46, 39};
    private static int[] NOSE = new int[]{47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 47};
    private static int[] NOSE_TIP = new int[]{51, 57, 52};
    private static int[] MOUTH_OUTER = new int[]{58, 59, 60, 61, 62, 63, 64, 65, 58};
    private static int[] MOUTH_INNER = new int[]{58, 66, 67, 68, 62, 69, 70, 71, 58};
    /**
     * Each entry must equal the length of the matching group array above; the loop reads index
     * size+1, so a larger value would run past the end of the group.
     */
    private static int[] GROUP_SIZES = new int[]{13, 10, 9, 10, 9, 11, 3, 9, 9};

    /**
     * 点坐标数组 [x0, y0, x1, y1…]  长度 144
     */
    public int[] landmarkPoints;

    private int faceId;
    private int faceLeft;
    private int faceTop;
    private int faceSize;
    private float score;

    private int quality;

    /**
     * 人脸角度
     */
    private float[] angles;

    /**
     * 人脸属性数组，长度 11，值为 1 表示拥有相应属性
     */
    private int[] attributes;

    /**
     * 俯仰角
     */
    private float pitch;
    /**
     * 偏航角
     */
    private float yaw;

    /**
     * 拷贝人脸数据
     */
    public void loadFaceData(com.baidu.idl.facesdk.a faceData) {
        faceId = faceData.a;
        faceLeft = faceData.b;
        faceTop = faceData.c;
        faceSize = faceData.d;
        score = faceData.e;
        // Array fields are assigned, not copied, so landmarkPoints, angles and attributes share
        // storage with the passed object.
        landmarkPoints = faceData.f;
        quality = faceData.g;
        angles = faceData.h;
        attributes = faceData.i;
    }

    /**
     * 获取图像清晰度
     */
    public int getQuality() {
        return quality;
    }

    /**
     * 是否正脸
     */
    public boolean isFrontal() {
        // Every attribute check first requires exactly 11 entries; a null or differently sized
        // array makes it return false rather than throw.
        return ((attributes != null) && (attributes.length == 11)) && (1 == attributes[0]);
    }

    /**
     * 是否微笑
     */
    public boolean isSmiling() {
        return ((attributes != null) && (attributes.length == 11)) && (1 == attributes[3]);
    }

    public boolean isLeftEyeOpen() {
        return ((attributes != null) && (attributes.length == 11)) && (1 == attributes[5]);
    }

    public boolean isRightEyeOpen() {
        return ((attributes != null) && (attributes.length == 11)) && (1 == attributes[6]);
    }

    public boolean isEyesOpen() {
        // True when either eye flag is set, not only when both are.
        return ((attributes != null) && (attributes.length == 11)) && ((1 == attributes[5]) || (1 == attributes[6]));
    }

    /**
     * 是否张嘴
     */
    public boolean isMouthOpen() {
        return ((attributes != null) && (attributes.length == 11))
                && (1 == attributes[8]);
    }

    /**
     * 是否露下巴
     */
    public boolean isChinVisible() {
        return ((attributes != null) && (attributes.length == 11)) && (1 == attributes[9]);
    }

    /**
     * 获取人脸 ID 值
     */
    public int getFaceId() {
        return faceId;
    }

    /**
     * 获取俯仰角度
     */
    public float getPitch() {
        // If angles is null or empty, the last value read is returned, which stays 0 until one has
        // been read.
        if (angles != null && angles.length > 0) {
            pitch = angles[0];
        }

        return pitch;
    }

    /**
     * 获取偏航角度
     */
    public float getYaw() {
        if (angles != null && angles.length > 1) {
            yaw = angles[1];
        }

        return yaw;
    }

    /**
     * 统计落在矩形外的关键点数
     */
    public int countPointsOutside(Rect rect) {
        // Only a full set of 72 points (144 ints) is checked; any other length returns 0.
        if (landmarkPoints.length != 144) {
            return 0;
        }

        int outerPoints = 0;

        int[][] groupIndexes = {FACE_CONTOUR, LEFT_EYEBROW, RIGHT_EYEBROW, LEFT_EYE, RIGHT_EYE, NOSE,
                NOSE_TIP, MOUTH_OUTER,
                MOUTH_INNER};

        float[] indexCoordinates = new float[4];
        for (int index = 0; index < LANDMARK_GROUP_COUNT; index++) {
            // Walks consecutive pairs in each group and tests both ends, so a point inside a group
            // counts once for each pair it belongs to; across all groups that is 74 pairs, giving
            // at most 148.
            for (int size = 0; size < GROUP_SIZES[index] - 1; size++) {
                // A landmark index shifted left by one gives its x offset, and the next int is y:
                // landmark 21 reads ints 42 and 43.
                indexCoordinates[0] = landmarkPoints[groupIndexes[index][size] << 1];
                indexCoordinates[1] = landmarkPoints[(groupIndexes[index][size] << 1) + 1];
                indexCoordinates[2] = landmarkPoints[(groupIndexes[index][size + 1]) << 1];
                indexCoordinates[3] = landmarkPoints[(groupIndexes[index][size + 1] << 1) + 1];

                // Coordinates are truncated to int before the test, and Rect.contains treats the
                // right and bottom edges as outside.
                if (!rect.contains((int) (indexCoordinates[0] * 1f), (int) (indexCoordinates[1] * 1f))) {
                    outerPoints++;
                }

                if (!rect.contains((int) (indexCoordinates[2] * 1f), (int) (indexCoordinates[3] * 1f))) {
                    outerPoints++;
                }
            }
        }

        return outerPoints;
    }

}
