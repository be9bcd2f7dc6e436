/*
 * Formats counts for display, switching to units of 万 from 10000 up.
 */
package com.milavia.tv.vsmart.utils;

public class StringUtil {
    /** A count for display: 12345 reads "1.2万". */
    public static String getCommentNum(int num) {
        // Below 10000, negatives included, the plain number.
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(java.util.Locale.getDefault(), "%.1f万", num / 10000f);
    }
}
