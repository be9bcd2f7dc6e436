/*
 * Opens NewsDetailActivity for a news item picked from the first news page, in the way the app
 * starts it, and checks the photo grid, comment paging, posting, signing in before posting, likes,
 * follows and saving a photo, all against a StandInServer. fetch() picks the item and stores it in
 * mInfo, reopen() starts the activity for it and builds it from the started intent, and open()
 * calls both. Each test starts signed out. StandIn.waitFor is used wherever a result arrives from
 * the network.
 */
package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoDataList;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.NewsDetailActivity;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.widget.NewsGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** The news detail opened as a news row opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    private StandInServer mServer;
    /**
     * Set by fetch() and read by reopen() and by the assertions, so fetch must run first.
     */
    private VMISVideoInfo mInfo;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        // Signs out, because the signed-in state from FSUser.getInstance() would otherwise carry
        // over between tests.
        FSUser.getInstance().logout();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The first page's news item with the most photos (or comments), opened by start(). */
    private NewsDetailActivity open(boolean mostPhotos) throws Exception {
        // mostPhotos true picks the item with the most photos; false picks the one with the most
        // comments.
        fetch(mostPhotos);
        return reopen();
    }

    private void fetch(final boolean mostPhotos) throws Exception {
        mInfo = null;
        // Requests the first c_news page directly from VMIS, outside any activity, to learn which
        // items the page holds.
        VMIS.instance().getVideoList("1", "c_news", "first", false, null, new FSSubscriber<VMISVideoDataList>() {
            @Override
            public void onSuccess(VMISVideoDataList list) {
                for (VMISVideoInfo v : list.getVideos()) {
                    // Because the comparison is strictly greater, a tie keeps the earlier item in
                    // list order.
                    if (mInfo == null || score(v, mostPhotos) > score(mInfo, mostPhotos)) {
                        mInfo = v;
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
        // mInfo is cleared above, so this wait ends only once this request has chosen an item.
        StandIn.waitFor(() -> mInfo != null);
    }

    private static int score(VMISVideoInfo v, boolean photos) {
        // comment_num is parsed as an integer, so a non-numeric value throws. A null photo list
        // counts as zero.
        return photos ? (v.getPics() == null ? 0 : v.getPics().size()) : Integer.parseInt(v.getComment_num());
    }

    private NewsDetailActivity reopen() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting through NewsDetailActivity.start captures the intent the app itself builds,
        // with the video passed to it.
        NewsDetailActivity.start(app, mInfo);
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static int comments(NewsDetailActivity a) {
        ListView list = (ListView) a.findViewById(R.id.comment_listview);
        // Footer views are subtracted so that a loading footer is not counted as a comment.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static String topComment(NewsDetailActivity a) {
        // Reads child 0, the first row currently laid out, which is the newest comment while the
        // list is at its top.
        return ((TextView) ((ListView) a.findViewById(R.id.comment_listview)).getChildAt(0)
                .findViewById(R.id.comment_item_content)).getText().toString();
    }

    /** A tap; the idle lets ButterKnife's debounce take the next tap. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        // The last popup shown anywhere in the application, such as the comment panel or the photo
        // pager.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void scrollToBottom(NewsDetailActivity a) {
        View scroll = a.findViewById(R.id.content_layout);
        // Scrolling by the height of the content's first child reaches the bottom, which is what
        // triggers the next comment page.
        scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getHeight());
    }

    private PopupWindow typeComment(NewsDetailActivity a, String text) {
        // Tapping the input label opens the comment panel popup, and text and send are found in
        // that popup.
        tap(a.findViewById(R.id.comment_input_textview));
        PopupWindow panel = popup();
        ((EditText) panel.getContentView().findViewById(R.id.publish_comment_edit)).setText(text);
        tap(panel.getContentView().findViewById(R.id.publish_comment_send));
        return panel;
    }

    private static void signIn() throws Exception {
        // Signs in through FSUser with the name "tester" and a null second argument, then waits
        // until isLogin reports true.
        FSUser.getInstance().login("tester", null);
        StandIn.waitFor(() -> FSUser.getInstance().isLogin());
    }

    @Test
    public void showsPhotosAndFirstCommentPage() throws Exception {
        final NewsDetailActivity a = open(false);
        StandIn.waitFor(() -> comments(a) > 0);
        NewsGridView grid = (NewsGridView) a.findViewById(R.id.img_grid);
        assertEquals(mInfo.getPics().size(), grid.getAdapter().getCount());
        assertEquals(grid.getColumn(), grid.getNumColumns());
        // The first comment page holds up to ten, so 7 comments show 7 and 25 show 10.
        assertEquals(Math.min(10, score(mInfo, false)), comments(a));
    }

    @Test
    public void scrollingToBottomLoadsSecondCommentPage() throws Exception {
        final NewsDetailActivity a = open(false);
        StandIn.waitFor(() -> comments(a) == 10);
        scrollToBottom(a);
        // The second page brings the total to at most 20; for example, 25 comments give 20 and 14
        // give 14.
        StandIn.waitFor(() -> comments(a) == Math.min(20, score(mInfo, false)));
    }

    /** First page failed: the "no comments" label; a later scroll to the bottom starts the list. */
    @Test
    @Config(qualifiers = "land")
    public void commentsAfterAFailedFirstPage() throws Exception {
        fetch(false);
        // The item is fetched before this change, so only the activity's own requests fail.
        FSNetConfig.setBaseUrl("http://localhost:1/");
        final NewsDetailActivity a = reopen();
        StandIn.waitFor(() -> a.findViewById(R.id.comment_no_data).getVisibility() == View.VISIBLE);
        FSNetConfig.setBaseUrl("http://localhost:" + mServer.getPort() + "/");
        scrollToBottom(a);
        StandIn.waitFor(() -> comments(a) > 0);
    }

    @Test
    public void postedCommentIsOnStandInAndAtTop() throws Exception {
        signIn();
        final NewsDetailActivity a = open(false);
        StandIn.waitFor(() -> comments(a) > 0);
        // Text of only a space is sent first and must post nothing, which the next line checks.
        typeComment(a, " ");
        assertTrue(mServer.getPosted("comments/publish").isEmpty());
        PopupWindow panel = typeComment(a, "拍得好");
        StandIn.waitFor(() -> "拍得好".equals(topComment(a)));
        // The posted id field must be the item's mis_vid.
        assertEquals(mInfo.getMis_vid(), mServer.getPosted("comments/publish").get(0).get("id"));
        assertTrue(!panel.isShowing());
    }

    @Test
    public void signedOutPostingSignsInThenPosts() throws Exception {
        final NewsDetailActivity a = open(false);
        StandIn.waitFor(() -> comments(a) > 0);
        typeComment(a, "好看");
        // The activity may start more than one activity for result, so the loop skips ahead to the
        // one with request code 101, the login request.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        while (login.requestCode != 101) {
            login = shadowOf(a).getNextStartedActivityForResult();
        }
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(mServer.getPosted("comments/publish").isEmpty());

        final LoginActivity l = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) l.findViewById(R.id.login_name)).setText("tester");
        tap(l.findViewById(R.id.login_button));
        StandIn.waitFor(() -> l.isFinishing());
        // Hands the login activity's result code back to the detail activity, which then posts the
        // waiting comment.
        shadowOf(a).receiveResult(login.intent, shadowOf(l).getResultCode(), null);
        StandIn.waitFor(() -> "好看".equals(topComment(a)));
    }

    @Test
    public void likeIsReportedAndSurvivesReopening() throws Exception {
        NewsDetailActivity a = open(false);
        tap(a.findViewById(R.id.praise_button));
        StandIn.waitFor(() -> mServer.getPosted("like").size() == 1);
        // The like request carries like = "1".
        assertEquals("1", mServer.getPosted("like").get(0).get("like"));

        // A newly opened activity for the same item shows the pressed praise drawable, so the like
        // persists beyond the first activity.
        ImageView praise = (ImageView) reopen().findViewById(R.id.praise_button);
        assertEquals(R.drawable.mp_tool_praise_press1, shadowOf(praise.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void followTappedTwiceFollowsThenUnfollows() throws Exception {
        signIn();
        NewsDetailActivity a = open(false);
        tap(a.findViewById(R.id.add_follow_button));
        // The second tap reverses the first, so one add and one remove request must both reach the
        // server.
        tap(a.findViewById(R.id.add_follow_button));
        StandIn.waitFor(() -> mServer.getPosted("follow/remove").size() == 1);
        assertEquals(1, mServer.getPosted("follow/add").size());
    }

    @Test
    public void photoTapOpensPagerAndSaveWritesFile() throws Exception {
        NewsDetailActivity a = open(true);
        List<VMISVideoInfo.Photo> pics = mInfo.getPics();
        NewsGridView grid = (NewsGridView) a.findViewById(R.id.img_grid);
        // Clicks the third photo, position 2, so the pager label counts from 1 and reads "3 / n".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        PopupWindow pager = popup();
        assertEquals("3 / " + pics.size(), ((TextView) pager.getContentView().findViewById(R.id.page)).getText());

        tap(pager.getContentView().findViewById(R.id.save));
        // Saving is expected to write exactly one file into the vsmart folder on external storage.
        final File dir = new File(Environment.getExternalStorageDirectory(), "vsmart");
        StandIn.waitFor(() -> dir.list() != null && dir.list().length == 1);
        // Back first closes the pager popup and leaves the activity open.
        a.onBackPressed();
        assertTrue(!pager.isShowing() && !a.isFinishing());
    }
}
