/*
 * Covers the personal tab of MainActivity and the screens it opens: sign-in, points, settings,
 * favourites, history, downloads and feedback, plus the interest screen opened from a row of the
 * topic list. Each test runs against a StandInServer with a new MainActivity. tap() clicks a view
 * and builds whatever activity that click started, person() does the same for an entry of the
 * personal tab, and settings() and popup() act through the settings popup of the first list item.
 * network() sets the active connection reported by ConnectivityManager for the download tests.
 */
package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.rest.FSCreditUtils;
import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.fsnet.rest.PC;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.download.PersonDownloadCtl;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.widget.PerDownloadedView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The personal page of MainActivity and the screens its entries and the topic list open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    private StandInServer mServer;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Taps the view and builds the screen it opens. */
    private static Activity tap(View view) throws Exception {
        view.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    private Activity person(int entry) throws Exception {
        // Switches to the personal tab first, so its entry views exist before one is clicked.
        mMain.findViewById(R.id.main_tab_personal).performClick();
        return tap(mMain.findViewById(entry));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps an entry of the settings popup of the screen's first list item. */
    private static void settings(final Activity activity, int entry) throws Exception {
        // findViewById returns the first matching view, so this acts on the first list item that
        // has a setting icon.
        StandIn.waitFor(() -> activity.findViewById(R.id.radio_setting) != null);
        activity.findViewById(R.id.radio_setting).performClick();
        popup(entry);
    }

    private static void popup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private void network(int type) {
        // A negative type means no active network, so the active NetworkInfo becomes null; any
        // other value is a connected network of that type.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) mMain.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void signIn(final String name) throws Exception {
        // Tapping the user name while signed out opens the login screen.
        Activity login = person(R.id.user_name);
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        login.findViewById(R.id.login_button).performClick();
        // Waits until the main screen's name label shows the new user.
        StandIn.waitFor(() -> text(mMain, R.id.user_name).equals(name));
    }

    /**
     * Gives amy 50 points through a register credit report, checks the label shows 0 while signed
     * out, then signs in and checks for 50 or 70 along with a second credit report for login.
     */
    @Test
    public void signInShowsTheNameAndThePoints() throws Exception {
        // amy has 50 points from an earlier session.
        final FSUserInfoEntity[] amy = new FSUserInfoEntity[1];
        PC.instance().login("amy", new FSSubscriber<FSUserInfoEntity>() {
            @Override
            public void onSuccess(FSUserInfoEntity user) {
                amy[0] = user;
            }

            @Override
            public void onFailed(Throwable error) {
            }
        });
        StandIn.waitFor(() -> amy[0] != null);
        // Reports a register credit for amy directly, before the personal tab opens.
        FSCreditUtils.instance().reportCredit(mMain, "register", amy[0].getUser_id(), amy[0].getToken());
        StandIn.waitFor(() -> mServer.getPosted("pc/credit/report").size() == 1);

        mMain.findViewById(R.id.main_tab_personal).performClick();
        final RecyclerView strip = mMain.findViewById(R.id.record_list);
        // While signed out, the points label reads 0 even though amy has points.
        StandIn.waitFor(() -> strip.getAdapter() != null && text(mMain, R.id.user_record).equals("我的积分：0分"));
        // The record strip holds the entries marked display "1".
        assertEquals(3, strip.getAdapter().getItemCount());
        signIn("amy");
        // The login credit (20) may reach the server before or after the points are fetched.
        StandIn.waitFor(() -> text(mMain, R.id.user_record).matches("我的积分：[57]0分"));
        StandIn.waitFor(() -> mServer.getPosted("pc/credit/report").size() == 2);
        // Index 1 is the second report, the one sent on sign-in after the register report.
        assertEquals("login", mServer.getPosted("pc/credit/report").get(1).get("action"));
    }

    @Test
    public void pointsLabelOpensTheSignedInUsersPointsPage() throws Exception {
        signIn("cara");
        Activity points = person(R.id.user_record);
        // The points page loads the base URL plus credit/point/ with the signed-in user's id as
        // uid.
        assertEquals(FSNetConfig.getBaseUrl() + "credit/point/?uid=" + FSUser.getInstance().getUserInfo().getUser_id(),
                shadowOf((WebView) points.findViewById(R.id.credit_web)).getLastLoadedUrl());
    }

    @Test
    public void settingsSignOutShowsTheHint() throws Exception {
        signIn("bob");
        Activity settings = person(R.id.layout_setting);
        settings.findViewById(R.id.setting_logout).performClick();
        // After sign-out the main screen's name label is back to its sign-in prompt, and the
        // settings screen is finishing.
        assertEquals("点击登录", text(mMain, R.id.user_name));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void favouritesListACollectedItemUntilItIsRemoved() throws Exception {
        // Collects the first item of the main list through its settings popup, before opening
        // favourites.
        settings(mMain, R.id.setting_collect);
        Activity favourites = person(R.id.layout_favorite);
        RecyclerView list = favourites.findViewById(R.id.com_fragment_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(text(mMain, R.id.radio_title), text(favourites, R.id.radio_title));
        // Collecting again from the favourites screen removes the item, leaving the list empty
        // with its empty-list label shown.
        settings(favourites, R.id.setting_collect);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(favourites.findViewById(R.id.error_text).isShown());
        assertEquals("还没有收藏", text(favourites, R.id.error_text));
    }

    @Test
    public void historyListsAPlayedItem() throws Exception {
        StandIn.waitFor(() -> mMain.findViewById(R.id.radio_pic) != null);
        // Tapping the picture of the first item plays it, which is what puts it into the history.
        mMain.findViewById(R.id.radio_pic).performClick();
        Activity history = person(R.id.layout_watch_history);
        assertEquals(text(mMain, R.id.radio_title), text(history, R.id.radio_title));
    }

    @Test
    public void aDownloadEndsInMyDownloads() throws Exception {
        // Wi-Fi is set first, so the download is allowed to start.
        network(ConnectivityManager.TYPE_WIFI);
        settings(mMain, R.id.setting_download);
        // Choosing a definition in the second popup starts the download.
        popup(R.id.download_definition);
        Activity downloads = person(R.id.layout_my_download);
        final RecyclerView list = downloads.findViewById(R.id.com_fragment_rv);
        // Waits until the downloads list has exactly one child and it is a PerDownloadedView.
        StandIn.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof PerDownloadedView);
        assertEquals(text(mMain, R.id.radio_title), text(downloads, R.id.radio_title));
    }

    @Test
    public void aFailedDownloadLeavesNothingBehind() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // The settings icon must exist before the server is stopped, so the list is already loaded
        // and only the download fails.
        StandIn.waitFor(() -> mMain.findViewById(R.id.radio_setting) != null);
        mServer.stop();
        settings(mMain, R.id.setting_download);
        popup(R.id.download_definition);
        // The failed download must be removed from the downloading list rather than left in it.
        StandIn.waitFor(() -> PersonDownloadCtl.getInstance().getDownloadingList().isEmpty());
        Activity downloads = person(R.id.layout_my_download);
        assertEquals(0, ((RecyclerView) downloads.findViewById(R.id.com_fragment_rv)).getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkOrWifiNoDownloadStarts() throws Exception {
        // With no network the download is refused with the download_not_net dialog.
        network(-1);
        settings(mMain, R.id.setting_download);
        popup(R.id.download_definition);
        assertEquals(mMain.getString(R.string.download_not_net), dialogMessage());

        network(ConnectivityManager.TYPE_MOBILE);
        // On a mobile network, tapping the Wi-Fi-only setting makes the download show the
        // download_not_wifi dialog, and nothing is queued.
        person(R.id.layout_setting).findViewById(R.id.setting_wifi_only).performClick();
        settings(mMain, R.id.setting_download);
        popup(R.id.download_definition);
        assertEquals(mMain.getString(R.string.download_not_wifi), dialogMessage());
        assertTrue(PersonDownloadCtl.getInstance().getDownloadingList().isEmpty());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        final Activity feedback = person(R.id.layout_feedback);
        // Sending while empty shows the feedback_empty toast and sends nothing.
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals(mMain.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("画质很好");
        feedback.findViewById(R.id.feedback_send).performClick();
        // After a valid send, the feedback screen finishes, and exactly one feedback request
        // carries the typed text.
        StandIn.waitFor(feedback::isFinishing);
        assertEquals(1, mServer.getPosted("pc/feedback").size());
        assertEquals("画质很好", mServer.getPosted("pc/feedback").get(0).get("content"));
    }

    @Test
    public void anInterestChoiceIsKept() throws Exception {
        final RecyclerView topics = mMain.findViewById(R.id.com_fragment_rv);
        // More than two items are needed for row 2 to exist; that row is scrolled into view and
        // opens the interest screen.
        StandIn.waitFor(() -> topics.getAdapter().getItemCount() > 2);
        topics.scrollToPosition(2);
        StandIn.waitFor(() -> topics.findViewHolderForAdapterPosition(2) != null);
        View interestRow = topics.findViewHolderForAdapterPosition(2).itemView;
        Activity interest = tap(interestRow);
        final ListView channels = interest.findViewById(R.id.interest_list);
        StandIn.waitFor(() -> channels.getCount() == 4);
        // Checks the second of the four channels, then saves.
        shadowOf(channels).performItemClick(1);
        interest.findViewById(R.id.interest_save).performClick();

        // Tapping the same row again opens a new interest screen, which must show channel 1
        // checked and channel 0 unchecked.
        final ListView again = tap(interestRow).findViewById(R.id.interest_list);
        StandIn.waitFor(() -> again.getCount() == 4);
        assertTrue(again.isItemChecked(1));
        assertFalse(again.isItemChecked(0));
    }
}
