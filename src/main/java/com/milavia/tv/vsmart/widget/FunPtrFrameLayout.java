package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Pull to refresh with a FunPtrHeader on top of its one content view. */
public class FunPtrFrameLayout extends PtrFrameLayout {
    private FunPtrHeader mHeader;

    public FunPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new FunPtrHeader(context);
        setHeaderView(mHeader);
        addPtrUIHandler(mHeader);
    }

    /** Top padding of the header in pixels, e.g. to clear a tab bar laid over the list. */
    public void setmHeaderPandding(int padding) {
        mHeader.setPadding(mHeader.getPaddingLeft(), padding, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
    }
}
