/*
 * Inflates a large-picture row and routes taps on its picture, title and setting icon to one
 * IClickListener, each with its own code. The row holds the latest VMISVideoInfo given to
 * setTopicItemData, and the click handlers read it at tap time, so the same row object can be
 * rebound to another video. The picture is loaded through FSImageLoader, tied to the fragment
 * passed to the constructor.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;

/**
 * One large-picture video row of a TopicCommonComGrandborderView. The picture plays in place
 * (code 1), the title opens the video page (code 9) and the setting icon opens the settings popup
 * (code 4).
 */
public class TopicComGrandborderItemView extends LinearLayout {
    /**
     * Passed to FSImageLoader, so the image request is tied to this fragment rather than only to
     * the context.
     */
    private final Fragment mFragment;
    private final ImageView mPic;
    private final TextView mTitle;
    /**
     * Null until setTopicItemData is first called; a tap before that passes null to the listener.
     */
    private VMISVideoInfo mInfo;

    public TopicComGrandborderItemView(Fragment fragment, Context context, final IClickListener clickListener) {
        super(context);
        mFragment = fragment;
        // Inflating with this as root puts the layout's views inside this row, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.topic_com_grandborder_item_layout, this);
        mPic = (ImageView) findViewById(R.id.grandborder_item_pic);
        mTitle = (TextView) findViewById(R.id.grandborder_item_title);
        mPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInfo is read when the tap happens, not when the listener is set, so it reflects
                // the most recent setTopicItemData call.
                clickListener.onClick(TopicComGrandborderItemView.this, mInfo, 1);
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(TopicComGrandborderItemView.this, mInfo, 9);
            }
        });
        findViewById(R.id.grandborder_item_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(TopicComGrandborderItemView.this, mInfo, 4);
            }
        });
    }

    /**
     * Binds a video to the row. Call it before the row can be tapped, so the listeners have data
     * to send. A null info fails on getTitle.
     */
    public void setTopicItemData(VMISVideoInfo info) {
        mInfo = info;
        mTitle.setText(info.getTitle());
        // The still, not a poster, is what this row shows.
        FSImageLoader.display(mFragment, info.getStill(), mPic);
    }
}
