package com.milavia.tv.fsplayview.control;

/** Shared definitions of the player's controls. */
public class BaseViewControl {

    /**
     * Where the player shows: SMALL over its list item (or at the top of a video page), FLOAT in a
     * small window of its own, FULL over the whole screen.
     */
    public enum ScreenMode {
        SMALL, FLOAT, FULL
    }
}
