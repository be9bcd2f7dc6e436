/*
 * Drives the app from StartActivity through the screens it opens in turn, printing each screen's
 * class, its fragments and the pager tab titles. A StandInServer is started first and stopped at
 * the end. Between screens, the main looper is run forward, so timed work such as delays and
 * network callbacks can finish before the next started activity is read.
 */
package com.milavia.tv.vsmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.milavia.tv.standin.StandInServer;
import com.milavia.tv.vsmart.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host: the server stand-in, then StartActivity under Robolectric, following
 * each screen it opens and printing what it shows. Run: see README ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launch() throws Exception {
        // The StandInServer answers the app's network calls for the whole run.
        StandInServer server = StandIn.start();
        // setup() takes the activity through create, start and resume, so it is showing before the
        // looper is advanced.
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At most five screens are followed; the loop stops early once a screen starts no further
        // activity.
        for (int i = 0; i < 5 && screen != null; i++) {
            // Twenty rounds of 50 ms real sleep plus 100 ms of looper time give about 1 s of real
            // time and 2 s of simulated time per screen.
            for (int t = 0; t < 20; t++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // The cast assumes every screen reached is a FragmentActivity.
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                System.out.println("  fragment: " + f.getClass().getSimpleName() + (f.isHidden() ? " (hidden)" : ""));
            }
            // Only screens that have a main_view_pager with an adapter print tab titles.
            ViewPager pager = (ViewPager) screen.findViewById(R.id.main_view_pager);
            if (pager != null && pager.getAdapter() != null) {
                for (int p = 0; p < pager.getAdapter().getCount(); p++) {
                    System.out.println("  tab: " + pager.getAdapter().getPageTitle(p));
                }
            }
            // Takes the intent this screen started, if any.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Builds the next screen from that intent's target class, with the intent itself, so
            // its extras reach the new activity.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }
}
