package com.milavia.tv.vsmart.activity.base;

/** A plain screen without the player. */
public class BaseActivity extends BaseFragmentActivity {
}
