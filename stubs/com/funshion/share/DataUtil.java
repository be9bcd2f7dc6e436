/*
 * Stand-in for the maker's share library (com.funshion.share), which is not available: only the
 * calls the app makes. The share address is the server stand-in's page of the item or topic.
 */
package com.funshion.share;

import android.text.TextUtils;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.FSNetConfig;

import java.io.IOException;

public class DataUtil {
    /** Error code of a failed request: 1 = no (usable) data, 2 = network error. */
    public static int getErrorCode(Throwable e) {
        return e instanceof IOException ? 2 : 1;
    }

    /**
     * The address of the item's page on the server: share/<mis_vid>, or share/<video_id>; an item
     * that carries only a topic (a topic page's share button) gets share/topic/<topic_id>.
     */
    public static String getShareUrl(VMISVideoInfo info) {
        String id = TextUtils.isEmpty(info.getMis_vid()) ? info.getVideo_id() : info.getMis_vid();
        if (TextUtils.isEmpty(id)) {
            return FSNetConfig.getBaseUrl() + "share/topic/" + info.getTopic_id();
        }
        return FSNetConfig.getBaseUrl() + "share/" + id;
    }
}
