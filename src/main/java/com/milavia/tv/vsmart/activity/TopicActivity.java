/*
 * Shows a topic list with a player view that can move between a small attached position, a
 * floating view and full screen. The start methods put the extras in the Intent and set the static
 * mFrom label, and onCreate picks the list fragment from the "page_type" extra. Back handling
 * works with the news photo popup through EventBus, since the popup reports that it is showing and
 * this class posts the event that closes it. After each return to small screen a one-shot global
 * layout listener asks the flying view scheduler to place the view again.
 */
package com.milavia.tv.vsmart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.flyingview.FlyingViewScheduler;
import com.milavia.tv.vsmart.flyingview.FlyingViewSlideToDismiss;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.TopicCommonListFragment;
import com.milavia.tv.vsmart.fragment.TopicListFragment;
import com.milavia.tv.vsmart.fragment.TopicNewsListFragment;
import com.milavia.tv.vsmart.utils.FSMediaScreen;
import com.milavia.tv.vsmart.widget.NewsPhotoPagePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicActivity extends MediaBaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static, so it keeps the last label set by either start method until one of them runs again.
     */
    public static String mFrom = "";
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    /**
     * Last eventType received from the popup; it is compared with
     * NewsPhotoPagePopupWindow.ISSHOWING in onBackPressed and cleared after a dismiss.
     */
    private String eventType = "";
    private FlyingViewScheduler.NotifySurfaceViewChange mNotifySurfaceViewChange = new FlyingViewScheduler.NotifySurfaceViewChange() {

        @Override
        public void change(BaseViewControl.ScreenMode mode) {
            // Only logs when the activity still thinks it is full screen but the scheduler reports
            // another mode.
            if (mIsFullScreen && mode != BaseViewControl.ScreenMode.FULL) {
                FSLogcat.d("setSurfaceViewSize change", "mode=" + mode + ";mIsFullScreen=" + mIsFullScreen);

            }
        }
    };

    public static void start(VMISVideoInfo vmisVideoInfo, Context context, CommonFragment.FragmentType pageType) {
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_entity", vmisVideoInfo);
        // Always sets TOPIC_LIST, so this route always gets TopicListFragment in onCreate.
        bundle.putSerializable("page_type", CommonFragment.PageType.TOPIC_LIST);
        intent.putExtras(bundle);
        startScreen(context, intent);
        // THEME and TOPIC both give "theme"; a type not listed leaves mFrom unchanged.
        switch (pageType) {
            case COLLECTION:
                mFrom = "collection";
                break;
            case HISTORY:
                mFrom = "history";
                break;
            case THEME:
                mFrom = "theme";
                break;
            case TOPIC:
                mFrom = "theme";
                break;
            case SUBSCRIBE:
                mFrom = "subscribe";
                break;
            case MORE:
                mFrom = "more";
                break;
            case SEARCH_RESULT:
                mFrom = "result";
                break;
        }
    }

    /**
     * Passes the caller's bundle through as is, so its "page_type" picks the fragment. Unlike the
     * other start method it has no MORE case, so MORE leaves mFrom unchanged.
     */
    public static void start(Bundle bundle, Context context, CommonFragment.FragmentType pageType) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtras(bundle);
        startScreen(context, intent);
        switch (pageType) {
            case COLLECTION:
                mFrom = "collection";
                break;
            case HISTORY:
                mFrom = "history";
                break;
            case THEME:
                mFrom = "theme";
                break;
            case TOPIC:
                mFrom = "theme";
                break;
            case SUBSCRIBE:
                mFrom = "subscribe";
                break;
            case SEARCH_RESULT:
                mFrom = "result";
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        Fragment topicFragment;
        // The == check works because a serialized enum comes back as the same constant; any other
        // value falls through to TopicListFragment.
        if (bundle.getSerializable("page_type") == CommonFragment.PageType.TOPIC_COMMON) {
            topicFragment = new TopicCommonListFragment();
        } else if (bundle.getSerializable("page_type") == CommonFragment.PageType.NEWS_TOPIC_LIST) {
            topicFragment = new TopicNewsListFragment();
        } else {
            topicFragment = new TopicListFragment();
        }
        // The fragment gets all the activity's extras as its arguments.
        topicFragment.setArguments(bundle);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, topicFragment).commit();
        }
        initView();
        // Called after initView, because setPortraitMode sets isPlayerClick, which the base class
        // shares.
        setPortraitMode();

        registerLocalBroadCastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the play-finished broadcast each time this screen pauses.
        finishMainPlaying(this);
    }

    /**
     * 退出专题时,关闭新闻弹窗
     */
    public void dismissPop() {
        // The event's private field can be set here because DismissPopEvent is nested in this
        // class.
        DismissPopEvent dismissPopEvent = new DismissPopEvent();
        dismissPopEvent.eventType = "dismiss";
        EventBus.getDefault().post(dismissPopEvent);

    }

    //接收弹窗是否显示的EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NewsPhotoPagePopupWindow.PopupIsOnShowEvent event) {
        // A null event is ignored, so eventType keeps its last value.
        if (event != null) {
            eventType = event.eventType;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait small screen only when the player is full screen, the slide view is
        // visible and the screen is not locked. Otherwise, with the popup showing, the first back
        // only closes it and clears the flag.
        if (mPlayerView.getCurMode() == BaseViewControl.ScreenMode.FULL && mSlideToDismiss.getVisibility() == View.VISIBLE && !mPlayerView.isLockedScreen()) {
            setPortraitMode();
            setPlayerSmallScreen();
        } else if (!eventType.equals(NewsPhotoPagePopupWindow.ISSHOWING)) {
            finish();
        } else {
            dismissPop();
            eventType="";
        }
    }

    @Override
    public void onGlobalLayout() {
        // A zero status bar height means the layout is not final; returning here keeps the
        // listener so the next layout pass tries again.
        if (FSScreen.getStatusBarHeight(this) == 0) {
            return;
        }
        getFlyingViewScheduler().onViewPosChanged();
        //在全局布局完毕后即删除全局布局监听
        if (Build.VERSION.SDK_INT < 16) {
            mFragmentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            mFragmentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void setPortraitMode() {
        FSLogcat.d("zhuanping", "setPortraitMode");
        // Sets the shared isPlayerClick flag under a lock on this activity.
        synchronized (this) {
            isPlayerClick = true;
        }
        try {
            // Above API 8 the sensor can flip the screen between the two portrait directions;
            // older levels get fixed portrait. The request is made only when it differs from the
            // current one.
            if (Build.VERSION.SDK_INT > 8) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            } else {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setPlayerFullScreen() {
        // Pauses the scheduler before the base class changes the layout, so the view is not moved
        // again during the switch.
        getFlyingViewScheduler().pauseAttacher();
        super.setPlayerFullScreen();
    }

    @Override
    protected void setPlayerSmallScreen() {
        super.setPlayerSmallScreen();

        // Returns the view to where it was before full screen: attached if the last mode was
        // SMALL, otherwise floating.
        if (mPlayerView.getLastMode() == BaseViewControl.ScreenMode.SMALL) {
            getFlyingViewScheduler().setViewToAttachView();
        } else {
            getFlyingViewScheduler().setViewToFloatView();
        }
        mIsFullScreen = false;
        getFlyingViewScheduler().resumeAttacher();
        // Fires onGlobalLayout once the new small layout is drawn, so the view's position can be
        // computed again.
        mFragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private static void finishMainPlaying(Activity activity) {
        // Local broadcast, so only receivers in this app's process get it; they read the
        // "event_name" extra.
        Intent intent = new Intent("com.milavia.tv.vsmart.event_notigy");
        intent.putExtra("event_name", "on_media_play_finshed");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void initView() {
        mPlayerView = (FSPlayView) findViewById(R.id.player_view);
        // The size values come from FSMediaScreen.initScreenSize, which StartActivity calls at
        // launch.
        mPlayRootViewWidth = FSMediaScreen.mWidth;
        mPlayRootViewHeight = FSMediaScreen.mSmallHeight;
        FSLogcat.d("MainActivity", "mPlayRootViewWidth=" + mPlayRootViewWidth);
        mSlideToDismiss = (FlyingViewSlideToDismiss) findViewById(R.id.slide_to_dismiss);
        getFlyingViewScheduler().init(this, mSlideToDismiss, mPlayerView, mSlideToDismiss, mNotifySurfaceViewChange);
        // Keeps the moving view 79.5 dp below the top, converted to pixels for this screen's
        // density.
        getFlyingViewScheduler().setTopBorderOffset((int) FSScreen.dip2px(this, 79.5f));
    }

    @Subscribe
    public void dealWithActivityClose(CloseMainActivity event) {
        finish();
    }

    public static class CloseMainActivity {
    }

    public static class DismissPopEvent {
        private String eventType;
    }
}
