/*
 * Inflates the download row layout into itself and keeps the bound progress item. Each
 * setDownloadingData call refreshes the title, bar, percent text and still. The delete button's
 * tap sends this view, the bound item and code 5 to the listener; the fragment argument is not
 * kept.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;

/** A download in progress: still, title, progress bar and percent; "删除" in edit mode (code 5). */
public class PerDownLoadingView extends LinearLayout {
    private ImageView mPic;
    private TextView mTitle;
    private ProgressBar mProgress;
    private TextView mState;
    private TextView mDelete;
    private IClickListener mListener;
    private VMISVideoPregressInfo mInfo;

    public PerDownLoadingView(CommonFragment fragment, Context context, IClickListener listener) {
        super(context);
        mListener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout must contain every id looked up below; a missing one leaves a null field that
        // fails on first use.
        LayoutInflater.from(context).inflate(R.layout.download_view_layout, this);
        mPic = findViewById(R.id.radio_pic);
        mTitle = findViewById(R.id.radio_title);
        mProgress = findViewById(R.id.download_progress);
        mState = findViewById(R.id.download_state);
        mDelete = findViewById(R.id.radio_delete);
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(PerDownLoadingView.this, mInfo, 5);
            }
        });
    }

    public void setDownloadingData(VMISVideoPregressInfo info, boolean editMode) {
        mInfo = info;
        mTitle.setText(info.getTitle());
        // One value feeds both bar and label, e.g. 42 sets the bar to 42 and the text to "42%".
        mProgress.setProgress(info.getProgress());
        mState.setText(info.getProgress() + "%");
        // GONE, not INVISIBLE, so the row gives up the button's space when not editing.
        mDelete.setVisibility(editMode ? VISIBLE : GONE);
        FSImageLoader.display(getContext(), info.getStill(), mPic);
    }
}
