package com.milavia.tv.vsmart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISThemeListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.StandIn;
import com.milavia.tv.vsmart.follow.FSFollowAPI;
import com.milavia.tv.vsmart.login.FSUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The fsnet clients against the stand-in: content lists, comments, follow. */
@RunWith(RobolectricTestRunner.class)
public class FsnetTest {
    private StandInServer mServer;
    /**
     * Holds the follow notifications that onFollow receives, in arrival order. It only fills while
     * the test is registered on EventBus.
     */
    private final List<FSFollowAPI.FSFollowStateNotify> mNotifies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
    }

    @After
    public void tearDown() {
        // Only the follow test registers, but every test passes through here.
        EventBus.getDefault().unregister(this);
        mServer.stop();
    }

    @Subscribe
    public void onFollow(FSFollowAPI.FSFollowStateNotify notify) {
        mNotifies.add(notify);
    }

    @Test
    public void channelsAndSecondPage() throws Exception {
        Answer<VMISThemeListEntity> channels = new Answer<>();
        VMIS.instance().getChannelList(channels);
        Set<String> types = new HashSet<>();
        for (VMISThemeEntity channel : channels.get().getChannels()) {
            types.add(channel.getType());
        }
        // The channel list must contain these three types and exactly four distinct types in all.
        // The failure message shows the set that was found.
        assertTrue(types.toString(), types.containsAll(Arrays.asList("api_news", "api_topic", "api_shortflow")));
        assertEquals(4, types.size());

        Answer<VMISVideoDataList> first = new Answer<>();
        Answer<VMISVideoDataList> second = new Answer<>();
        // Both page requests are issued before either reply is awaited, and each Answer waits on
        // its own.
        VMIS.instance().getVideoList("1", "c_video", "first", false, null, first);
        // as NewsFragment filters: what the FSFunc1 returns is delivered
        VMIS.instance().getVideoList("2", "c_video", "up", false, e -> {
            ((VMISVideoDataList) e).getVideos().remove(0);
            return e;
        }, second);
        Set<String> ids = new HashSet<>();
        for (VMISVideoInfo v : first.get().getVideos()) {
            ids.add(v.getMis_vid());
        }
        assertEquals(9, second.get().getVideos().size());
        for (VMISVideoInfo v : second.get().getVideos()) {
            assertTrue(ids.add(v.getMis_vid()));
        }
    }

    @Test
    public void postedCommentIsReadBack() throws Exception {
        FSUserInfoEntity user = signIn("评论者");
        Answer<EntityBase> posted = new Answer<>();
        VMIS.instance().publishComment(user.getUser_id(), user.getToken(), "mis_vid", "m1001", "video", "拍得真好", posted);
        // Waits for the post to succeed before reading, so the comment exists when the list is
        // fetched. get() throws if the post failed.
        posted.get();
        Answer<VMISCommentEntity> read = new Answer<>();
        VMIS.instance().getCommentData(user.getUser_id(), "1", "mis_vid", "m1001", read);
        VMISCommentEntity.CommentItem newest = read.get().getComments().get(0);
        assertEquals("拍得真好", newest.getContent());
        assertEquals("评论者", newest.getUname());
    }

    @Test
    public void followIsNotifiedOnlyOnceTheServerAgreed() throws Exception {
        EventBus.getDefault().register(this);
        FSFollowAPI.instance().addFollow("t1");
        // No user is signed in yet. The call ends by logging under the FSFollowAPI tag, and
        // waitFor watches for that log, after which no notification may have arrived.
        StandIn.waitFor(() -> !ShadowLog.getLogsForTag("FSFollowAPI").isEmpty());
        assertTrue(mNotifies.isEmpty());

        FSUserInfoEntity user = signIn("关注者");
        FSFollowAPI.instance().addFollow("t1");
        // Nothing arrives straight after the call, because the notification waits for the server's
        // reply. That reply is only delivered while waitFor runs the looper.
        assertTrue(mNotifies.isEmpty());
        StandIn.waitFor(() -> !mNotifies.isEmpty());
        assertEquals("t1", mNotifies.get(0).getTopicId());
        assertTrue(mNotifies.get(0).isFollow());
        Answer<Topic> topic = new Answer<>();
        VMIS.instance().getTopicInfo("t1", user.getUser_id(), topic);
        // The server has also recorded the follow: the topic, read with this user's id, reports
        // is_subscribe 1.
        assertEquals(1, topic.get().getIs_subscribe());
    }

    /**
     * Package-private so that LoginActivityTest signs in the same way. It logs in by name only and
     * returns the user entity with its id and token.
     */
    static FSUserInfoEntity signIn(String name) throws Exception {
        Answer<FSUserInfoEntity> user = new Answer<>();
        FSUser.getInstance().login(name, user);
        return user.get();
    }

    /** Keeps the answer of a request; get() runs the main looper until it arrives. */
    static class Answer<T extends EntityBase> extends FSSubscriber<T> {
        private T mEntity;
        private Throwable mError;
        private boolean mOnMain;

        @Override
        public void onSuccess(T entity) {
            // Records whether the success callback ran on the main thread. get() checks this only
            // after any error has been reported.
            mOnMain = Looper.myLooper() == Looper.getMainLooper();
            mEntity = entity;
        }

        @Override
        public void onFailed(Throwable error) {
            mError = error;
        }

        T get() throws Exception {
            // A failure also ends the wait, so a failed request fails at once instead of running
            // into StandIn's ten-second timeout.
            StandIn.waitFor(() -> mEntity != null || mError != null);
            if (mError != null) {
                throw new AssertionError(mError);
            }
            assertTrue("answered off the main looper", mOnMain);
            return mEntity;
        }
    }
}
