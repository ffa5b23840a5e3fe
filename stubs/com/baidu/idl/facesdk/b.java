// Stand-in for the Baidu facesdk's face image record (class "b" as the SDK ships it).
package com.baidu.idl.facesdk;

/**
 * A face image kept for verification.
 */
public class b {
    /** ARGB pixels, row by row. */
    public int[] a;
    /** Rows (height). */
    public int b;
    /** Columns (width). */
    public int c;
}
