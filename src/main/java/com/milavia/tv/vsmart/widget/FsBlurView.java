package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A veil over the personal-center header: it dims the picture behind it. */
public class FsBlurView extends View {
    public FsBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
    }
}
