package com.milavia.tv.fsdb.entity;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

/** An item kept in a table keyed by mis_vid and title, with the whole item. */
public class VideoRecord {
    private String mis_vid;
    private String title;
    private VMISVideoInfo videoInfo;

    public String getMis_vid() {
        return mis_vid;
    }

    public void setMis_vid(String mis_vid) {
        this.mis_vid = mis_vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VMISVideoInfo getVideoInfo() {
        return videoInfo;
    }

    /** Also takes the item's mis_vid and title as the key. */
    public void setVideoInfo(VMISVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            mis_vid = videoInfo.getMis_vid();
            title = videoInfo.getTitle();
        }
    }
}
