/*
 * Stand-in for the maker's share library (com.funshion.share), which is not available: only the
 * calls the app makes.
 */
package com.funshion.share.ui;

public class FSShareView {
    /** Where the share panel is opened from. */
    public enum ShareViewPlaceType {
        MEDIA_INNER
    }
}
