package com.milavia.tv.vsmart.flyingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the player. While sliding is on (the player floats), a sideways drag moves the player
 * with the finger; let go past a third of the width and it is closed, otherwise it springs back.
 */
public class FlyingViewSlideToDismiss extends FrameLayout {
    private boolean mSlideEnabled;
    private float mDownX;
    private Runnable mOnDismiss;

    public FlyingViewSlideToDismiss(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setSlideEnabled(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
    }

    void setOnDismiss(Runnable onDismiss) {
        mOnDismiss = onDismiss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlideEnabled) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) -dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    mOnDismiss.run();
                }
                break;
        }
        return true;
    }
}
