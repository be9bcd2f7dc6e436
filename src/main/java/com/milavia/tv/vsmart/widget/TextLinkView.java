/*
 * Builds a vertical block of tappable text rows, one per video, and forwards each tap to the
 * IClickListener given at construction, together with that row's VMISVideoInfo and the code 1.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;

import java.util.List;

/** A text-link block: one line per video title; a tap sends the video with code 1. */
public class TextLinkView extends LinearLayout {
    /**
     * Receives every row tap; it is set once in the constructor and never replaced.
     */
    private IClickListener mListener;

    public TextLinkView(Context context, TopicCommonFragment fragment, IClickListener listener) {
        super(context);
        mListener = listener;
        setOrientation(VERTICAL);
        // Full width and wrap-content height, so the block grows with the number of rows added by
        // setTextLinkViewData.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rebuilds all rows from the given list. An empty list leaves the block with no children. A
     * null list fails in the loop.
     */
    public void setTextLinkViewData(List<VMISVideoInfo> videos) {
        // Clears rows from an earlier call, so calling this again replaces the links instead of
        // appending to them.
        removeAllViews();
        // Converts 10 dp to pixels once and uses that value for all four sides of each row.
        int padding = FSScreen.dip2px(getContext(), 10);
        for (final VMISVideoInfo video : videos) {
            TextView link = new TextView(getContext());
            link.setPadding(padding, padding, padding, padding);
            link.setTextColor(getResources().getColor(R.color.main_link_text));
            link.setText(video.getTitle());
            link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reports the whole block as the source view, not the TextView, and
                    // passes the video captured for this row.
                    mListener.onClick(TextLinkView.this, video, 1);
                }
            });
            addView(link);
        }
    }
}
