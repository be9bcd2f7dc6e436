package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.MediaBaseFragmentActivity;

/**
 * Auto download: the downloads that run on their own in the background, each with its progress
 * (PersonDownloadCtl's downloads in progress).
 */
public class DownloadActivity extends MediaBaseFragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_list);
        initTitleBar(R.string.person_auto_download);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.person_container, PersonDownloadActivity.DownloadListFragment.newInstance(true)).commit();
        }
    }
}
