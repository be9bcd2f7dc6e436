package com.milavia.tv.fsnet.rest;

import android.content.Context;

/**
 * Statistics reports; each is sent to the server as a form, fire and forget.
 */
public class STAT {
    private static final STAT sInstance = new STAT();

    public static STAT instance() {
        return sInstance;
    }

    /** The boot report: result "yes"/"no", the start-up time in ms, and the start type. */
    public void reportStrap(String result, String costMs, String type, Context context) {
        FSHttp.send("stat/strap", "result", result, "cost", costMs, "type", type);
    }

    public void reportEvent(String page, String action, String label, String value, String reportId, Context context) {
        FSHttp.send("stat/event", "page", page, "action", action, "label", label, "value", value,
                "report_id", reportId);
    }

    public void reportTopicClick(String page, String id, String reportId, String pos, String template, String stp,
                                 String topicId, String blockId, Context context) {
        FSHttp.send("stat/topic_click", "page", page, "id", id, "report_id", reportId, "pos", pos,
                "template", template, "stp", stp, "topic_id", topicId, "block_id", blockId);
    }

    public void reportDownload(String definition, String pos, String page, String reportId, Context context) {
        FSHttp.send("stat/download", "definition", definition, "pos", pos, "page", page, "report_id", reportId);
    }

    /** The items of a channel that were on screen; ids comma-joined. */
    public void reportExposure(String channelId, String ids, Context context) {
        FSHttp.send("stat/exposure", "channel_id", channelId, "ids", ids);
    }
}
