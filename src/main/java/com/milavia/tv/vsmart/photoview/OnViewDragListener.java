/*
 * Receives a drag's x and y offsets as floats.
 */
package com.milavia.tv.vsmart.photoview;

public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
