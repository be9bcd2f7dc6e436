/*
 * Static helpers that pass an image URL to Glide and have it drawn into an ImageView. The display
 * overloads tie the request to a Context or a Fragment, keep the downloaded source in Glide's disk
 * cache and center-crop the picture. The photo and topic variants pass straight through to
 * display, and displayGif leaves out the crop.
 */
package com.milavia.tv.image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Image loading on Glide 3.
 */
public class FSImageLoader {
    public static void display(Context context, String url, ImageView view) {
        // Caching SOURCE keeps the original download, so loading the same URL again at another
        // size needs no new fetch.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(view);
    }

    /**
     * Passing the fragment ties the request to that fragment's lifecycle rather than to a whole
     * context.
     */
    public static void display(Fragment fragment, String url, ImageView view) {
        Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(view);
    }

    public static void displayPhoto(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    public static void displayPhoto(Fragment fragment, String url, ImageView view) {
        display(fragment, url, view);
    }

    public static void displayTopic(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    /** Loads gifs and still images alike: no asGif(), so a still picture shows too. */
    public static void displayGif(Context context, String url, ImageView view) {
        // With no centerCrop, the image keeps the ImageView's own scale type.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }
}
