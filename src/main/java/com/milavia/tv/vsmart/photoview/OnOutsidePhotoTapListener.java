package com.milavia.tv.vsmart.photoview;

import android.widget.ImageView;

/**
 * Only the view is passed; the tap gives no position.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive taps outside of the photo.
     *
     * @param imageView - ImageView the user tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
