/*
 * Plays one video and shows its comments. onCreate reads the VMISVideoInfo that start() put in the
 * intent and sizes the player to the small-screen height. It then starts playback through the
 * inherited playData and loads the first page of comments into a CommentModule. The CommentModule
 * owns the comment list, the composer and the reply popup, and this activity forwards resume,
 * login results, back presses and destroy to it. Going full screen hides the comment area and
 * stretches the player; going back restores both and the saved height.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.playcontrol.CommentModule;
import com.milavia.tv.vsmart.playcontrol.PublishCommentModule;
import com.milavia.tv.vsmart.utils.FSMediaScreen;

/**
 * The video page: plays the item at the top and shows its comments below. Opened from a comment
 * tap (isComeFromComment), it scrolls to the comments, or opens the composer when there are none.
 */
public class VideoPlayActivity extends MediaBaseFragmentActivity {
    /**
     * onCreate reads the video info back under this same key with getSerializableExtra.
     */
    private static final String VMISVIDEOINFO = "VMISVideoInfo";

    /** Set by the caller right after start(); the page reads and clears it when it opens. */
    public static boolean isComeFromComment = false;

    private VMISVideoInfo mVideoInfo;
    private CommentModule mCommentModule;
    private View mContentLayout;
    private View mBottomLine;
    private View mBottomLayout;

    public static void start(Context context, VMISVideoInfo videoInfo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VMISVIDEOINFO, videoInfo);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Precondition: the extra must be present, because the title and comment setup below
        // dereference mVideoInfo.
        mVideoInfo = (VMISVideoInfo) getIntent().getSerializableExtra(VMISVIDEOINFO);
        // initScreenSize runs before mSmallHeight is read. That height is also kept in
        // mPlayRootViewHeight so that setPlayerSmallScreen can restore it later.
        FSMediaScreen.initScreenSize(this);
        mPlayRootViewHeight = FSMediaScreen.mSmallHeight;
        mPlayerView = (FSPlayView) findViewById(R.id.player_view);
        mPlayerView.getLayoutParams().height = mPlayRootViewHeight;
        mContentLayout = findViewById(R.id.content_layout);
        mBottomLine = findViewById(R.id.bottom_comment_line);
        mBottomLayout = findViewById(R.id.comment_bottom_layout);
        ((TextView) findViewById(R.id.video_play_title)).setText(mVideoInfo.getTitle());

        // The module is built here because onResume, onActivityResult, onBackPressed and onDestroy
        // all dereference it.
        mCommentModule = new CommentModule(this);
        mCommentModule.setmCurVideoInfo(mVideoInfo);
        mCommentModule.setCommentNumView(mVideoInfo.getComment_num());
        setPortraitMode();
        // mPlayerView is already set, so playData plays the video in this page and records
        // history. It does not take its no-player branch, which would start another
        // VideoPlayActivity. There is no cover, so null is passed.
        playData(mVideoInfo, null);
        loadCommentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The composer comes back after the login round trip.
        if (mCommentModule.isPublihshModleShow()) {
            mCommentModule.showPublishCommentModule();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 with result 1: signed in from the composer, so the pending comment is sent.
        if (requestCode == PublishCommentModule.REQUEST_CODE_LOGIN && resultCode == 1 && mCommentModule.isPublihshModleShow()) {
            mCommentModule.publishComment();
        }
    }

    /**
     * Requests page "1" of the comments, keyed by mis_vid when it is non-empty and by video_id
     * otherwise. A signed-out user sends an empty uid. Example: mis_vid "" and video_id "42" give
     * idType "video_id" and id "42".
     */
    private void loadCommentData() {
        String uid = "";
        if (FSUser.getInstance().isLogin()) {
            uid = FSUser.getInstance().getUserInfo().getUser_id();
        }
        String id = mVideoInfo.getMis_vid();
        String idType = "mis_vid";
        if (TextUtils.isEmpty(id)) {
            id = mVideoInfo.getVideo_id();
            idType = "video_id";
        }
        // The flag is copied and reset before the request. The asynchronous callback then uses
        // this page's value, and a page opened later without setting the flag starts from false.
        final boolean atComments = isComeFromComment;
        isComeFromComment = false;
        VMIS.instance().getCommentData(uid, "1", idType, id, new FSSubscriber<VMISCommentEntity>() {
            @Override
            public void onSuccess(VMISCommentEntity entity) {
                mCommentModule.show(entity, atComments);
            }

            @Override
            public void onFailed(Throwable e) {
                // A failed request still calls show, passing null in place of the entity together
                // with the same flag.
                mCommentModule.show(null, atComments);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the reply popup first and then the composer, but only outside full screen.
        // In all other cases the base class handles it: it leaves full screen if needed, and
        // otherwise closes the page.
        if (mPlayerView.getCurMode() != BaseViewControl.ScreenMode.FULL && mCommentModule.isReplyPopWindowShow()) {
            mCommentModule.hideReplyPopWindow();
        } else if (mPlayerView.getCurMode() != BaseViewControl.ScreenMode.FULL && mCommentModule.isPublihshModleShow()) {
            mCommentModule.hidePublishCommentModule();
        } else {
            super.onBackPressed();
        }
    }

    /** The player fills the screen; the comments are hidden meanwhile. */
    @Override
    protected void setPlayerFullScreen() {
        super.setPlayerFullScreen();
        // Any open reply popup is closed before the comment area is hidden.
        mCommentModule.hideReplyPopWindow();
        // The mode is stored on the player because onBackPressed and the base full-screen toggle
        // decide by getCurMode.
        mPlayerView.setScreenMode(BaseViewControl.ScreenMode.FULL);
        setPlayerHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mContentLayout.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setPlayerSmallScreen() {
        super.setPlayerSmallScreen();
        // Setting SMALL here lets the base toggle and back handling treat the player as small
        // again.
        mPlayerView.setScreenMode(BaseViewControl.ScreenMode.SMALL);
        // Restores the height that onCreate saved.
        setPlayerHeight(mPlayRootViewHeight);
        mContentLayout.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The changed params are assigned back with setLayoutParams so that the player is laid out
     * again at the new height.
     */
    private void setPlayerHeight(int height) {
        ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
        lp.height = height;
        mPlayerView.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        // The comment module is torn down before super.onDestroy, which releases the player and
        // unregisters the event listeners.
        mCommentModule.onDestroy();
        super.onDestroy();
    }
}
