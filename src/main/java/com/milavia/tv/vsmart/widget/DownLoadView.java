/*
 * A download row that reuses PerDownLoadingView's layout and bindings, always binding with edit
 * mode off so its delete button stays hidden.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;

import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** A download row (template "download"): still, title and progress. */
public class DownLoadView extends PerDownLoadingView {

    public DownLoadView(CommonFragment fragment, Context context, IClickListener listener) {
        super(fragment, context, listener);
    }

    public void setDownloadData(VMISVideoPregressInfo info) {
        // false keeps the delete button gone.
        setDownloadingData(info, false);
    }
}
