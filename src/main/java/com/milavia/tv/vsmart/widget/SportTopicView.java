/*
 * Uses RadioView's binding and buttons with its own layout, then adds the topic name from
 * radio_topic, which that layout must contain.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** The video card of a topic item (svideo / smedia): the card plus its topic's name. */
public class SportTopicView extends RadioView {
    private TextView mTopicName;

    public SportTopicView(CommonFragment fragment, Context context, IClickListener listener) {
        super(context, listener, R.layout.sport_topic_view_layout);
        mTopicName = findViewById(R.id.radio_topic);
    }

    public void setSTopicData(VMISVideoInfo info) {
        // Never in edit mode, so delete stays hidden; the topic name is set after the shared
        // fields.
        setRadioData(info, false);
        mTopicName.setText(info.getTopic_name());
    }
}
