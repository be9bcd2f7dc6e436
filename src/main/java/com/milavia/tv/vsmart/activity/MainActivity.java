/*
 * Builds the home screen. The channel list from VMIS fills a ViewPager through
 * MainTabFragmentAdapter and a row of inflated tab labels. A hidden PersonalFragment waits in its
 * own container for the bottom bar's personal tab. A shared floating player is set up first and is
 * told whenever page content moves (paging, or returning from full screen), so it can follow its
 * item. The loading view shows the loading, no-data and no-network states, and its retry reruns
 * the channel request.
 */
package com.milavia.tv.vsmart.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISThemeListEntity;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;
import com.milavia.tv.vsmart.adapter.MainTabFragmentAdapter;
import com.milavia.tv.vsmart.flyingview.FlyingViewSlideToDismiss;
import com.milavia.tv.vsmart.fragment.PersonalFragment;
import com.milavia.tv.vsmart.widget.VPlusLoadingView;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen: one pager tab per channel of the server's channel list, and the personal page
 * beside the channels (bottom bar). Tapping the current tab again posts NotifyRefresh.
 */
public class MainActivity extends MediaBaseFragmentActivity {

    private ViewPager mViewPager;
    private LinearLayout mTabContainer;
    private View mRefreshProgress;
    private View mChannelLayout;
    private View mTabBar;
    private View mBottomBar;
    private VPlusLoadingView mLoadingView;
    private TextView mHomeTab;
    private TextView mPersonalTab;
    private MainTabFragmentAdapter mTabAdapter;
    private PersonalFragment mPersonalFragment;

    /** Asks the visible channel list to go to the top and refresh. */
    public static class NotifyRefresh {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The flying-view scheduler is initialised with the player views before the pager gets its
        // listeners, which call onViewPosChanged on it.
        initPlayer();
        registerLocalBroadCastReceiver();
        mViewPager = (ViewPager) findViewById(R.id.main_view_pager);
        mTabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
        mRefreshProgress = findViewById(R.id.main_refresh_progress);
        mChannelLayout = findViewById(R.id.main_channel_layout);
        mTabBar = findViewById(R.id.main_tab_bar);
        mBottomBar = findViewById(R.id.main_bottom_bar);
        mLoadingView = (VPlusLoadingView) findViewById(R.id.main_loading);
        mHomeTab = (TextView) findViewById(R.id.main_tab_home);
        mPersonalTab = (TextView) findViewById(R.id.main_tab_personal);

        FragmentManager fm = getSupportFragmentManager();
        mTabAdapter = new MainTabFragmentAdapter(fm);
        mViewPager.setAdapter(mTabAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab labels' selected state in step with swipes as well as with tab
                // taps.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A player over an item of a page follows it out of view.
                getFlyingViewScheduler().onViewPosChanged();
            }
        });

        // After a recreation the fragment manager has already restored the fragment, so looking it
        // up by container avoids adding a second copy.
        mPersonalFragment = (PersonalFragment) fm.findFragmentById(R.id.main_personal_container);
        if (mPersonalFragment == null) {
            mPersonalFragment = new PersonalFragment();
            // Added hidden so the channels show first; showPersonal switches between the two.
            fm.beginTransaction().add(R.id.main_personal_container, mPersonalFragment).hide(mPersonalFragment).commit();
        }
        mHomeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonal(false);
            }
        });
        mPersonalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonal(true);
            }
        });
        mHomeTab.setSelected(true);

        mLoadingView.setLoadingListener(new VPlusLoadingView.ILoadingListener() {
            @Override
            public void retry() {
                loadChannels();
            }

            @Override
            public void option() {
            }
        });
        // First load. On success it replaces the adapter's pages and rebuilds the tabs.
        loadChannels();
    }

    private void initPlayer() {
        mPlayerView = (FSPlayView) findViewById(R.id.player_view);
        mSlideToDismiss = (FlyingViewSlideToDismiss) findViewById(R.id.slide_to_dismiss);
        getFlyingViewScheduler().init(this, mSlideToDismiss, mPlayerView, mSlideToDismiss, null);
    }

    private void loadChannels() {
        mLoadingView.show(VPlusLoadingView.Type.LOADING);
        VMIS.instance().getChannelList(new FSSubscriber<VMISThemeListEntity>() {
            @Override
            public void onSuccess(VMISThemeListEntity entity) {
                // A null or empty list shows the no-data state and leaves any existing pages and
                // tabs as they were.
                if (entity.getChannels() == null || entity.getChannels().isEmpty()) {
                    mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_DATA);
                    return;
                }
                mLoadingView.show(VPlusLoadingView.Type.GONE);
                // Pages are reloaded before the tabs are built because initTabs reads getCount and
                // getPageTitle from the adapter.
                mTabAdapter.reload(entity.getChannels());
                initTabs();
            }

            @Override
            public void onFailed(Throwable error) {
                mLoadingView.show(VPlusLoadingView.Type.ERROR_NO_NET);
            }
        });
    }

    /** One tab per page, titled by the adapter. */
    private void initTabs() {
        // Cleared first so that a retry or a second load doesn't stack a second row of tabs.
        mTabContainer.removeAllViews();
        for (int i = 0; i < mTabAdapter.getCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.main_tab_item, mTabContainer, false);
            tab.setText(mTabAdapter.getPageTitle(i));
            // Copied into a final local for the listener, e.g. the third tab keeps position 2.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown doesn't move the pager. It posts
                    // NotifyRefresh on the default EventBus instead.
                    if (mViewPager.getCurrentItem() == position) {
                        EventBus.getDefault().post(new NotifyRefresh());
                    } else {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabContainer.addView(tab);
        }
        // Marks the tab of the current page directly, since onPageSelected does not fire for a
        // page that is already current.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            // Exactly one tab is selected when the position is in range; an out-of-range position
            // clears them all.
            mTabContainer.getChildAt(i).setSelected(i == position);
        }
    }

    /** Shows the personal page instead of the channels, or the channels again. */
    private void showPersonal(boolean show) {
        if (show) {
            getSupportFragmentManager().beginTransaction().show(mPersonalFragment).commit();
            // Also tells the fragment it is visible to the user, which show() alone does not do.
            mPersonalFragment.setUserVisibleHint(true);
        } else {
            getSupportFragmentManager().beginTransaction().hide(mPersonalFragment).commit();
        }
        // The channel pages stay in the pager while hidden, so switching back shows them as they
        // were.
        mChannelLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mHomeTab.setSelected(!show);
        mPersonalTab.setSelected(show);
    }

    /** Full screen covers the player's parent: the bars make room. */
    @Override
    protected void setPlayerFullScreen() {
        // The bars are hidden before super runs; setPlayerSmallScreen restores them after super,
        // in the reverse order.
        mTabBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        super.setPlayerFullScreen();
    }

    @Override
    protected void setPlayerSmallScreen() {
        super.setPlayerSmallScreen();
        mTabBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
        // The player is placed again once the bars are laid out.
        mChannelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the callback runs for this one layout pass only, not on every
                // later layout.
                mChannelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getFlyingViewScheduler().onViewPosChanged();
            }
        });
    }

    /** A list began to refresh: the spinner in the tab bar turns. */
    @Override
    public void notifyStartAnimation() {
        mRefreshProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearRefreshAnimation() {
        // Hides the tab-bar spinner again when a refresh ends.
        mRefreshProgress.setVisibility(View.GONE);
    }
}
