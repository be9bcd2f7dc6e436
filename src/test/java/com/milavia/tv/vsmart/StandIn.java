package com.milavia.tv.vsmart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milavia.tv.fsnet.rest.FSNetConfig;
import com.milavia.tv.standin.StandInServer;

import java.io.File;
import java.util.concurrent.Callable;

/** Starts the server stand-in on a free port, points the app at it, and waits on the main looper. */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/standin-data.json"), 0);
        server.start();
        FSNetConfig.setBaseUrl("http://localhost:" + server.getPort() + "/");
        return server;
    }

    /**
     * Runs the main looper, then again until the condition holds (requests run on other threads).
     * The first run lets the tap before it end ButterKnife's debounce, even when the condition already holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
