package com.milavia.tv.vsmart.fragment;

import android.view.View;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

/** A list row's click, with its item and a click code (1 play, 2 share, 3 praise, 4 settings ...). */
public interface IClickListener {
    void onClick(View view, VMISVideoInfo info, int clickType);
}
