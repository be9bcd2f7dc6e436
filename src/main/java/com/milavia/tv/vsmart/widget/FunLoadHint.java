/*
 * Builds a full-width centred text row with white text on the update-hint colour; setNoData swaps
 * to the hint text colour on a transparent background.
 */
package com.milavia.tv.vsmart.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.fscommon.util.FSScreen;
import com.milavia.tv.vsmart.R;

/** A hint row: the "N updates" banner, or with setNoData the "no more data" end of a list. */
public class FunLoadHint extends TextView {

    public FunLoadHint(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // 10 dp top and bottom, converted to pixels for this screen's density.
        int padding = FSScreen.dip2px(context, 10);
        setPadding(0, padding, 0, padding);
        setTextColor(Color.WHITE);
        setBackgroundColor(getResources().getColor(R.color.main_update_hint_bg));
    }

    /**
     * Changes colours only; the text is left as it is.
     */
    public void setNoData() {
        setTextColor(getResources().getColor(R.color.main_hint_text));
        setBackgroundColor(Color.TRANSPARENT);
    }
}
