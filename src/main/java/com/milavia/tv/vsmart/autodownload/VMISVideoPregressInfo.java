package com.milavia.tv.vsmart.autodownload;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

/**
 * A video with its download progress: the rows of the download pages (CommonAdapter's DOWNLOAD,
 * PERDOWNLOADING and DOWNLOADING_INFO templates). PersonDownloadCtl fills the progress fields.
 */
public class VMISVideoPregressInfo extends VMISVideoInfo {
    private long downloadSize;
    private long totalSize;

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** Percent done, 0 to 100; 0 while the total size is unknown. */
    public int getProgress() {
        return totalSize <= 0 ? 0 : (int) (downloadSize * 100 / totalSize);
    }
}
