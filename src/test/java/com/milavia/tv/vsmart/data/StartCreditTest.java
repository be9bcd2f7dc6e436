package com.milavia.tv.vsmart.data;

import static org.junit.Assert.assertEquals;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.config.FSPreference.PrefID;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.StandIn;
import com.milavia.tv.vsmart.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartCreditTest {
    @Test
    public void launchCachesCreditUnitsAndReportsTheBoot() throws Exception {
        StandInServer server = StandIn.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        final FSPreference prefs = FSPreference.instance();
        // The fetch and the two posts finish independently on other threads, so the wait requires
        // all three. The open-credit preference reads null until the fetched units are stored.
        StandIn.waitFor(() -> prefs.getString(PrefID.PREF_CREDIT_OPEN_NUM) != null
                && !server.getPosted("stat/strap").isEmpty() && !server.getPosted("pc/credit/report").isEmpty());
        assertEquals("10", prefs.getString(PrefID.PREF_CREDIT_OPEN_NUM));
        assertEquals("5", prefs.getString(PrefID.PREF_CREDIT_PLAY_NUM));
        assertEquals("2", prefs.getString(PrefID.PREF_CREDIT_COMMENT_NUM));
        assertEquals("20", prefs.getString(PrefID.PREF_CREDIT_LOGIN_NUM));
        assertEquals("50", prefs.getString(PrefID.PREF_CREDIT_REGISTER_NUM));
        Map<String, String> boot = server.getPosted("stat/strap").get(0);
        assertEquals("yes", boot.get("result"));
        assertEquals("1", boot.get("type"));
        // Only the first post on each path is inspected.
        assertEquals("open", server.getPosted("pc/credit/report").get(0).get("action"));
        server.stop();
    }
}
