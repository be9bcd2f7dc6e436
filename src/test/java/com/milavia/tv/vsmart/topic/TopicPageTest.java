/*
 * Starts TopicActivity with the extras that a topic tap produces: a VMISVideoInfo holding only a
 * topic id under "video_entity", and a CommonFragment.PageType under "page_type". A StandInServer
 * is started before each test; after each test it is stopped and the FSUser is logged out. The
 * tests cover the header and paging, the back button, recreation, restarting a news topic from its
 * first page, the share popup's address, and following once logged in.
 */
package com.milavia.tv.vsmart.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.StandIn;
import com.milavia.tv.vsmart.activity.TopicActivity;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.login.FSUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** TopicActivity started as MediaBaseFragmentActivity.showFragment starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
    }

    @After
    public void tearDown() {
        // The FSUser instance outlives a test, so the login made in the follow test is undone here
        // before the next test.
        FSUser.getInstance().logout();
        mServer.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so the returned page has already
     * requested its first page.
     */
    private TopicActivity open(String topicId, CommonFragment.PageType pageType) {
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTopic_id(topicId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_entity", info);
        bundle.putSerializable("page_type", pageType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
    }

    @Test
    public void topicListShowsItsHeaderAndSecondPageAndGoesBack() throws Exception {
        TopicActivity page = open("t2", CommonFragment.PageType.TOPIC_LIST);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.com_fragment_rv);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("跟着镜头去远方。", ((TextView) page.findViewById(R.id.topic_title_desc)).getText());

        // Header, 10 videos and the loading row; scrolling down appends the other 3 and the end row.
        assertEquals(12, list.getAdapter().getItemCount());
        // Each poll scrolls again until the second page is appended.
        StandIn.waitFor(() -> {
            list.scrollBy(0, 2000);
            return list.getAdapter().getItemCount() > 12;
        });
        assertEquals(15, list.getAdapter().getItemCount());

        // Returning to the top and idling lays the list out again before the back tap, which must
        // finish the page.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRecreatedPageHoldsOneList() throws Exception {
        // A second activity is built from the first one's intent, then recreated; one child in the
        // container shows the restored fragment is not added a second time.
        ActivityController<TopicActivity> page = Robolectric.buildActivity(TopicActivity.class,
                open("t2", CommonFragment.PageType.TOPIC_LIST).getIntent()).setup();
        page.recreate();
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void aNewsTopicReloadStartsAgainFromItsFirstPage() throws Exception {
        TopicActivity page = open("t3", CommonFragment.PageType.NEWS_TOPIC_LIST);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.com_fragment_rv);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        int first = list.getAdapter().getItemCount();
        StandIn.waitFor(() -> {
            // Idling a second of main-looper time per poll lets the smooth scroll settle so the
            // page load can start.
            list.smoothScrollBy(0, 10000); // the next page loads once the list stops at its end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getAdapter().getItemCount() > first;
        });
        page.findViewById(R.id.loading).findViewById(R.id.error_retry).performClick(); // the topic's retry
        // The count falls back to the first page's size, so the retry replaces the loaded pages
        // rather than appending to them.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == first);
    }

    @Test
    public void sharingTheTopicSharesItsAddress() throws Exception {
        TopicActivity page = open("t2", CommonFragment.PageType.TOPIC_LIST);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.com_fragment_rv);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        page.findViewById(R.id.topic_share_bt).performClick();
        TextView url = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_url);
        // The entity carries no mis_vid or video_id, so DataUtil.getShareUrl falls back to
        // share/topic/ followed by the topic id.
        assertEquals(FSNetConfig.getBaseUrl() + "share/topic/t2", url.getText().toString());
    }

    @Test
    public void followChangesTheButtonOnceTheStandInAnswers() throws Exception {
        // A one-element array lets the anonymous subscriber set a flag the waiting lambda can
        // read; onFailed leaves it false, so a failed login leaves the wait unmet.
        final boolean[] in = new boolean[1];
        FSUser.getInstance().login("reader", new FSSubscriber<FSUserInfoEntity>() {
            @Override
            public void onSuccess(FSUserInfoEntity entity) {
                in[0] = true;
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
        StandIn.waitFor(() -> in[0]);
        TopicActivity page = open("t2", CommonFragment.PageType.TOPIC_COMMON);
        final TextView follow = (TextView) page.findViewById(R.id.tv_follow);
        // The title text shows the topic has loaded, so the button's label checked next reflects
        // the topic's follow state.
        StandIn.waitFor(() -> "旅行日记".contentEquals(((TextView) page.findViewById(R.id.topic_title_text)).getText()));
        assertEquals("关注", follow.getText());

        follow.performClick();
        // The label is unchanged right after the click; it changes only after the server answers
        // the follow/add post, whose topic_id is checked last.
        assertEquals("关注", follow.getText());
        StandIn.waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("t2", mServer.getPosted("follow/add").get(0).get("topic_id"));
    }
}
