/*
 * Inflates a left-picture row showing a video's still, title and play count, and sends a tap
 * anywhere on the row to an IClickListener with code 9. setTopicItemData stores the video and
 * fills all three views. The click handler reads the stored video when the tap happens, so the row
 * can be rebound and reused.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.utils.StringUtil;

/**
 * One left-picture video row of a TopicVerticalView: still, title and play count. A tap on the
 * row opens the video page (code 9).
 */
public class TopicVerticalItem extends LinearLayout {
    private final Fragment mFragment;
    private final ImageView mPic;
    private final TextView mTitle;
    private final TextView mCount;
    /**
     * Null until setTopicItemData runs; an earlier tap sends null.
     */
    private VMISVideoInfo mInfo;

    public TopicVerticalItem(Fragment fragment, Context context, final IClickListener clickListener) {
        super(context);
        mFragment = fragment;
        LayoutInflater.from(context).inflate(R.layout.topic_vertical_item_layout, this);
        mPic = (ImageView) findViewById(R.id.vertical_item_pic);
        mTitle = (TextView) findViewById(R.id.vertical_item_title);
        mCount = (TextView) findViewById(R.id.vertical_item_count);
        // The listener is on the row itself, so a tap on the picture, title or count all give the
        // same code.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(TopicVerticalItem.this, mInfo, 9);
            }
        });
    }

    public void setTopicItemData(VMISVideoInfo info) {
        mInfo = info;
        mTitle.setText(info.getTitle());
        // An empty or null play number clears the count text, so a row bound earlier with a count
        // does not keep the old value.
        if (!TextUtils.isEmpty(info.getPlaynum())) {
            // Integer.parseInt throws NumberFormatException when playnum is not a plain integer.
            // For example, "1200" is parsed to 1200, passed to StringUtil.getCommentNum, and the
            // play_num_text string is appended to the result.
            mCount.setText(StringUtil.getCommentNum(Integer.parseInt(info.getPlaynum()))
                    + getResources().getString(R.string.play_num_text));
        } else {
            mCount.setText("");
        }
        FSImageLoader.display(mFragment, info.getStill(), mPic);
    }
}
