package com.milavia.tv.fscommon.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.vsmart.FSVPlusApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connection with a CONNECTIVITY_ACTION broadcast receiver on the application, which
 * the first observer registers, and tells every observer on the main thread. A new application
 * gets a new monitor.
 */
public class FSNetMonitor {
    private static FSNetMonitor sInstance;
    private final List<FSNetObserver> mObservers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext = FSVPlusApp.mFSVPlusApp;
    private BroadcastReceiver mReceiver;

    public static synchronized FSNetMonitor getInstance() {
        if (sInstance == null || sInstance.mContext != FSVPlusApp.mFSVPlusApp) {
            sInstance = new FSNetMonitor();
        }
        return sInstance;
    }

    public void addObserver(final FSNetObserver observer) {
        if (mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        final Context context = mContext;
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The sticky broadcast sent on registration is skipped: each observer is
                    // told the state it starts with below.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }
                    FSNetObserver.NetAction action = new FSNetObserver.NetAction(FSDevice.Network.isAvailable(ctx));
                    for (FSNetObserver o : new ArrayList<>(mObservers)) {
                        o.notify(action);
                    }
                }
            };
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObservers.contains(observer)) {
                    observer.notify(new FSNetObserver.NetAction(FSDevice.Network.isAvailable(context)));
                }
            }
        });
    }

    public void delObserver(FSNetObserver observer) {
        mObservers.remove(observer);
    }
}
