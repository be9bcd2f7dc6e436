package com.milavia.tv.vsmart.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsdb.entity.PlayHistory;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.flyingview.FlyingViewScheduler;
import com.milavia.tv.vsmart.flyingview.FlyingViewSlideToDismiss;
import com.milavia.tv.vsmart.fragment.CommonFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen with a player. A subclass finds its player (and, for a player that flies over lists,
 * the slide-to-dismiss view around it, passed to getFlyingViewScheduler().init) in onCreate.
 * Playback stops on FinishPlayEvent, and on the "play finished" local broadcast once
 * registerLocalBroadCastReceiver() has been called.
 */
public class MediaBaseFragmentActivity extends BaseFragmentActivity {
    private static final String ACTION_EVENT_NOTIFY = "com.milavia.tv.vsmart.event_notigy";
    private static final String EVENT_PLAY_FINISHED = "on_media_play_finshed";

    protected boolean mIsFullScreen;
    protected FSPlayView mPlayerView;
    protected FlyingViewSlideToDismiss mSlideToDismiss;
    /** Set when the player asks for the orientation, rather than the user turning the device. */
    protected boolean isPlayerClick;
    protected int mPlayRootViewWidth;
    protected int mPlayRootViewHeight;
    private final FlyingViewScheduler mFlyingViewScheduler = new FlyingViewScheduler();
    private BroadcastReceiver mLocalReceiver;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate: the player has been found by now, and a subclass
        // that registered itself with EventBus there is not registered twice (that throws).
        if (mPlayerView != null) {
            mPlayerView.setOnFullScreenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL) {
                        setPortraitMode();
                        setPlayerSmallScreen();
                    } else {
                        setPlayerFullScreen();
                    }
                }
            });
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mPlayerView != null && mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL) {
            setPortraitMode();
            setPlayerSmallScreen();
        } else {
            super.onBackPressed();
        }
    }

    public FlyingViewScheduler getFlyingViewScheduler() {
        return mFlyingViewScheduler;
    }

    public View getPlayView() {
        return mPlayerView;
    }

    /** The item being played, or null. */
    public PlayData getmPlayData() {
        return mPlayerView == null ? null : mPlayerView.getmPlayData();
    }

    /**
     * Plays the item in this screen's player, with the cover (may be null) until the video is
     * ready, and adds it to the play history. A screen without a player opens the video page.
     */
    public void playData(VMISVideoInfo info, Drawable cover) {
        if (mPlayerView == null) {
            VideoPlayActivity.start(this, info);
            return;
        }
        PlayHistory history = new PlayHistory();
        history.setVideoInfo(info);
        FSDB.instance().getPlayHistoryAPI().addPlayHistory(history);
        String url = info.getPlay_url();
        // An address without a scheme is a path on the server.
        if (url != null && !url.contains("://")) {
            url = FSNetConfig.getBaseUrl() + url;
        }
        mPlayerView.play(new PlayData(new PlayData.VideoParam(info.getVideo_id(), url)), cover);
        mFlyingViewScheduler.setViewToAttachView();
    }

    /** Opens the topic page for the item. */
    public void showFragment(VMISVideoInfo info, CommonFragment.PageType pageType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_entity", info);
        bundle.putSerializable("page_type", pageType);
        TopicActivity.start(bundle, this, CommonFragment.FragmentType.THEME);
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** A list under the player has new data: the player is placed again. */
    public void notifyFlyingViewDataSetChanged() {
        mFlyingViewScheduler.onViewPosChanged();
    }

    /** Called when a list starts refreshing; a host with a refresh animation shows it. */
    public void notifyStartAnimation() {
    }

    /** Called when a list is done refreshing; a host with a refresh animation stops it. */
    public void clearRefreshAnimation() {
    }

    public void setPortraitMode() {
        synchronized (this) {
            isPlayerClick = true;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    protected void setPlayerFullScreen() {
        mIsFullScreen = true;
        mFlyingViewScheduler.pauseAttacher();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mFlyingViewScheduler.setViewToFullView();
    }

    /** Back from full screen to where the player was before: over its item or floating. */
    protected void setPlayerSmallScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mPlayerView != null && mPlayerView.getLastMode() == BaseViewControl.ScreenMode.SMALL) {
            mFlyingViewScheduler.setViewToAttachView();
        } else {
            mFlyingViewScheduler.setViewToFloatView();
        }
        mIsFullScreen = false;
        mFlyingViewScheduler.resumeAttacher();
    }

    /** Stops playback when a screen sends the "play finished" local broadcast (TopicActivity on pause). */
    protected void registerLocalBroadCastReceiver() {
        mLocalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (EVENT_PLAY_FINISHED.equals(intent.getStringExtra("event_name"))) {
                    stopPlay();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, new IntentFilter(ACTION_EVENT_NOTIFY));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPlayEvent(FinishPlayEvent event) {
        if (EVENT_PLAY_FINISHED.equals(event.eventType)) {
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mPlayerView == null) {
            return;
        }
        if (mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL) {
            setPortraitMode();
            setPlayerSmallScreen();
        }
        mPlayerView.onDestroy();
        mFlyingViewScheduler.stopFlyingView();
    }

    /** Asks an open news photo popup to close. */
    public static class DismissPopEvent {
    }

    /** Posted by a screen that takes over (the personal page's entries): playback stops. */
    public static class FinishPlayEvent {
        public String eventType;
    }

    /** Asks the list popups (settings, download) to close. */
    public static class NotifyDismiss {
    }
}
