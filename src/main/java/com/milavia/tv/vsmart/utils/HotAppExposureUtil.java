package com.milavia.tv.vsmart.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.vsmart.FSVPlusApp;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects the ids of the videos and topics shown in each channel's list and reports them with
 * STAT.reportExposure. Ids of the channel on screen go out one second after the last one was
 * added; a channel's ids bound while it was off screen go out when it is shown. Topic ids are
 * sent as "topic_" + id. A new application starts with nothing collected.
 */
public class HotAppExposureUtil {
    private static final long REPORT_DELAY = 1000;
    private static HotAppExposureUtil sInstance;
    private final Map<String, Set<String>> mPending = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext = FSVPlusApp.mFSVPlusApp;
    private String mShowedChannelId;
    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            Set<String> ids = mPending.remove(mShowedChannelId);
            if (ids != null && !ids.isEmpty()) {
                STAT.instance().reportExposure(mShowedChannelId, TextUtils.join(",", ids), mContext);
            }
        }
    };

    public static synchronized HotAppExposureUtil getInstance() {
        if (sInstance == null || sInstance.mContext != FSVPlusApp.mFSVPlusApp) {
            sInstance = new HotAppExposureUtil();
        }
        return sInstance;
    }

    public void setFragmentShowed(String channelId) {
        mShowedChannelId = channelId;
        scheduleReport();
    }

    public void addNew(String channelId, String videoId) {
        add(channelId, videoId);
    }

    public void addNewTopic(String channelId, String topicId) {
        add(channelId, "topic_" + topicId);
    }

    private void add(String channelId, String id) {
        if (channelId == null || TextUtils.isEmpty(id)) {
            return;
        }
        Set<String> ids = mPending.get(channelId);
        if (ids == null) {
            ids = new LinkedHashSet<>();
            mPending.put(channelId, ids);
        }
        ids.add(id);
        if (channelId.equals(mShowedChannelId)) {
            scheduleReport();
        }
    }

    private void scheduleReport() {
        mHandler.removeCallbacks(mReport);
        mHandler.postDelayed(mReport, REPORT_DELAY);
    }
}
