// Stand-in for the ad SDK's row view: no ad network; it shows the ad entity it is given.
package com.milavia.tv.fsad.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.ad.FSAdVMISEntity;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;

/**
 * A plain stand-in for the ad SDK's row view: there is no ad network. It only shows the
 * FSAdVMISEntity it is given (its still and title) under an "ad" label.
 */
public class FSAdVerticalView extends LinearLayout {
    private final ImageView mPic;
    private final TextView mTitle;

    public FSAdVerticalView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fs_ad_vertical_view, this);
        mPic = (ImageView) findViewById(R.id.ad_pic);
        mTitle = (TextView) findViewById(R.id.ad_title);
    }

    public void setData(FSAdVMISEntity ad, Fragment fragment) {
        mTitle.setText(ad.getTitle());
        FSImageLoader.display(fragment, ad.getStill(), mPic);
    }
}
