package com.milavia.tv.vsmart.playcontrol;

import android.view.View;

import com.milavia.tv.vsmart.activity.base.BaseFragmentActivity;

/**
 * A part of a screen that finds its own views in the host activity. The constructor keeps the
 * activity, then calls initView() and setListener(), so a subclass's field initializers have not
 * run yet when those two are called.
 */
public abstract class AbstractPlayModule implements View.OnClickListener {
    private BaseFragmentActivity mActivity;

    public AbstractPlayModule(BaseFragmentActivity activity) {
        mActivity = activity;
        initView();
        setListener();
    }

    public BaseFragmentActivity getActivity() {
        return mActivity;
    }

    protected abstract void initView();

    protected abstract void setListener();

    public abstract void onDestroy();
}
