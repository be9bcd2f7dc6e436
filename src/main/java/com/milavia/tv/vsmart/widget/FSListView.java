package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView inside a ScrollView: it measures all its rows, so the scroll view scrolls them. */
public class FSListView extends ListView {
    public FSListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
