/*
 * Drives MainActivity under Robolectric against a StandInServer that each test starts and tearDown
 * stops, and checks the topic channel's RecyclerView: row texts, paging, the exposure and like
 * posts, taps that start pages or play inline, the row setting popup, and reloading after a
 * connectivity broadcast. open() builds the activity, waits until the RecommendFragment's adapter
 * holds more than one item, and caches that fragment's list in mList. row(), position() and
 * setting() all read the cached list, so open() must run before them. The last test builds its own
 * server and activity instead.
 */
package com.milavia.tv.vsmart.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.StandIn;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.NewsDetailActivity;
import com.milavia.tv.vsmart.activity.VideoPlayActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.adapter.TopicCommonAdapter;
import com.milavia.tv.vsmart.fragment.RecommendFragment;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The topic tab of MainActivity (the stand-in's first channel). Run in name order, so the network
 * test comes after tests whose (older) applications also watched the network.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TopicChannelTest {
    private StandInServer mServer;
    private MainActivity mMain;
    private RecyclerView mList;

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void open() throws Exception {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment may not be attached when setup() returns, so the wait polls both for the
        // fragment and for an adapter filled beyond a single item.
        StandIn.waitFor(() -> topic() != null && topic().mRecyclerView.getAdapter().getItemCount() > 1);
        mList = topic().mRecyclerView;
    }

    /**
     * Returns the first RecommendFragment among the support manager's fragments, or null before
     * one is added; callers poll it rather than assume it exists.
     */
    private RecommendFragment topic() {
        for (Fragment f : mMain.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                return (RecommendFragment) f;
            }
        }
        return null;
    }

    private View row(int position, int id) {
        mList.scrollToPosition(position);
        // Idling the main looper lets the RecyclerView lay out the scrolled-to row; without it the
        // holder lookup can return null and the dereference throws.
        shadowOf(Looper.getMainLooper()).idle();
        return mList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int position(int viewType) {
        // The loop has no upper bound, so it relies on the view type being present; callers first
        // scroll until enough pages are loaded for the type to appear.
        for (int i = 0; ; i++) {
            if (mList.getAdapter().getItemViewType(i) == viewType) {
                return i;
            }
        }
    }

    private void setting(int id) {
        // Always opens the setting popup of row 0, then clicks the item with the given id in the
        // most recent popup window, so every setting action targets the first row.
        row(0, R.id.radio_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void a_showsBlocksPagesAndReportsExposure() throws Exception {
        mServer = StandIn.start();
        open();
        assertEquals("美食探店", ((TextView) row(0, R.id.topic_top_title)).getText());
        assertEquals("探店：牛肉面（第1期）", ((TextView) row(0, R.id.radio_title)).getText());
        assertEquals("19.0万次播放 / 时长07:38", ((TextView) row(3, R.id.radio_count)).getText());
        // One second of main-looper time lets the delayed exposure report run before its post is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        StandIn.waitFor(() -> !mServer.getPosted("stat/exposure").isEmpty());
        // Only the start of the comma-joined ids is checked, so ids exposed after the first block
        // do not affect the result.
        assertTrue(mServer.getPosted("stat/exposure").get(0).get("ids").startsWith("topic_t1,v1001,v1005,v1009"));

        // Scrolling down loads the second page of 6 blocks before the loading row.
        StandIn.waitFor(() -> {
            // Each poll scrolls again until a page is appended; the exact 14 then shows that the
            // page added 6 items to the first load.
            mList.scrollBy(0, 2000);
            return mList.getAdapter().getItemCount() > 8;
        });
        assertEquals(14, mList.getAdapter().getItemCount());
    }

    @Test
    public void b_tapsOpenTheVideoPlayInlineAndOpenTheTopic() throws Exception {
        mServer = StandIn.start();
        open();
        // The same item carries two ids: the title tap passes mis_vid m1001 to VideoPlayActivity,
        // while the picture tap plays inline with media id v1001.
        row(0, R.id.radio_title).performClick();
        Intent page = shadowOf(mMain).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("m1001", ((VMISVideoInfo) page.getSerializableExtra("VMISVideoInfo")).getMis_vid());

        row(0, R.id.radio_pic).performClick();
        assertEquals("v1001", mMain.getmPlayData().videoParam.getMediaId());

        // These extras, page_type TOPIC_LIST and a VMISVideoInfo with topic t1, are the ones
        // TopicPageTest builds to start TopicActivity.
        row(0, R.id.topic_title_container).performClick();
        page = shadowOf(mMain).getNextStartedActivity();
        assertEquals(CommonFragment.PageType.TOPIC_LIST, page.getSerializableExtra("page_type"));
        assertEquals("t1", ((VMISVideoInfo) page.getSerializableExtra("video_entity")).getTopic_id());

        // A left-picture block of a topic offers its "more" row (third page).
        StandIn.waitFor(() -> {
            // Waiting for a count above 14 means a third page has been appended after the second.
            mList.scrollBy(0, 2000);
            return mList.getAdapter().getItemCount() > 14;
        });
        assertTrue(row(position(TopicCommonAdapter.ITEM_TYPE_VERTICAL), R.id.bottom_more_container).isShown());
    }

    @Test
    public void b_newsCardsOpenTheDetailPlayInlineAndKeepTheirOwnLike() throws Exception {
        mServer = StandIn.start();
        open();
        StandIn.waitFor(() -> {
            mList.scrollBy(0, 2000);
            return mList.getAdapter().getItemCount() > 8;
        });
        // Both news card types are searched only after the second page has arrived.
        int photo = position(TopicCommonAdapter.ITEM_TYPE_NEWS_PHOTO);
        int video = position(TopicCommonAdapter.ITEM_TYPE_NEWS_VIDEO);
        row(photo, R.id.comment).performClick();
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
        row(video, R.id.radio_pic).performClick();
        assertEquals("v1028", mMain.getmPlayData().videoParam.getMediaId());

        row(photo, R.id.praise).performClick();
        row(video, R.id.praise).performClick();
        // The video card's like is the second post, at index 1, because it is clicked second; its
        // own mis_vid and like value show it does not reuse the photo card's like.
        StandIn.waitFor(() -> mServer.getPosted("like").size() == 2);
        assertEquals("m1028", mServer.getPosted("like").get(1).get("mis_vid"));
        assertEquals("1", mServer.getPosted("like").get(1).get("like"));
    }

    @Test
    public void c_notInterestedRemovesTheRow() throws Exception {
        mServer = StandIn.start();
        open();
        int count = mList.getAdapter().getItemCount();
        setting(R.id.setting_no_interest);
        // No-interest removes exactly one item, so the next block's header moves up to row 0.
        assertEquals(count - 1, mList.getAdapter().getItemCount());
        assertEquals("萌宠时刻", ((TextView) row(0, R.id.topic_top_title)).getText());
    }

    @Test
    public void d_collectStoresThenRemovesTheCollection() throws Exception {
        mServer = StandIn.start();
        open();
        // The collect action toggles: the first click stores the item in FSDB under its mis_vid
        // and title, and the second click removes it.
        setting(R.id.setting_collect);
        assertNotNull(FSDB.instance().getMyCollectionAPI().getMyCollection("m1001", "探店：牛肉面（第1期）"));
        setting(R.id.setting_collect);
        assertNull(FSDB.instance().getMyCollectionAPI().getMyCollection("m1001", "探店：牛肉面（第1期）"));
    }

    @Test
    public void e_emptyChannelReloadsWhenTheNetworkReturns() throws Exception {
        // The stand-in fails the channel's blocks (a block names an unknown item), then comes back.
        String data = new String(Files.readAllBytes(new File("stubs/standin-data.json").toPath()), "UTF-8");
        File broken = File.createTempFile("standin", ".json");
        broken.deleteOnExit();
        // Every JSON array beginning with m1001 gets "none" as its first element, so a block names
        // an unknown item and the channel shows its error view.
        Files.write(broken.toPath(), data.replace("[\"m1001\",", "[\"none\",").getBytes("UTF-8"));
        // This test skips StandIn.start(), so it starts the server on port 0, reads the actual
        // port back and points FSNetConfig at it.
        mServer = new StandInServer(broken, 0).start();
        FSNetConfig.setBaseUrl("http://localhost:" + mServer.getPort() + "/");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> topic() != null && topic().mLoadingView.findViewById(R.id.error_root).isShown());
        mServer.stop();
        // getPort() still reports the stopped server's port, so the good server reuses it and the
        // base URL set above stays valid.
        mServer = new StandInServer(new File("stubs/standin-data.json"), mServer.getPort()).start();

        // The channel reloads on this broadcast; the class's name order runs this test last for
        // that reason.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.waitFor(() -> topic().mRecyclerView.getAdapter().getItemCount() > 1);
        assertTrue(topic().mLoadingView.getVisibility() != View.VISIBLE);
    }
}
