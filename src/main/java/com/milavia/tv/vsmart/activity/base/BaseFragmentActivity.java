package com.milavia.tv.vsmart.activity.base;

import android.support.v4.app.FragmentActivity;

/** Base of the app's screens; the comment and play modules take it as their host. */
public class BaseFragmentActivity extends FragmentActivity {
}
