package com.milavia.tv.vsmart.utils;

import com.milavia.tv.fsnet.rest.VMIS;

/**
 * Tells the server that an item was liked or unliked.
 */
public class FSLikeUtils {
    public static void reportLikeState(String misVid, String template) {
        VMIS.instance().reportLike(misVid, template, true);
    }

    public static void reportDelLikeState(String misVid, String template) {
        VMIS.instance().reportLike(misVid, template, false);
    }
}
