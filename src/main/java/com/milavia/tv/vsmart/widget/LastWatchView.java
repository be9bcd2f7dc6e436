/*
 * Builds a centred, padded text row that shows the last-watch hint or the bound video's title. A
 * tap passes the listener this view and that video.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** The "you watched up to here" row between new and old items; a tap (code 1) refreshes. */
public class LastWatchView extends TextView {
    private IClickListener mListener;
    private VMISVideoInfo mInfo;

    public LastWatchView(Context context, IClickListener listener) {
        super(context);
        mListener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        int padding = FSScreen.dip2px(context, 8);
        setPadding(0, padding, 0, padding);
        setTextColor(getResources().getColor(R.color.main_last_watch_text));
        setText(R.string.last_watch_hint);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInfo is null until setData runs, so an early tap passes null.
                mListener.onClick(LastWatchView.this, mInfo, 1);
            }
        });
    }

    /**
     * info must not be null; its title is read at once.
     */
    public void setData(VMISVideoInfo info) {
        mInfo = info;
        // An empty or missing title falls back to the hint, so a reused row does not keep a former
        // title.
        if (TextUtils.isEmpty(info.getTitle())) {
            setText(R.string.last_watch_hint);
        } else {
            setText(info.getTitle());
        }
    }
}
