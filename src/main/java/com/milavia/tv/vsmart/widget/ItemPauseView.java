/*
 * A downloading-info row that reuses PerDownLoadingView's layout and bindings with edit mode
 * always off.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;

import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** A downloading-info row (template "downloading_info"): still, title and progress. */
public class ItemPauseView extends PerDownLoadingView {

    /**
     * Takes the context before the fragment, unlike its parent, and swaps them when calling super.
     */
    public ItemPauseView(Context context, CommonFragment fragment, IClickListener listener) {
        super(fragment, context, listener);
    }

    public void setItemPauseData(VMISVideoPregressInfo info) {
        setDownloadingData(info, false);
    }
}
