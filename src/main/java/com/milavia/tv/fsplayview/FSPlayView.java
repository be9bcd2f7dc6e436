/*
 * Wraps a VideoView with a cover image and a full-screen button, and tracks which item is playing.
 * play first tears down the previous item through onDestroy, shows the cover, records the media id
 * in FSStreamer, starts the file and schedules mProgressChecker on the main looper. The checker
 * polls every 500 ms until the position reaches 30% of the duration, posts
 * PlayerTimeThirtyPercentUpEvent once on the EventBus, and stops. setScreenMode only records the
 * current and previous modes and updates the button's text and visibility.
 */
package com.milavia.tv.fsplayview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.milavia.tv.fsplayview.bean.PlayData;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.play.FSStreamer;

import org.greenrobot.eventbus.EventBus;

/**
 * The player: Android's VideoView with the item's cover shown until the video is ready, and a
 * full-screen button. Posts PlayerTimeThirtyPercentUpEvent once 30% of a video has played.
 */
public class FSPlayView extends FrameLayout {
    private static final int PROGRESS_CHECK_MS = 500;

    private VideoView mVideoView;
    private ImageView mCoverView;
    private TextView mFullScreenView;
    private PlayData mPlayData;
    private BaseViewControl.ScreenMode mCurMode = BaseViewControl.ScreenMode.SMALL;
    private BaseViewControl.ScreenMode mLastMode = BaseViewControl.ScreenMode.SMALL;
    /**
     * Keeps the event from being posted twice for one item; onDestroy resets it so the next item
     * can post again.
     */
    private boolean mThirtyPercentPosted;
    /**
     * Bound to the main looper, so the checker reads the VideoView on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressChecker = new Runnable() {
        @Override
        public void run() {
            // Polling ends once the item is gone or the event has been posted; onDestroy also
            // removes any pending run.
            if (mPlayData == null || mThirtyPercentPosted) {
                return;
            }
            int duration = mVideoView.getDuration();
            // The products are taken in long so large durations cannot overflow an int.
            // position*10 >= duration*3 means at least 30%: a 60000 ms video qualifies at 18000
            // ms, since 180000 >= 180000. Before the video is prepared the duration is not
            // positive, so polling simply continues.
            if (duration > 0 && mVideoView.getCurrentPosition() * 10L >= duration * 3L) {
                mThirtyPercentPosted = true;
                EventBus.getDefault().post(new PlayerTimeThirtyPercentUpEvent(mPlayData.videoParam.getMediaId()));
            } else {
                // The checker reschedules itself only while the threshold is unmet.
                mHandler.postDelayed(this, PROGRESS_CHECK_MS);
            }
        }
    };

    public FSPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_fs_play_view, this);
        mVideoView = (VideoView) findViewById(R.id.fs_play_video);
        mCoverView = (ImageView) findViewById(R.id.fs_play_cover);
        mFullScreenView = (TextView) findViewById(R.id.fs_play_full_screen);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover hides only once the player is prepared, so it stays up while the video
                // loads.
                mCoverView.setVisibility(View.GONE);
            }
        });
        // Handled here, so VideoView shows no dialog of its own.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled; the user sees only this toast and
                // playback is not retried.
                Toast.makeText(getContext(), R.string.player_play_failed, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Plays the item, replacing whatever played before. The cover (may be null) shows until the
     * video is ready.
     */
    public void play(PlayData playData, Drawable cover) {
        // Clearing the previous item removes its pending checker, stops playback and resets the
        // thirty-percent flag, so any later event belongs to the new item.
        onDestroy();
        mPlayData = playData;
        mCoverView.setImageDrawable(cover);
        mCoverView.setVisibility(View.VISIBLE);
        // The id is recorded before the URL check, so it is set even when there is no file to
        // start.
        FSStreamer.getInstance().setCurrentPlayMediaId(playData.videoParam.getMediaId());
        if (!TextUtils.isEmpty(playData.videoParam.getUrl())) {
            mVideoView.setVideoPath(playData.videoParam.getUrl());
            mVideoView.start();
        }
        // The first progress check runs 500 ms after the start.
        mHandler.postDelayed(mProgressChecker, PROGRESS_CHECK_MS);
    }

    /** Stops playback and forgets the item. */
    public void onDestroy() {
        mHandler.removeCallbacks(mProgressChecker);
        mVideoView.stopPlayback();
        // The id in FSStreamer is cleared only while it still names this view's item, so an id set
        // since by another player is kept.
        if (mPlayData != null && TextUtils.equals(FSStreamer.getInstance().getCurrentPlayMediaId(),
                mPlayData.videoParam.getMediaId())) {
            FSStreamer.getInstance().setCurrentPlayMediaId(null);
        }
        mPlayData = null;
        mThirtyPercentPosted = false;
    }

    /** The item being played, or null. */
    public PlayData getmPlayData() {
        return mPlayData;
    }

    public BaseViewControl.ScreenMode getCurMode() {
        return mCurMode;
    }

    /** The mode the player had before it last went full screen. */
    public BaseViewControl.ScreenMode getLastMode() {
        return mLastMode;
    }

    public void setScreenMode(BaseViewControl.ScreenMode mode) {
        // mLastMode is saved only on entering FULL from another mode, so repeated FULL calls keep
        // the earlier mode. Example: SMALL, then FULL, then FULL again leaves mLastMode as SMALL.
        if (mode == BaseViewControl.ScreenMode.FULL && mCurMode != BaseViewControl.ScreenMode.FULL) {
            mLastMode = mCurMode;
        }
        mCurMode = mode;
        mFullScreenView.setText(mode == BaseViewControl.ScreenMode.FULL
                ? R.string.player_exit_full_screen : R.string.player_full_screen);
        // The floating window is too small for the button.
        mFullScreenView.setVisibility(mode == BaseViewControl.ScreenMode.FLOAT ? View.GONE : View.VISIBLE);
    }

    /** This player has no screen lock. */
    public boolean isLockedScreen() {
        return false;
    }

    public void setOnFullScreenClickListener(View.OnClickListener listener) {
        mFullScreenView.setOnClickListener(listener);
    }

    /** Posted once per item when 30% of it has played. */
    public static class PlayerTimeThirtyPercentUpEvent {
        private String mVideoID;

        public PlayerTimeThirtyPercentUpEvent(String videoID) {
            mVideoID = videoID;
        }

        public String getVideoID() {
            return mVideoID;
        }
    }
}
