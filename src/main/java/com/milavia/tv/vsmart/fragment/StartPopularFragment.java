package com.milavia.tv.vsmart.fragment;

/** Splash of the start screen for this app type: the same as StartSmartFragment. */
public class StartPopularFragment extends StartSmartFragment {
}
