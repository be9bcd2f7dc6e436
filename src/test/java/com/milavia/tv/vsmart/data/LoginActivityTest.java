package com.milavia.tv.vsmart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.StandIn;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.login.FSUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** JUnit's order runs signIn... first: logout... then starts by checking no user outlived that test's app. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void signInRefusesAnEmptyNameThenKeepsAGoodOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the name field still empty, the click only shows the empty-name toast and the
        // activity stays open.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_name)).setText(" 小王 ");
        login.findViewById(R.id.login_button).performClick();
        // The sign-in request runs on another thread, and the activity finishes once the reply is
        // handled.
        StandIn.waitFor(login::isFinishing);
        // After a successful sign-in, the activity's result code is 1.
        assertEquals(1, shadowOf(login).getResultCode());
        // autoLogin runs before the read, so the nickname checked is the one FSUser restores. In
        // the logout test, the same call must restore nothing.
        FSUser.getInstance().autoLogin();
        assertEquals("小王", FSUser.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void logoutTellsListenersAndForgetsTheUser() throws Exception {
        assertFalse(FSUser.getInstance().isLogin());
        final List<String> heard = new ArrayList<>();
        FSUser.getInstance().register(new FSUser.Login() {
            @Override
            public void login(FSUserInfoEntity data) {
                heard.add(data.getNick_name());
            }

            @Override
            public void logout() {
                heard.add("logout");
            }
        });
        // Signs in through FSUser directly, so the listener hears login with the nickname 小李.
        FsnetTest.signIn("小李");
        FSUser.getInstance().logout();
        FSUser.getInstance().autoLogin();
        assertNull(FSUser.getInstance().getUserInfo());
        // Exactly two callbacks, in this order: a login carrying the signed-in nickname, then a
        // logout.
        assertEquals("[小李, logout]", heard.toString());
    }
}
