package com.milavia.tv.vsmart.widget;

import android.content.Context;

import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.fragment.TopicCommonFragment;

/** The "s" styles (stag, scp, scommon) of the plain topic block, shown as their plain style. */
public class TopicSCommonView extends TopicCommonView {

    public TopicSCommonView(TopicCommonFragment fragment, Context context, IClickListener listener) {
        super(fragment, context, listener);
    }

    @Override
    public void setTopicData(VMISRecommendListEntity info, String blockStyle) {
        super.setTopicData(info, blockStyle.substring(1));
    }
}
