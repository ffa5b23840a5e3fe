/*
 * Holds one null-safe emptiness check for strings, with no trimming.
 */
package cn.evnenix.mogo.dc.util;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null and "". Blank text such as " " is not empty.
     */
    public static boolean IsEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }
}
