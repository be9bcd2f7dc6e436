package com.milavia.tv.vsmart.utils;

/** Boot ("strap") report state. */
public class StrapReportUtil {
    public static boolean mBootComplete = false;
}
