/*
 * Opens MainActivity against a StandInServer and checks the main screen's tabs: the news list,
 * pull-to-refresh, paging, error and retry views, likes, the video and waterfall lists, in-place
 * playback and refresh on a second tap. Each test waits through until(), which advances the
 * simulated clock, runs queued main-looper tasks and draws the window, because scrolling and the
 * pager only progress when drawn. tab() clicks a tab and finds the RecyclerView of the page now
 * visible. text() reads a bound row's text, or null while the row is not bound. Tests that stop
 * the server start a new one, which close() then stops.
 */
package com.milavia.tv.vsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.fragment.NewsFragment;
import com.milavia.tv.vsmart.fragment.PersonalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The main screen as the app opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Replaced when a test restarts the server, so close() stops whichever instance is current.
     */
    private StandInServer mServer;
    /**
     * until() draws this activity's window on each step.
     */
    private MainActivity mMain;

    @Before
    public void open() throws Exception {
        mServer = StandIn.start();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the four tabs are built from the channel data, so tab(i) can click by index.
        until(() -> tabs(mMain).getChildCount() == 4);
    }

    @After
    public void close() {
        mServer.stop();
    }

    @Test
    public void newsTabShowsTheFirstPage() throws Exception {
        // Tab 1 is the news page.
        RecyclerView list = tab(1);
        // Position 1 is the first news item, because position 0 is the header row.
        until(() -> "今天发布了：新手机".equals(text(list, 1, R.id.title)));
        // header row, ten news, loading row, footer row
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void pullDownShowsTheUpdateBanner() throws Exception {
        RecyclerView list = tab(1);
        until(() -> "今天发布了：新手机".equals(text(list, 1, R.id.title)));
        // The server now has one news item more, ahead of the others.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/standin-data.json")).getAsJsonObject();
        JsonArray videos = data.getAsJsonArray("videos");
        // A deep copy is needed so that changing mis_vid and title does not alter the item still
        // in the array.
        JsonObject news = videos.get(25).getAsJsonObject().deepCopy();
        news.addProperty("mis_vid", "m9");
        news.addProperty("title", "新消息");
        // set(25, news) puts the new item at index 25 and returns the old one, which add appends
        // at the end. The array grows by one, with the new item ahead of the old one.
        videos.add(videos.set(25, news));
        File file = File.createTempFile("standin", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        mServer.stop();
        // Port 0 is passed for the new server, and the base URL is then built from the port it
        // reports, so the app talks to the restarted server.
        mServer = new StandInServer(file, 0).start();
        FSNetConfig.setBaseUrl("http://localhost:" + mServer.getPort() + "/");

        // The touch events go to the list's parent, the pull-to-refresh container.
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // One ACTION_DOWN at y=0, then ten ACTION_MOVE events in 40-pixel steps up to y=400.
        for (int y = 0; y <= 400; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Id 0 makes text() read row 1 itself, which is now the banner rather than a news title.
        until(() -> "为您更新了1条内容".equals(text(list, 1, 0)));
        assertEquals("新消息", text(list, 2, R.id.title));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView list = tab(1);
        // 13 rows means the first page is bound: a header, ten news rows, a loading row and a
        // footer.
        until(() -> list.getAdapter().getItemCount() == 13);
        list.smoothScrollBy(0, 10000);
        until(() -> {
            // Scrolls to position 11 on each poll so that row is bound. Position 11 held the
            // loading row and, after the second page loads, holds the first news item of that
            // page.
            list.scrollToPosition(11);
            return "一图看懂：机器人".equals(text(list, 11, R.id.title));
        });
    }

    @Test
    public void noNetViewShowsAndRetryRecovers() throws Exception {
        tab(3);
        until(() -> mMain.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NewsFragment));
        mServer.stop();
        // The news page was dropped while away; back on it, it loads again and fails.
        RecyclerView list = tab(1);
        // The loading view is a sibling two levels above the list, not inside it.
        View loading = ((View) list.getParent().getParent()).findViewById(R.id.com_fragment_loading);
        until(() -> loading.findViewById(R.id.error_root).getVisibility() == View.VISIBLE);
        assertEquals("网络不给力，请检查网络设置", ((TextView) loading.findViewById(R.id.error_hint)).getText().toString());

        mServer = StandIn.start();
        loading.findViewById(R.id.error_retry).performClick();
        until(() -> "今天发布了：新手机".equals(text(list, 1, R.id.title)));
        // After a successful retry, the loading view is hidden altogether, not only its error
        // part.
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void likeIsStoredAndMarksTheItem() throws Exception {
        RecyclerView list = tab(1);
        until(() -> text(list, 1, R.id.title) != null);
        praise(list).performClick();
        // "m1026" is the id of the news item in row 1 in the server data this test uses.
        until(() -> FSDB.instance().getPersonLikeAPI().getLikeById("m1026") != null);
        until(() -> mServer.getPosted("like").size() == 1);
        // Scrolled away and back, the row is drawn again with its like.
        list.smoothScrollBy(0, 3000);
        until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        list.smoothScrollBy(0, -10000);
        until(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        // getCreatedFromResId reports which resource the drawable was created from.
        assertEquals(R.drawable.hot_video_has_praise, shadowOf(praise(list).getDrawable()).getCreatedFromResId());

        praise(list).performClick();
        until(() -> FSDB.instance().getPersonLikeAPI().getLikeById("m1026") == null);
        assertEquals(R.drawable.mp_tool_praise_default, shadowOf(praise(list).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoChannelAndWaterfallShowTheirItems() throws Exception {
        RecyclerView videos = tab(2);
        until(() -> "探店：牛肉面（第1期）".equals(text(videos, 0, R.id.radio_title)));
        RecyclerView grid = tab(3);
        until(() -> "仓鼠 15秒".equals(text(grid, 0, R.id.waterfall_title)));
        assertEquals("煎饼果子 15秒", text(grid, 1, R.id.waterfall_title));
        // A tap on the second waterfall item must start VideoPlayActivity, checked through the
        // next started activity.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortVideoTabShowsErrorAndRetryRecovers() throws Exception {
        mServer.stop();
        RecyclerView grid = tab(3);
        View page = (View) grid.getParent();
        until(() -> page.findViewById(R.id.error_root).isShown());
        mServer = StandIn.start();
        page.findViewById(R.id.error_retry).performClick();
        until(() -> "仓鼠 15秒".equals(text(grid, 0, R.id.waterfall_title)));
        // isShown is false once the error view or any parent is hidden.
        assertFalse(page.findViewById(R.id.error_root).isShown());
    }

    @Test
    public void aVideoCardPlaysOverItsPicture() throws Exception {
        RecyclerView list = tab(2);
        until(() -> text(list, 0, R.id.radio_title) != null);
        View pic = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_pic);
        pic.performClick();
        // getmPlayData is non-null once playback data is set.
        until(() -> mMain.getmPlayData() != null);
        int[] picAt = new int[2];
        int[] playerAt = new int[2];
        pic.getLocationOnScreen(picAt);
        ((View) mMain.getPlayView().getParent()).getLocationOnScreen(playerAt);
        assertArrayEquals(picAt, playerAt);
    }

    @Test
    public void tappingTheCurrentTabAgainRefreshes() throws Exception {
        RecyclerView list = tab(2);
        // Ten items make one page of the video channel; twenty mean the second page has been
        // appended.
        until(() -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollBy(0, 10000);
        until(() -> list.getAdapter().getItemCount() == 20);
        tabs(mMain).getChildAt(2).performClick();
        // back to the top and the first page only, the tab bar's spinner stopped
        until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, mMain.findViewById(R.id.main_refresh_progress).getVisibility());
    }

    @Test
    public void failedChannelLoadShowsErrorAndRetry() throws Exception {
        mServer.stop();
        // A separate MainActivity is built here, so that its first channel load happens while the
        // server is down.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = main.findViewById(R.id.main_loading);
        until(() -> loading.findViewById(R.id.error_root).getVisibility() == View.VISIBLE);
        assertEquals(0, tabs(main).getChildCount());

        mServer = StandIn.start();
        loading.findViewById(R.id.error_retry).performClick();
        until(() -> tabs(main).getChildCount() == 4);
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static ViewGroup tabs(MainActivity main) {
        return main.findViewById(R.id.main_tab_container);
    }

    /** Taps tab i; the list of the page shown then. */
    private RecyclerView tab(int i) throws Exception {
        // The returned list belongs to whichever fragment is user-visible just after the click;
        // PersonalFragment is skipped.
        tabs(mMain).getChildAt(i).performClick();
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            if (f.getUserVisibleHint() && v != null && !(f instanceof PersonalFragment)) {
                View list = v.findViewById(R.id.com_fragment_rv);
                // A page without com_fragment_rv is expected to have its RecyclerView as the first
                // child of its root.
                return list != null ? (RecyclerView) list : (RecyclerView) ((ViewGroup) v).getChildAt(0);
            }
        }
        throw new AssertionError("no page");
    }

    private static ImageView praise(RecyclerView list) {
        // The praise icon of the row at position 1, the first news item.
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.praise);
    }

    /** Text of the row at adapter position pos (of its view id, or of the row itself for 0). */
    private static String text(RecyclerView list, int pos, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
        // Null when the row is not bound, for example while scrolled out of view or before data
        // arrives.
        View v = row == null ? null : id == 0 ? row.itemView : row.itemView.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Runs the main looper, its clock 10 ms on and the window drawn per step (the pager's and the
     * pull-to-refresh scrollers move only so), until the condition holds.
     */
    private void until(Callable<Boolean> condition) throws Exception {
        // 320 by 480 pixels gives the window a surface to draw on during each step.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // i == 0 makes at least one step run even when the condition already holds, so pending
        // work from the last action is processed first.
        for (int i = 0; i == 0 || !condition.call(); i++) {
            // 1000 steps of 10 ms each allow 10 s of simulated time before the test fails.
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // Runs at most 100 queued tasks per step, so a task that keeps posting new work cannot
            // hold the loop forever.
            for (int n = 0; n < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            mMain.getWindow().getDecorView().draw(canvas);
        }
    }
}
