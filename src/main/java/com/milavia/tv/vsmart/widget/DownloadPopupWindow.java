/*
 * A focusable popup filled from popup_download. setVideoInfo shows the title at once, then a
 * background thread sends a HEAD request to the play URL and posts the Content-Length back to the
 * UI thread. The definition button passes the listener the video, the size found so far, a fixed
 * definition label and an empty language, then closes the sheet.
 */
package com.milavia.tv.vsmart.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bottom sheet to download a video: its definition with the file size (asked of the server with a
 * HEAD request on the play address), a download button and a way to the download page.
 */
public class DownloadPopupWindow extends PopupWindow {
    private static final String TAG = "DownloadPopupWindow";

    public interface IDownloadListener {
        void download(VMISVideoInfo videoentity, long size, String definition, String language);

        /** Opens the download page. */
        void start();
    }

    private final Activity mActivity;
    private final IDownloadListener mListener;
    private final TextView mTitle;
    private final TextView mSize;
    private VMISVideoInfo mVideoInfo;
    /**
     * 0 while unknown; only a positive length for the latest video is stored.
     */
    private long mFileSize;

    public DownloadPopupWindow(Activity activity, IDownloadListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_download, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mListener = listener;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        View view = getContentView();
        mTitle = view.findViewById(R.id.download_title);
        mSize = view.findViewById(R.id.download_size);
        view.findViewById(R.id.download_definition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the size known at tap time, so a tap before the HEAD answer arrives sends
                // 0.
                mListener.download(mVideoInfo, mFileSize, mActivity.getString(R.string.download_definition), "");
                dismiss();
            }
        });
        view.findViewById(R.id.download_open_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.start();
                dismiss();
            }
        });
        view.findViewById(R.id.download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setVideoInfo(final VMISVideoInfo info) {
        mVideoInfo = info;
        // Reset so a size from the previous video is never shown or sent for this one.
        mFileSize = 0;
        mTitle.setText(info.getTitle());
        mSize.setText("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getPlay_url()).openConnection();
                    connection.setRequestMethod("HEAD");
                    // getContentLength returns -1 when the header is missing or the length exceeds
                    // int range; the found > 0 check below drops that.
                    size = connection.getContentLength();
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure leaves size at 0, so the size text stays empty.
                    FSLogcat.e(TAG, "size of " + info.getPlay_url() + ": " + e);
                }
                final long found = size;
                // Views may only be touched on the UI thread, hence the post back.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // info == mVideoInfo drops a late answer for a video that a newer
                        // setVideoInfo call replaced; e.g. set A, then B, and A's size arriving
                        // afterwards is ignored.
                        if (info == mVideoInfo && found > 0) {
                            mFileSize = found;
                            mSize.setText(Formatter.formatFileSize(mActivity, found));
                        }
                    }
                });
            }
        }, TAG).start();
    }
}
