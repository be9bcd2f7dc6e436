/*
 * Keeps the user's video downloads. addNewDownload checks free space and the network, then start()
 * records a copy of the item in mDownloading and runs fetch() on its own thread. fetch streams the
 * play address into NAME.mp4.tmp and posts progress to the main thread each time the whole percent
 * changes. When the stream ends it writes NAME.json, with play_url pointing at the final file, and
 * renames the temp file last. A running download therefore has no .mp4, and getDownloadedList
 * skips its .json. start adds to mDownloading on its caller's thread, while progress and removal
 * run on the main thread; each change posts a DownloadChangeEvent.
 */
package com.milavia.tv.vsmart.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fscommon.util.FSDevice;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's video downloads. A download fetches the video's play address into the app's storage
 * ("download" folder): NAME.mp4 is the finished file and NAME.json the item it belongs to, whose
 * play address is then that file.
 * Downloads in progress are kept in memory. Every change posts a DownloadChangeEvent on the main
 * thread.
 */
public class PersonDownloadCtl {
    private static final String TAG = "PersonDownloadCtl";
    /**
     * Bytes in a mebibyte, so 100 * MB is 104,857,600 bytes.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Result of addNewDownload. NET_ERROR is also returned when the download did start on mobile
     * data.
     */
    public enum PerDownloadCtlState {
        SDCARD_LESS_100, SDCARD_LESS_256, NET_ERROR, STARTED
    }

    /** Posted on EventBus (main thread) when a download advances, ends or fails. */
    public static class DownloadChangeEvent {
    }

    /**
     * getInstance replaces this when the application object changes, and the new controller starts
     * with an empty in-progress list.
     */
    private static PersonDownloadCtl sInstance;
    private FSVPlusApp mApp;
    /**
     * Downloads in progress, in start order. Each entry is the object fetch updates, and
     * getDownloadingList hands out copies of it.
     */
    private final List<VMISVideoPregressInfo> mDownloading = new ArrayList<>();
    /**
     * fetch hands progress and completion to the main thread through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    /** The downloads of the running application. */
    public static synchronized PersonDownloadCtl getInstance() {
        // A different FSVPlusApp.mFSVPlusApp gives a fresh controller. Downloads tracked by the
        // old one are not carried over.
        if (sInstance == null || sInstance.mApp != FSVPlusApp.mFSVPlusApp) {
            sInstance = new PersonDownloadCtl();
            sInstance.mApp = FSVPlusApp.mFSVPlusApp;
        }
        return sInstance;
    }

    /**
     * Under 100 MB free nothing starts. Without wifi the answer is NET_ERROR; on mobile data the
     * download still starts unless the wifi-only preference is set. Otherwise it starts, and under
     * 256 MB free the answer says so.
     */
    public PerDownloadCtlState addNewDownload(VMISVideoInfo info, long size, String definition, String language) {
        Context context = FSVPlusApp.mFSVPlusApp;
        // Free space in the download folder; getDir creates the folder if needed.
        long free = getDir().getUsableSpace();
        if (free < 100 * MB) {
            return PerDownloadCtlState.SDCARD_LESS_100;
        }
        FSDevice.Network.Type type = FSDevice.Network.getType(context);
        // Any network other than wifi ends with NET_ERROR. On mobile data with the wifi-only
        // preference off, start runs first. Example: mobile data, preference off and 300 MB free
        // starts the download and still returns NET_ERROR.
        if (type != FSDevice.Network.Type.WIFI) {
            if (type == FSDevice.Network.Type.MOBILE
                    && !FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI)) {
                start(info, size);
            }
            return PerDownloadCtlState.NET_ERROR;
        }
        start(info, size);
        // Example: 200 MB free is below 256 MB, so the download starts and the answer is
        // SDCARD_LESS_256.
        return free < 256 * MB ? PerDownloadCtlState.SDCARD_LESS_256 : PerDownloadCtlState.STARTED;
    }

    /** Snapshots of the downloads in progress, oldest first. */
    public List<VMISVideoPregressInfo> getDownloadingList() {
        List<VMISVideoPregressInfo> list = new ArrayList<>();
        for (VMISVideoPregressInfo task : mDownloading) {
            // Copies, so the caller's list does not move while fetch's main-thread updates change
            // the originals.
            list.add(copy(task));
        }
        return list;
    }

    /** The finished downloads, newest first. */
    public List<VMISVideoPregressInfo> getDownloadedList() {
        List<VMISVideoPregressInfo> list = new ArrayList<>();
        File[] files = getDir().listFiles();
        if (files == null) {
            return list;
        }
        // Sorted by last-modified time, newest first. Only the .json files are kept below, so
        // their times set the order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            // A finished download is a NAME.json beside NAME.mp4; .mp4 and .tmp entries are
            // skipped here.
            if (!name.endsWith(".json")) {
                continue;
            }
            // Drops the 5 characters of ".json", so "abc.json" pairs with "abc.mp4".
            File video = new File(getDir(), name.substring(0, name.length() - 5) + ".mp4");
            try (Reader reader = new FileReader(file)) {
                VMISVideoPregressInfo info = mGson.fromJson(reader, VMISVideoPregressInfo.class);
                // A .json without its .mp4 is left out; fetch writes the .json before the rename.
                if (info != null && video.exists()) {
                    list.add(info);
                }
            } catch (Exception e) {
                // An unreadable or malformed .json skips only that item.
                FSLogcat.e(TAG, "read " + name + ": " + e);
            }
        }
        return list;
    }

    private void start(VMISVideoInfo info, long size) {
        String name = info.getMis_vid();
        // mis_vid is both the key and the file name. A request for a video already downloading, or
        // already saved as NAME.mp4, is ignored without any event.
        for (VMISVideoPregressInfo task : mDownloading) {
            if (task.getMis_vid().equals(name)) {
                return;
            }
        }
        if (new File(getDir(), name + ".mp4").exists()) {
            return;
        }
        // A Gson round trip gives a new VMISVideoPregressInfo, so the caller's object is not
        // changed by progress updates.
        final VMISVideoPregressInfo task = copy(info);
        // size is the caller's estimate until a positive content length from the server replaces
        // it.
        task.setTotalSize(size);
        task.setDownloadSize(0);
        mDownloading.add(task);
        // Posted at once, so download pages show the new row at 0 before any byte arrives.
        notifyChange();
        // One thread per download; this code sets no limit on how many run together.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(task);
            }
        }, TAG).start();
    }

    /** Runs off the main thread; progress and the result are handed over on the main thread. */
    private void fetch(final VMISVideoPregressInfo task) {
        File dir = getDir();
        // Bytes go to NAME.mp4.tmp, and the file becomes NAME.mp4 only after the whole stream is
        // written.
        File tmp = new File(dir, task.getMis_vid() + ".mp4.tmp");
        File video = new File(dir, task.getMis_vid() + ".mp4");
        boolean ok = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.getPlay_url()).openConnection();
            // -1 when the server sends no length; progress then stays at 0 and the estimated total
            // is kept.
            final long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                // Starts at -1 so the first chunk always posts an update, even at 0 %.
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 3,000,000 of 12,000,000 bytes gives 25. Updates go out only when
                    // this whole percent changes, so at most 101 per download.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Copied into a final local because done keeps growing while the runnable
                        // waits on the main thread.
                        final long now = done;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (total > 0) {
                                    task.setTotalSize(total);
                                }
                                task.setDownloadSize(now);
                                notifyChange();
                            }
                        });
                    }
                }
            } finally {
                // Runs even when reading or writing throws; the exception then reaches the outer
                // catch.
                connection.disconnect();
            }
            // The kept item plays the downloaded file.
            JsonObject item = mGson.toJsonTree(task).getAsJsonObject();
            // The serialized item keeps its progress fields. play_url is replaced by a file URI of
            // NAME.mp4, so playing a kept item reads local storage.
            item.addProperty("play_url", Uri.fromFile(video).toString());
            try (Writer writer = new FileWriter(new File(dir, task.getMis_vid() + ".json"))) {
                mGson.toJson(item, writer);
            }
            // Renamed after the .json is written, so the .mp4 only appears once its item is on
            // disk. A failed rename counts as a failure.
            ok = tmp.renameTo(video);
        } catch (Exception e) {
            FSLogcat.e(TAG, "download " + task.getPlay_url() + ": " + e);
        }
        // Any failure deletes both the partial file and a .json that may already exist.
        if (!ok) {
            tmp.delete();
            new File(dir, task.getMis_vid() + ".json").delete();
        }
        // Success or failure, the row leaves the in-progress list on the main thread; a finished
        // one then shows in getDownloadedList.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloading.remove(task);
                notifyChange();
            }
        });
    }

    private void notifyChange() {
        EventBus.getDefault().post(new DownloadChangeEvent());
    }

    private VMISVideoPregressInfo copy(VMISVideoInfo info) {
        // Serializes the item to JSON and reads it back as the progress subclass, giving a
        // separate object.
        return mGson.fromJson(mGson.toJson(info), VMISVideoPregressInfo.class);
    }

    private File getDir() {
        Context context = FSVPlusApp.mFSVPlusApp;
        // App-specific external storage, which is null when unavailable; internal storage is used
        // then.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // mkdirs does nothing when the folder already exists, so getDir is called freely.
        dir.mkdirs();
        return dir;
    }
}
