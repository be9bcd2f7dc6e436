/*
 * Receives drag offsets, fling start and velocity, and scaling by a factor about a focus point.
 */
package com.milavia.tv.vsmart.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
