/*
 * Shows the share address of a VMISVideoInfo in a popup and, on Send, opens Android's chooser for
 * a plain-text ACTION_SEND. A click on Send, Cancel or the popup's background dismisses the
 * window. Only Send starts the chooser and then calls the listener's onShared.
 */
package com.milavia.tv.fsplayview.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.funshion.share.ui.FSShareView;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.inter.FSShareResultUtils;

/**
 * Share panel: shows the item's share address (set on the info by the caller) and hands it to
 * Android's send chooser.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private VMISVideoInfo mInfo;
    private FSShareResultUtils.ShareResultListener mListener;

    public SharePopupWindow(Context context, int width, int height, VMISVideoInfo info,
                            FSShareView.ShareViewPlaceType placeType,
                            FSShareResultUtils.ShareResultListener listener) {
        // The last argument makes the popup focusable, so it takes key and touch input while it is
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.share_popup_layout, null), width, height, true);
        mContext = context;
        mInfo = info;
        mListener = listener;
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.share_url)).setText(info.getShare());
        view.findViewById(R.id.share_send).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        // The root view listens too, so a tap on an empty part of the popup dismisses it.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_send) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The subject falls back to the topic description when the title is empty. The text
            // puts the subject before the address, or is just the address when both are empty.
            String title = TextUtils.isEmpty(mInfo.getTitle()) ? mInfo.getTopic_desc() : mInfo.getTitle();
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? mInfo.getShare() : title + " " + mInfo.getShare());
            Intent chooser = Intent.createChooser(send, mContext.getString(R.string.news_share_to));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof android.app.Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(chooser);
            // onShared fires as soon as the chooser starts, not after a target app confirms the
            // share.
            if (mListener != null) {
                mListener.onShared();
            }
        }
        dismiss();
    }
}
