package com.milavia.tv.vsmart.utils;

import android.content.Context;

import com.milavia.tv.fscommon.util.FSScreen;

/** Sizes of the small player, taken once from the screen. */
public class FSMediaScreen {
    /** The screen's width in portrait, in pixels. */
    public static int mWidth;
    /** The small player's height: 16:9 of mWidth. */
    public static int mSmallHeight;

    public static void initScreenSize(Context context) {
        mWidth = Math.min(FSScreen.getScreenWidth(context), FSScreen.getScreenHeight(context));
        mSmallHeight = mWidth * 9 / 16;
    }
}
