package com.milavia.tv.vsmart.play;

/** Remembers the media id being played; null while nothing plays. */
public class FSStreamer {
    private static final FSStreamer sInstance = new FSStreamer();

    private String mCurrentPlayMediaId;

    public static FSStreamer getInstance() {
        return sInstance;
    }

    public String getCurrentPlayMediaId() {
        return mCurrentPlayMediaId;
    }

    public void setCurrentPlayMediaId(String mediaId) {
        mCurrentPlayMediaId = mediaId;
    }
}
