package com.milavia.tv.vsmart.utils;

import android.app.Activity;
import android.content.Context;

public class ViewUtil {
    /** True while the given activity is the one in front (resumed and not finishing). */
    public static boolean isActivityForeground(Context context, String activityClassName) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return activity.getClass().getName().equals(activityClassName) && !activity.isFinishing()
                && activity.getWindow().getDecorView().hasWindowFocus();
    }
}
