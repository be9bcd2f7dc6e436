package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A topic card; a list that plays an item tapped on it copies radioPic's picture as the cover. */
public class TopicView extends FrameLayout {
    public ImageView radioPic;

    public TopicView(Context context) {
        super(context);
        radioPic = new ImageView(context);
        addView(radioPic);
    }
}
