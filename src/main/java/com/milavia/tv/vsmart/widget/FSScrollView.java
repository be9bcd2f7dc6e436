/*
 * On each scroll change, adds the view's height to the scroll offset and compares the sum with the
 * first child's measured height. At or past that height it calls onScrollToBottom and onRequst;
 * otherwise it calls onNotScrollToBottom.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener when it reaches or leaves its bottom. */
public class FSScrollView extends ScrollView {
    private OnScrollToBottomListener mScrollToBottomListener;

    public FSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToBottomListener(OnScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollToBottomListener == null || getChildCount() == 0) {
            return;
        }
        // E.g. child 2000 px, view 800 px: t of 1200 or more counts as bottom. Every scroll event
        // there calls both methods again, so the listener gets repeats.
        if (t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mScrollToBottomListener.onScrollToBottom();
            mScrollToBottomListener.onRequst();
        } else {
            mScrollToBottomListener.onNotScrollToBottom();
        }
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();

        void onNotScrollToBottom();

        /** At the bottom: time to request the next page. */
        void onRequst();
    }
}
