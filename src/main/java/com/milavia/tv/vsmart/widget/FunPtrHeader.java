/*
 * Lays out a small spinner and a text side by side, centred. As a PtrUIHandler it changes only the
 * text as the pull-to-refresh frame moves through its states. The constructor's loading text suits
 * its use as a list-end row. Used as a header, the callbacks replace that text: the pull-down hint
 * on reset and prepare, loading on begin and the complete text at the end.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.vsmart.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A spinner with a text: the "loading" row at the end of a list, and the pull-to-refresh header
 * of FunPtrFrameLayout.
 */
public class FunPtrHeader extends LinearLayout implements PtrUIHandler {
    private ProgressBar mProgress;
    private TextView mText;

    public FunPtrHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp vertical padding; the same value also spaces the text from the spinner.
        int padding = FSScreen.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress);
        mText = new TextView(context);
        mText.setPadding(padding, 0, 0, 0);
        mText.setText(R.string.loading);
        addView(mText);
    }

    /** Shows the turning spinner. */
    public void startAnimation() {
        // Only makes the spinner visible; the small style is indeterminate, so it turns by itself
        // while shown.
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mText.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mText.setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mText.setText(R.string.loading);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mText.setText(R.string.ptr_refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
