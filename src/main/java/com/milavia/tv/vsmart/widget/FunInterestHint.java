package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.vsmart.R;

/**
 * The "choose your interests" row of the topic list; its click listener is set by the adapter.
 */
public class FunInterestHint extends TextView {

    public FunInterestHint(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter's slide-in animation overwrites the padding, so the height comes from
        // minHeight.
        setMinHeight(FSScreen.dip2px(context, 56));
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.topic_interest_background);
        setTextColor(getResources().getColor(R.color.topic_interest_text));
        setText(R.string.interest_hint);
    }
}
