package com.milavia.tv.fsnet.entity.VMIS;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.util.List;

/**
 * One page of videos. auto "1": new items go in without a last-watch marker; total: all items the
 * list holds; sz: items on this page.
 */
public class VMISVideoDataList extends EntityBase {
    private List<VMISVideoInfo> videos;
    private String auto;
    private String total;
    private String sz;

    public List<VMISVideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VMISVideoInfo> videos) {
        this.videos = videos;
    }

    public String getAuto() {
        return auto;
    }

    public String getTotal() {
        return total;
    }

    public String getSz() {
        return sz;
    }
}
