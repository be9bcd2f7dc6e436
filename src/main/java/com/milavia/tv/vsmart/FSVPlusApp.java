/*
 * Keeps the running Application in a static field, set when onCreate runs.
 */
package com.milavia.tv.vsmart;

import android.app.Application;

public class FSVPlusApp extends Application {
    public static FSVPlusApp mFSVPlusApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mFSVPlusApp = this;
    }
}
