package com.milavia.tv.vsmart.widget;

import android.content.Context;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** The video card with the title above the still (styles "TitTop" / "TitTopTag"). */
public class OldRadioView extends RadioView {

    public OldRadioView(CommonFragment fragment, Context context, IClickListener listener) {
        super(context, listener, R.layout.old_radio_view_layout);
    }

    public void setRadioData(VMISVideoInfo info) {
        setRadioData(info, false);
    }
}
