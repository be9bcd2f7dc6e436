package com.milavia.tv.fscommon.net;

/**
 * Told by FSNetMonitor about the connection: once right after addObserver with the state at that
 * time, then on every connectivity change.
 */
public interface FSNetObserver {

    void notify(NetAction netAction);

    class NetAction {
        private final boolean mAvailable;

        public NetAction(boolean available) {
            mAvailable = available;
        }

        public boolean isAvailable() {
            return mAvailable;
        }
    }
}
