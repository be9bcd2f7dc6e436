package com.milavia.tv.vsmart.flyingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the player. While sliding is on (the player floats), a sideways drag moves the player
 * with the finger; let go past a third of the width and the listener is told to close it,
 * otherwise it springs back.
 */
public class FlyingViewSlideToDismiss extends FrameLayout {
    private final int mTouchSlop;
    private boolean mSlideEnabled;
    private boolean mSliding;
    private float mDownX;
    private OnDismissListener mOnDismissListener;

    public FlyingViewSlideToDismiss(Context context) {
        this(context, null);
    }

    public FlyingViewSlideToDismiss(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideEnabled(boolean slideEnabled) {
        mSlideEnabled = slideEnabled;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlideEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mSliding = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
            mSliding = true;
        }
        return mSliding;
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
                // The content moves with the finger and fades as it goes.
                scrollTo((int) -dx, 0);
                setAlpha(Math.max(0f, 1f - Math.abs(dx) / Math.max(1, getWidth())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                setAlpha(1f);
                mSliding = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f
                        && mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
                break;
        }
        return true;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
