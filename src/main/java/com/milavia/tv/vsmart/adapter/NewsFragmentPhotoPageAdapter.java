/*
 * Pages a list of photos in a ViewPager. Each page is a new ImageView that fills the container and
 * is loaded with displayGif from the photo's url. The view itself serves as the page's key object.
 * A tap on any photo calls the callback's onClickPhotoDisMiss.
 */
package com.milavia.tv.vsmart.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.widget.NewsPhotoPagePopupWindow;

import java.util.List;

/**
 * One full-screen page per photo; a tap on a photo closes the pager.
 */
public class NewsFragmentPhotoPageAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<VMISVideoInfo.Photo> mPics;
    private NewsPhotoPagePopupWindow.INewsPhotoPage mINewsPhotoPage;

    public NewsFragmentPhotoPageAdapter(Activity activity, List<VMISVideoInfo.Photo> pics,
                                        NewsPhotoPagePopupWindow.INewsPhotoPage iNewsPhotoPage) {
        mActivity = activity;
        mPics = pics;
        mINewsPhotoPage = iNewsPhotoPage;
    }

    @Override
    public int getCount() {
        return mPics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the page object, so identity is enough to match
        // them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is built each time; destroyItem removes it from the container, and no views
        // are recycled.
        ImageView imageView = new ImageView(mActivity);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FSImageLoader.displayGif(mActivity, mPics.get(position).getUrl(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mINewsPhotoPage.onClickPhotoDisMiss();
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
