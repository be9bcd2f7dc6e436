/*
 * Inflates the action sheet, routes all its buttons through one onClick and keeps the video set by
 * setVideoInfo for that dispatch. setVideoInfo also reads FSDB to pick the like and collect
 * labels. It should therefore be called before each showing, so that the labels and the video
 * handed on belong to the same item.
 */
package com.milavia.tv.vsmart.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;

/**
 * Bottom sheet of actions for one video: not interested, report, like, collect and download. A tap
 * closes the sheet and hands the video to the matching ISettingListener method. The like and
 * collect labels show the state stored in FSDB.
 */
public class SettingPopupWindow extends PopupWindow implements View.OnClickListener {
    private final ISettingListener mListener;
    private final TextView mLikeText;
    private final TextView mCollectText;
    /**
     * Set by setVideoInfo; null until then, and passed as is to the listener.
     */
    private VMISVideoInfo mVideoInfo;

    public interface ISettingListener {
        void noInterest(VMISVideoInfo vmisVideoInfo);

        void report(VMISVideoInfo vmisVideoInfo);

        void interest(VMISVideoInfo vmisVideoInfo);

        void collection(VMISVideoInfo vmisVideoInfo);

        void download(VMISVideoInfo vmisVideoInfo);
    }

    /**
     * Focusable (the last super argument), so the sheet takes key and touch input while open.
     */
    public SettingPopupWindow(Activity activity, ISettingListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.setting_popup_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mListener = listener;
        View view = getContentView();
        mLikeText = (TextView) view.findViewById(R.id.setting_like);
        mCollectText = (TextView) view.findViewById(R.id.setting_collect);
        view.findViewById(R.id.setting_no_interest).setOnClickListener(this);
        view.findViewById(R.id.setting_report).setOnClickListener(this);
        mLikeText.setOnClickListener(this);
        mCollectText.setOnClickListener(this);
        view.findViewById(R.id.setting_download).setOnClickListener(this);
        view.findViewById(R.id.setting_cancel).setOnClickListener(this);
        // A background lets a touch outside the sheet close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setVideoInfo(VMISVideoInfo vmisVideoInfo) {
        mVideoInfo = vmisVideoInfo;
        // A video counts as liked when the like table holds a row for its mis_vid.
        boolean liked = FSDB.instance().getPersonLikeAPI().getLikeById(vmisVideoInfo.getMis_vid()) != null;
        mLikeText.setText(liked ? R.string.setting_liked : R.string.setting_like);
        // The collection lookup keys on both mis_vid and title, so the same id stored under
        // another title reads as not collected.
        boolean collected = FSDB.instance().getMyCollectionAPI().getMyCollection(vmisVideoInfo.getMis_vid(), vmisVideoInfo.getTitle()) != null;
        mCollectText.setText(collected ? R.string.setting_collected : R.string.setting_collect);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for every button, including cancel, which falls to the default case and
        // only closes.
        dismiss();
        switch (v.getId()) {
            case R.id.setting_no_interest:
                mListener.noInterest(mVideoInfo);
                break;
            case R.id.setting_report:
                mListener.report(mVideoInfo);
                break;
            case R.id.setting_like:
                // The like label's tap goes to interest; no listener method is named after likes.
                mListener.interest(mVideoInfo);
                break;
            case R.id.setting_collect:
                mListener.collection(mVideoInfo);
                break;
            case R.id.setting_download:
                mListener.download(mVideoInfo);
                break;
            default:
                break;
        }
    }
}
