package com.milavia.tv.vsmart.widget;

import android.content.Context;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** A downloaded video as a compact row; the still plays it (code 1), "删除" in edit mode (5). */
public class PerDownloadedView extends RadioView {

    public PerDownloadedView(CommonFragment fragment, Context context, IClickListener listener) {
        super(context, listener, R.layout.per_downloaded_view_layout);
    }

    public void setPerDownloadedData(VMISVideoInfo info, boolean editMode) {
        setRadioData(info, editMode);
    }
}
