package com.milavia.tv.vsmart.flyingview;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;

/**
 * Moves the player of a media activity. While attached it keeps the player over the list item it
 * was started on, following the list as it scrolls; when the item leaves the list's visible part,
 * the list drops it or the list leaves the window (its page was dropped), the player floats in a
 * small window at the bottom right; full screen
 * covers the player's parent (a FrameLayout in which the moved view sits at the top left).
 * Does nothing until init() and while nothing plays.
 */
public class FlyingViewScheduler {
    /** Mode 2: the attached player also leaves when it passes under the host's top border. */
    public static final int ATTACHER_MODE_TOP_BORDER = 2;

    private View mFlyingContainer;
    private FSPlayView mFlyingView;
    private FlyingViewSlideToDismiss mDismissProcesser;
    private NotifySurfaceViewChange mNotifySurfaceViewChange;
    private final FlyingViewRecyclerAttacher mAttacher = new FlyingViewRecyclerAttacher(this);
    /** True while the player should stay over the attached item whenever the item is in view. */
    private boolean mFollowItem;
    private boolean mPaused;
    private int mTopBorderOffset;
    private int mAttacherMode;

    /**
     * @param flyingContainer  the view that is moved and sized; it holds the player
     * @param dismissProcesser closes the floating player when slid away
     */
    public void init(Activity activity, View flyingContainer, FSPlayView flyingView,
                     FlyingViewSlideToDismiss dismissProcesser, NotifySurfaceViewChange notifySurfaceViewChange) {
        mFlyingContainer = flyingContainer;
        mFlyingView = flyingView;
        mDismissProcesser = dismissProcesser;
        mNotifySurfaceViewChange = notifySurfaceViewChange;
        mDismissProcesser.setOnDismiss(new Runnable() {
            @Override
            public void run() {
                stopFlyingView();
            }
        });
        mFlyingContainer.setVisibility(View.GONE);
    }

    /**
     * Attaches the player to the item, a view inside one of the list's rows. The offsets are the
     * callers' screen-to-player corrections; the player is placed from where the item and the
     * player's parent are, so they are not needed.
     */
    public void attachPlay(View item, RecyclerView recyclerView, int topOffset, int bottomOffset) {
        if (mFlyingView != null) {
            mAttacher.attach(item, recyclerView);
            setViewToAttachView();
        }
    }

    /** Puts the player back over its attached item, or floats it if that is not in view. */
    public void setViewToAttachView() {
        mFollowItem = mAttacher.getRecyclerView() != null;
        update(true);
    }

    /** Floats the player and keeps it floating; setViewToAttachView() moves it back. */
    public void setViewToFloatView() {
        mFollowItem = false;
        update(true);
    }

    /** Floats the player and forgets the item it was attached to. */
    public void setViewToFloatViewClearAttach() {
        mAttacher.detach();
        setViewToFloatView();
    }

    /** Makes the player cover its parent. */
    public void setViewToFullView() {
        if (mFlyingView != null) {
            setContainerBounds(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setMode(BaseViewControl.ScreenMode.FULL);
        }
    }

    /** Stops the player and hides it. */
    public void stopFlyingView() {
        if (mFlyingView != null) {
            mFlyingView.onDestroy();
            mAttacher.detach();
            mFlyingContainer.setVisibility(View.GONE);
        }
    }

    /** While paused, list scrolls and position changes leave the player where it is. */
    public void pauseAttacher() {
        mPaused = true;
    }

    public void resumeAttacher() {
        mPaused = false;
    }

    /** Places the player again after the list or the layout moved. */
    public void onViewPosChanged() {
        update(false);
    }

    /** 2: the attached player also leaves under the top border (setTopBorderOffset). */
    public void setAttacherMode(int mode) {
        mAttacherMode = mode;
    }

    /** The height of the host's title bar over the list, from the top of the player's parent. */
    public void setTopBorderOffset(int topBorderOffset) {
        mTopBorderOffset = topBorderOffset;
    }

    public RecyclerView getAttachedRecyclerView() {
        return mAttacher.getRecyclerView();
    }

    public FSPlayView getmFlyingView() {
        return mFlyingView;
    }

    public FlyingViewSlideToDismiss getDissmisProcesser() {
        return mDismissProcesser;
    }

    private void update(boolean force) {
        if (mFlyingView == null || mFlyingView.getmPlayData() == null
                || !force && (mPaused || mFlyingView.getCurMode() == BaseViewControl.ScreenMode.FULL)) {
            return;
        }
        mFlyingContainer.setVisibility(View.VISIBLE);
        if (mAttacher.getRecyclerView() != null && !mAttacher.getRecyclerView().isAttachedToWindow()) {
            mAttacher.detach();
        }
        View item = mFollowItem ? mAttacher.findItemView() : null;
        if (item == null || !placeOverItem(item)) {
            View parent = (View) mFlyingContainer.getParent();
            int margin = FSScreen.dip2px(mFlyingView.getContext(), 10);
            int width = parent.getWidth() / 2;
            int height = width * 9 / 16;
            setContainerBounds(parent.getWidth() - width - margin, parent.getHeight() - height - margin, width, height);
            setMode(BaseViewControl.ScreenMode.FLOAT);
        }
    }

    /**
     * Places the player over the item (the item's width, 16:9) when the player's centre lies in
     * the list's visible part; returns false otherwise.
     */
    private boolean placeOverItem(View item) {
        Rect visible = new Rect();
        int[] itemLoc = new int[2];
        int[] parentLoc = new int[2];
        item.getLocationInWindow(itemLoc);
        ((View) mFlyingContainer.getParent()).getLocationInWindow(parentLoc);
        if (!mAttacher.getRecyclerView().getGlobalVisibleRect(visible)) {
            return false;
        }
        if (mAttacherMode == ATTACHER_MODE_TOP_BORDER) {
            visible.top = Math.max(visible.top, parentLoc[1] + mTopBorderOffset);
        }
        int width = item.getWidth();
        int height = width * 9 / 16;
        if (width == 0 || !visible.contains(itemLoc[0] + width / 2, itemLoc[1] + height / 2)) {
            return false;
        }
        setContainerBounds(itemLoc[0] - parentLoc[0], itemLoc[1] - parentLoc[1], width, height);
        setMode(BaseViewControl.ScreenMode.SMALL);
        return true;
    }

    private void setContainerBounds(int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = mFlyingContainer.getLayoutParams();
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            mFlyingContainer.setLayoutParams(lp);
        }
        mFlyingContainer.setTranslationX(left - mFlyingContainer.getLeft());
        mFlyingContainer.setTranslationY(top - mFlyingContainer.getTop());
    }

    private void setMode(BaseViewControl.ScreenMode mode) {
        boolean changed = mFlyingView.getCurMode() != mode;
        mFlyingView.setScreenMode(mode);
        mDismissProcesser.setSlideEnabled(mode == BaseViewControl.ScreenMode.FLOAT);
        if (changed && mNotifySurfaceViewChange != null) {
            mNotifySurfaceViewChange.change(mode);
        }
    }

    public interface NotifySurfaceViewChange {
        void change(BaseViewControl.ScreenMode mode);
    }
}
