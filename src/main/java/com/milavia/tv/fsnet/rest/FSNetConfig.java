package com.milavia.tv.fsnet.rest;

import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.R;

/**
 * The server's address: the string resource server_url unless setBaseUrl overrides it.
 */
public class FSNetConfig {
    private static volatile String sBaseUrl;

    public static String getBaseUrl() {
        String url = sBaseUrl;
        if (url == null) {
            url = FSVPlusApp.mFSVPlusApp.getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setBaseUrl(String url) {
        sBaseUrl = url;
    }
}
