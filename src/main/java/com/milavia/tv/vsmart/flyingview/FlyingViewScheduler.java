package com.milavia.tv.vsmart.flyingview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;

/**
 * Moves the player of a media activity. While attached it keeps the player over the list item it
 * was started on, following the list as it scrolls; when the item leaves the list's visible part,
 * or the list drops it, the player floats in a small window at the bottom right; full screen
 * covers the player's parent. Does nothing until init() and while nothing plays.
 *
 * The player's parent is expected to be a FrameLayout in which the moved view sits at the top left.
 */
public class FlyingViewScheduler {
    /** The attached player leaves the list when it passes the list's top edge. */
    private static final int ATTACHER_MODE_LIST_TOP = 1;
    /** As 1, but also when it passes under the host's top border (a title bar over the list). */
    private static final int ATTACHER_MODE_TOP_BORDER = 2;

    private Activity mActivity;
    private View mFlyingContainer;
    private FSPlayView mFlyingView;
    private FlyingViewSlideToDismiss mDismissProcesser;
    private NotifySurfaceViewChange mNotifySurfaceViewChange;
    private final FlyingViewRecyclerAttacher mAttacher = new FlyingViewRecyclerAttacher(this);
    /** True while the player should stay over the attached item whenever the item is in view. */
    private boolean mFollowItem;
    private int mTopBorderOffset;
    private int mAttacherMode = ATTACHER_MODE_LIST_TOP;

    /**
     * @param flyingContainer  the view that is moved and sized; it holds the player
     * @param flyingView       the player
     * @param dismissProcesser closes the floating player when slid away; hidden while nothing plays
     */
    public void init(Activity activity, View flyingContainer, FSPlayView flyingView,
                     FlyingViewSlideToDismiss dismissProcesser, NotifySurfaceViewChange notifySurfaceViewChange) {
        mActivity = activity;
        mFlyingContainer = flyingContainer;
        mFlyingView = flyingView;
        mDismissProcesser = dismissProcesser;
        mNotifySurfaceViewChange = notifySurfaceViewChange;
        mDismissProcesser.setOnDismissListener(new FlyingViewSlideToDismiss.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopFlyingView();
            }
        });
        if (mFlyingView.getmPlayData() == null) {
            mFlyingContainer.setVisibility(View.GONE);
            mDismissProcesser.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the player to the item, a view inside one of the list's rows.
     *
     * @param topOffset    added to the item's y on screen gives the player's y in its parent,
     *                     with the status bar counted as part of the screen (callers subtract it)
     * @param bottomOffset the height of what covers the bottom of the screen (e.g. a tab bar);
     *                     the item counts as gone when it goes under it
     */
    public void attachPlay(View item, RecyclerView recyclerView, int topOffset, int bottomOffset) {
        if (mFlyingView == null) {
            return;
        }
        mAttacher.attach(item, recyclerView, topOffset, bottomOffset);
        mFollowItem = mAttacher.isAttached();
        update(true);
    }

    /** Puts the player back over its attached item, or floats it if there is none in view. */
    public void setViewToAttachView() {
        mFollowItem = mAttacher.isAttached();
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
        if (mFlyingView == null) {
            return;
        }
        setContainerBounds(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setMode(BaseViewControl.ScreenMode.FULL);
    }

    /** Stops the player and hides it. */
    public void stopFlyingView() {
        if (mFlyingView == null) {
            return;
        }
        mFlyingView.onDestroy();
        mAttacher.detach();
        mFollowItem = false;
        mFlyingContainer.setVisibility(View.GONE);
        mDismissProcesser.setVisibility(View.GONE);
    }

    /** While paused, list scrolls and position changes leave the player where it is. */
    public void pauseAttacher() {
        mAttacher.setPaused(true);
    }

    public void resumeAttacher() {
        mAttacher.setPaused(false);
    }

    /** Places the player again after the list or the layout moved. */
    public void onViewPosChanged() {
        update(false);
    }

    /** 1: the attached player leaves with the list's top edge; 2: also under the top border. */
    public void setAttacherMode(int mode) {
        mAttacherMode = mode;
    }

    /** The height of the host's title bar over the list, used in ATTACHER_MODE_TOP_BORDER. */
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
        if (mFlyingView == null || mFlyingView.getmPlayData() == null) {
            return;
        }
        if (!force && (mAttacher.isPaused() || mFlyingView.getCurMode() == BaseViewControl.ScreenMode.FULL)) {
            return;
        }
        mFlyingContainer.setVisibility(View.VISIBLE);
        mDismissProcesser.setVisibility(View.VISIBLE);
        if (mFollowItem) {
            View item = mAttacher.findItemView();
            if (item != null && placeOverItem(item)) {
                setMode(BaseViewControl.ScreenMode.SMALL);
                return;
            }
        }
        View parent = (View) mFlyingContainer.getParent();
        int margin = FSScreen.dip2px(mActivity, 10);
        int width = parent.getWidth() / 2;
        int height = width * 9 / 16;
        setContainerBounds(parent.getWidth() - width - margin, parent.getHeight() - height - margin, width, height);
        setMode(BaseViewControl.ScreenMode.FLOAT);
    }

    /**
     * Places the player over the item (the item's width, 16:9) when the player's centre lies in
     * the list's visible part; returns false otherwise.
     */
    private boolean placeOverItem(View item) {
        View parent = (View) mFlyingContainer.getParent();
        View content = mActivity.findViewById(android.R.id.content);
        RecyclerView recyclerView = mAttacher.getRecyclerView();
        int[] itemLoc = new int[2];
        int[] parentLoc = new int[2];
        int[] contentLoc = new int[2];
        int[] listLoc = new int[2];
        item.getLocationOnScreen(itemLoc);
        parent.getLocationOnScreen(parentLoc);
        content.getLocationOnScreen(contentLoc);
        recyclerView.getLocationOnScreen(listLoc);
        int width = item.getWidth();
        int height = width * 9 / 16;
        // The callers' offsets count the status bar as screen; where the content starts
        // elsewhere (no status bar, e.g. full screen), the difference is made up here.
        int top = itemLoc[1] + mAttacher.getTopOffset() + FSScreen.getStatusBarHeight(mActivity) - contentLoc[1];
        int left = itemLoc[0] - parentLoc[0];

        int regionTop = listLoc[1];
        if (mAttacherMode == ATTACHER_MODE_TOP_BORDER) {
            regionTop = Math.max(regionTop, contentLoc[1] + mTopBorderOffset);
        }
        int regionBottom = Math.min(listLoc[1] + recyclerView.getHeight(),
                contentLoc[1] + content.getHeight() - mAttacher.getBottomOffset());
        int regionLeft = Math.max(listLoc[0], contentLoc[0]);
        int regionRight = Math.min(listLoc[0] + recyclerView.getWidth(), contentLoc[0] + content.getWidth());
        int centerY = parentLoc[1] + top + height / 2;
        int centerX = itemLoc[0] + width / 2;
        if (width == 0 || centerY < regionTop || centerY > regionBottom || centerX < regionLeft || centerX > regionRight) {
            return false;
        }
        setContainerBounds(left, top, width, height);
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
