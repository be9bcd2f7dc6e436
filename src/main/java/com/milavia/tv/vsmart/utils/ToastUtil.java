/*
 * Shows short toasts from a string or a string resource; the form without a context uses the
 * application object FSVPlusApp.mFSVPlusApp.
 */
package com.milavia.tv.vsmart.utils;

import android.content.Context;
import android.widget.Toast;

import com.milavia.tv.vsmart.FSVPlusApp;

public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        show(FSVPlusApp.mFSVPlusApp, msg);
    }

    /** Shown in the middle of the screen. */
    public static void showC(Context context, int resId) {
        // Built and shown in separate steps so the gravity can be set before show.
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }
}
