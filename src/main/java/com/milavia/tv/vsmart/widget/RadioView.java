/*
 * Inflates a card layout into this vertical layout and binds a VMISVideoInfo into it; subclasses
 * pass their own layout to the protected constructor and reuse the binding. Each of the three
 * buttons reports this view, the bound video and a fixed code to one IClickListener, so the
 * listener tells taps apart by code. setRadioData must run before a tap for the listener to get a
 * video.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/**
 * A video card: still with duration, title, play count. Taps: picture 1 (play here), share 2,
 * "删除" 5 (shown in edit mode).
 */
public class RadioView extends LinearLayout {
    public ImageView radioPic;
    private TextView mTitle;
    private TextView mDuration;
    private TextView mCount;
    private TextView mDelete;
    private IClickListener mListener;
    private VMISVideoInfo mInfo;

    /**
     * The fragment is ignored; the default card layout is used.
     */
    public RadioView(CommonFragment fragment, Context context, IClickListener listener) {
        this(context, listener, R.layout.radio_view_layout);
    }

    /** For the variants: their layout holds the same ids. */
    protected RadioView(Context context, IClickListener listener, int layoutId) {
        super(context);
        mListener = listener;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(layoutId, this);
        radioPic = findViewById(R.id.radio_pic);
        mTitle = findViewById(R.id.radio_title);
        mDuration = findViewById(R.id.radio_duration);
        mCount = findViewById(R.id.radio_count);
        mDelete = findViewById(R.id.radio_delete);
        radioPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(RadioView.this, mInfo, 1);
            }
        });
        // radio_share is looked up without being kept; every layout passed in must hold it, like
        // the other ids.
        findViewById(R.id.radio_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(RadioView.this, mInfo, 2);
            }
        });
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(RadioView.this, mInfo, 5);
            }
        });
    }

    public void setRadioData(VMISVideoInfo info, boolean editMode) {
        mInfo = info;
        mTitle.setText(info.getTitle());
        mDuration.setText(formatDuration(info.getDuration()));
        // An empty play count leaves the text blank instead of filling the format with nothing.
        mCount.setText(TextUtils.isEmpty(info.getPlaynum()) ? "" : getResources().getString(R.string.radio_play_count, info.getPlaynum()));
        mDelete.setVisibility(editMode ? VISIBLE : GONE);
        FSImageLoader.display(getContext(), info.getStill(), radioPic);
    }

    /** Whole seconds as "mm:ss", e.g. "125" gives "02:05"; empty for none. */
    static String formatDuration(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        // Must be whole seconds; a non-numeric string throws NumberFormatException out of
        // setRadioData.
        long s = Long.parseLong(seconds);
        // Minutes are not wrapped into hours: "3725" gives "62:05".
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}
