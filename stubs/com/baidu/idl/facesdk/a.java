// Stand-in for the Baidu facesdk's tracked-face record (class "a" as the SDK ships it).
package com.baidu.idl.facesdk;

/**
 * One tracked face; platform.model.FaceInfo copies it.
 */
public class a {
    /** Face id, kept while the face stays tracked. */
    public int a;
    /** Left edge in pixels. */
    public int b;
    /** Top edge in pixels. */
    public int c;
    /** Side of the face box in pixels. */
    public int d;
    /** Confidence that this is a face, 0-1. */
    public float e;
    /** Landmarks [x0, y0, x1, y1, …], null when not found. */
    public int[] f;
    /** Image quality. */
    public int g;
    /** Angles in degrees: pitch, yaw, roll. */
    public float[] h;
    /** Attributes (11 flags), null when not found. */
    public int[] i;
}
