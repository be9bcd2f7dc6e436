/*
 * Checks that the splash screen, after two seconds of main-looper time, starts MainActivity and
 * finishes itself. It then builds MainActivity from that same intent, so a crash in its startup
 * also fails the test.
 */
package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void splashMovesOnToMainActivity() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // idleFor moves the paused Robolectric clock forward and runs what falls due. If the
        // splash waited longer than two seconds, getNextStartedActivity would return null and the
        // test would fail.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
