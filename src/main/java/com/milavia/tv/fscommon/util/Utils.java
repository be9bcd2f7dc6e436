/*
 * Treats a null list and an empty list alike, so callers need no separate null check.
 */
package com.milavia.tv.fscommon.util;

import java.util.List;

public class Utils {
    public static boolean isEmptyArray(List list) {
        return list == null || list.isEmpty();
    }
}
