package com.milavia.tv.vsmart.photoview;

/**
 * 缩放监听事件
 */
public interface OnScaleChangedListener {
    /**
     * 缩放比例改变时触发
     *
     * @param scaleFactor
     * @param focusX
     * @param focusY
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
