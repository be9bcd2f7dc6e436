package com.milavia.tv.vsmart.play;

import static com.milavia.tv.fsplayview.control.BaseViewControl.ScreenMode.FLOAT;
import static com.milavia.tv.fsplayview.control.BaseViewControl.ScreenMode.FULL;
import static com.milavia.tv.fsplayview.control.BaseViewControl.ScreenMode.SMALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.fsplayview.FSPlayView;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.StandIn;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.widget.NewsVideoView;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.TopicComItemView;
import com.milavia.tv.vsmart.widget.TopicCommonView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Playback as the app starts it: MainActivity's first tab (推荐), its topic page and the video page. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private StandInServer mServer;
    private MainActivity mMain;
    /**
     * The first TopicComItemView found after setup; tap() clicks views inside it.
     */
    private View mItem;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> find(mMain, TopicComItemView.class) != null);
        mItem = find(mMain, TopicComItemView.class);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void tapPlaysTheItemOverItsRow() {
        tap(R.id.radio_pic);
        assertEquals(FSNetConfig.getBaseUrl() + "media/m1001.mp4", video(mMain).getVideoPath());
        assertEquals("v1001", FSStreamer.getInstance().getCurrentPlayMediaId());
        assertEquals(SMALL, player(mMain).getCurMode());
        // Equal screen tops mean the box is placed over the tapped row.
        assertEquals(screenY(mItem), screenY(box(mMain)));
    }

    @Test
    public void scrolledAwayItFloatsComesBackAndSlidesAway() {
        tap(R.id.radio_pic);
        // A half-width drag is far enough to dismiss a floating player, as the end of this test
        // shows. Here it must change nothing, because the player is still attached to its row.
        slide(box(mMain).getWidth() / 2); // the attached player does not slide
        ViewPager pager = mMain.findViewById(R.id.main_view_pager);
        // Leaving the tab floats the player, and returning reattaches it in SMALL mode.
        pager.setCurrentItem(1, false); // next tab
        assertEquals(FLOAT, player(mMain).getCurMode());
        pager.setCurrentItem(0, false);
        assertEquals(SMALL, player(mMain).getCurMode());
        // Scrolling 2000 px takes the row out of view, so the player floats. Scrolling back
        // reattaches it and lines the box up with the first row again.
        mMain.getFlyingViewScheduler().getAttachedRecyclerView().scrollBy(0, 2000);
        idle();
        assertEquals(FLOAT, player(mMain).getCurMode());
        mMain.getFlyingViewScheduler().getAttachedRecyclerView().scrollBy(0, -2000);
        idle();
        assertEquals(SMALL, player(mMain).getCurMode());
        assertEquals(screenY(find(mMain, TopicComItemView.class)), screenY(box(mMain)));
        mMain.getFlyingViewScheduler().getAttachedRecyclerView().scrollBy(0, 2000);
        idle();
        // A quarter-width drag springs back and keeps the play data. A half-width drag dismisses
        // the player and stops playback.
        slide(box(mMain).getWidth() / 4); // not far enough: springs back
        assertNotNull(player(mMain).getmPlayData());
        slide(box(mMain).getWidth() / 2);
        assertStopped(mMain);
    }

    @Test
    public void aDroppedPageLeavesThePlayerFloating() {
        tap(R.id.radio_pic);
        ViewPager pager = mMain.findViewById(R.id.main_view_pager);
        // Jumping to the fourth page lets the pager drop page one. When page one returns, the
        // scheduler has no attached RecyclerView and the player stays floating.
        pager.setCurrentItem(3, false); // the first page is dropped
        idle();
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(FLOAT, player(mMain).getCurMode());
        assertNull(mMain.getFlyingViewScheduler().getAttachedRecyclerView());
    }

    @Test
    public void fullScreenAndBackReturnToWhereItWas() {
        tap(R.id.radio_pic);
        // Full screen hides the tab bar. Back then leaves full screen instead of finishing
        // MainActivity, and the player returns to SMALL.
        player(mMain).findViewById(R.id.fs_play_full_screen).performClick();
        assertEquals(FULL, player(mMain).getCurMode());
        assertEquals(View.GONE, mMain.findViewById(R.id.main_tab_bar).getVisibility());
        mMain.onBackPressed();
        idle();
        assertEquals(SMALL, player(mMain).getCurMode());
        assertFalse(mMain.isFinishing());
        mMain.getFlyingViewScheduler().getAttachedRecyclerView().scrollBy(0, 2000);
        // Entering full screen from the floating state and pressing back must return the player to
        // FLOAT, not SMALL.
        player(mMain).findViewById(R.id.fs_play_full_screen).performClick(); // from floating
        mMain.onBackPressed();
        assertEquals(FLOAT, player(mMain).getCurMode());
    }

    @Test
    public void personalPageEntryStopsPlayback() {
        tap(R.id.radio_pic);
        // Playback is only checked after the feedback entry on the personal tab is clicked. At
        // that point it must be fully stopped and FSStreamer's media id cleared.
        mMain.findViewById(R.id.main_tab_personal).performClick();
        idle();
        mMain.findViewById(R.id.layout_feedback).performClick();
        idle();
        assertStopped(mMain);
        assertNull(FSStreamer.getInstance().getCurrentPlayMediaId());
    }

    @Test
    public void topicPagePlaysOverItsRowAndItsPauseStopsPlayback() throws Exception {
        tap(R.id.radio_pic);
        // Clicking the topic card's title only records an intent under Robolectric, so the test
        // builds TopicActivity from that intent.
        find(mMain, TopicCommonView.class).findViewById(R.id.topic_title_container).performClick();
        ActivityController<TopicActivity> page = Robolectric.buildActivity(TopicActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup();
        TopicActivity topic = page.get();
        StandIn.waitFor(() -> find(topic, RadioView.class) != null);
        RadioView row = find(topic, RadioView.class);
        // radioPic is read straight from the row view as a field and clicked to play in place.
        row.radioPic.performClick();
        idle();
        assertEquals(SMALL, player(topic).getCurMode());
        assertEquals(screenY(row), screenY(box(topic)));
        player(topic).findViewById(R.id.fs_play_full_screen).performClick();
        topic.onBackPressed(); // leaves full screen only
        assertEquals(SMALL, player(topic).getCurMode());
        assertFalse(topic.isFinishing());
        // pause() drives the page's onPause. After idle, the topic page's player and
        // MainActivity's player must both be stopped.
        page.pause();
        idle();
        assertStopped(topic);
        assertStopped(mMain); // the "event_notigy" broadcast
    }

    @Test
    public void newsTopicPagePlaysItsVideoUntilUnderTheTitleBar() throws Exception {
        VMISVideoInfo topic = new VMISVideoInfo();
        topic.setTopic_id("t3");
        // For NEWS_TOPIC_LIST, showFragment starts TopicActivity for topic t3, so the next started
        // intent is that page.
        mMain.showFragment(topic, CommonFragment.PageType.NEWS_TOPIC_LIST); // code 24
        TopicActivity page = Robolectric.buildActivity(TopicActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        // Waits until the list has laid out at least two rows.
        StandIn.waitFor(() -> find(page, RecyclerView.class).getChildCount() > 1);
        find(page, RecyclerView.class).scrollBy(0, 400);
        View pic = find(page, NewsVideoView.class).radioPic;
        pic.performClick();
        idle();
        assertEquals(SMALL, player(page).getCurMode());
        assertEquals(screenY(pic), screenY(box(page)));
        // Scrolling by the pic's screen Y plus 50 would bring its top to 50 px above the screen's
        // top edge. That is far enough for the player to float.
        find(page, RecyclerView.class).scrollBy(0, screenY(pic) + 50); // centre above the title bar
        assertEquals(FLOAT, player(page).getCurMode());
    }

    @Test
    public void thirtyPercentIsPostedOnce() {
        Thirty thirty = new Thirty();
        EventBus.getDefault().register(thirty);
        tap(R.id.radio_pic);
        VideoView view = player(mMain).findViewById(R.id.fs_play_video);
        // With a duration of 1000 ms, thirty percent is 300 ms. At 290 no event follows a second
        // of looper time. At 300 exactly one event arrives, even across two more seconds of
        // checks.
        shadowOf(view).setDuration(1000);
        view.seekTo(290);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(thirty.ids.isEmpty());
        view.seekTo(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EventBus.getDefault().unregister(thirty);
        assertEquals("[v1001]", thirty.ids.toString());
    }

    @Test
    public void videoPagePlaysAndShowsItsComments() throws Exception {
        // The row's comment icon opens VideoPlayActivity instead of playing in place.
        tap(R.id.radio_comment_pic);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(mMain).getNextStartedActivity()).setup().get();
        assertEquals(FSNetConfig.getBaseUrl() + "media/m1001.mp4", video(page).getVideoPath());
        ListView comments = page.findViewById(R.id.comment_listview);
        StandIn.waitFor(() -> comments.isShown() && comments.getCount() > 0);
        StandIn.waitFor(() -> page.findViewById(R.id.content_layout).getScrollY() > 0); // opened from a comment tap
    }

    public static class Thirty {
        /**
         * Video ids from each thirty-percent event, in arrival order.
         */
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void on(FSPlayView.PlayerTimeThirtyPercentUpEvent event) {
            ids.add(event.getVideoID());
        }
    }

    /**
     * Clicks a child of the first topic row, then runs the looper so the click's posted work takes
     * effect.
     */
    private void tap(int id) {
        mItem.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs every task already due on the paused main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sideways drag on the main player. */
    private void slide(int dx) {
        // Each entry pairs an action with an x offset from x=10, and y stays at 10. DOWN lands at
        // 10, and MOVE and UP land at 10+dx, which makes a rightward drag of dx pixels.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dx}, {MotionEvent.ACTION_UP, dx}};
        for (int[] m : moves) {
            // Every event has down time and event time 0 and meta state 0. Each one goes only to
            // MainActivity's box.
            box(mMain).dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 10 + m[1], 10, 0));
        }
    }

    private static FSPlayView player(Activity a) {
        return a.findViewById(R.id.player_view);
    }

    private static View box(Activity a) {
        return a.findViewById(R.id.slide_to_dismiss);
    }

    private static ShadowVideoView video(Activity a) {
        return shadowOf((VideoView) player(a).findViewById(R.id.fs_play_video));
    }

    /**
     * A stopped player means all three hold: the VideoView shadow is in STOP, the player holds no
     * play data, and the box is hidden.
     */
    private static void assertStopped(Activity a) {
        assertEquals(ShadowVideoView.STOP, video(a).getCurrentVideoState());
        assertNull(player(a).getmPlayData());
        assertEquals(View.GONE, box(a).getVisibility());
    }

    /**
     * Reads the top edge in screen coordinates, so views in different parents can be compared.
     */
    private static int screenY(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return loc[1];
    }

    private static <T extends View> T find(Activity a, Class<T> type) {
        return find(a.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first search in child index order that checks the view itself first. It returns the
     * first match, or null if there is none. A view that is not a ViewGroup has no children, so
     * the loop ends at once.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
