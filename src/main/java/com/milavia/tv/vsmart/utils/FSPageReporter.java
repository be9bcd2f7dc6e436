package com.milavia.tv.vsmart.utils;

import android.content.Context;

import com.milavia.tv.fsnet.rest.STAT;

/**
 * Reports that a page was opened: the page name is the event's category, the id its label.
 */
public class FSPageReporter {

    public void repotrPage(String page, String id, Context context) {
        STAT.instance().reportEvent(page, "show", id, "", "", context);
    }
}
