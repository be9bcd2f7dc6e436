/*
 * Builds fresh VMISVideoInfo marker items, one new object per call, each carrying only the name of
 * one VMISVideoInfo.Template as its template string.
 */
package com.milavia.tv.fsnet.entity.VMIS;

/** Fresh marker items that lists insert among their videos. */
public class VMISVideoInfoFactory {

    public static VMISVideoInfo getUpdateInfo() {
        return create(VMISVideoInfo.Template.UPDATE);
    }

    public static VMISVideoInfo getNoDataUpdateInfo() {
        return create(VMISVideoInfo.Template.NO_MORE_DATA);
    }

    public static VMISVideoInfo getLastWatchInfo() {
        return create(VMISVideoInfo.Template.WATCH_POINT);
    }

    public static VMISVideoInfo getLoadMoreInfo() {
        return create(VMISVideoInfo.Template.LOADING_MORE);
    }

    /**
     * A new instance on every call lets a list hold the same kind of marker more than once without
     * sharing one object.
     */
    private static VMISVideoInfo create(VMISVideoInfo.Template template) {
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTemplate(template.name);
        return info;
    }
}
