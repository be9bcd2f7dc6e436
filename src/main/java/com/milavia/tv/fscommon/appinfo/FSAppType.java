package com.milavia.tv.fscommon.appinfo;

/**
 * The app type this build is: picks the splash screen and the app-specific branches.
 */
public class FSAppType {
    private static final String NAME = "aphone_v_smart";

    public static String getName() {
        return NAME;
    }
}
