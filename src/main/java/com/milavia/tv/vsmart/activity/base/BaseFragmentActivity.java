package com.milavia.tv.vsmart.activity.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;

/** Base of the app's screens; the comment and play modules take it as their host. */
public class BaseFragmentActivity extends FragmentActivity {

    /** Sets the title of a screen's layout_person_title bar; its back button closes the screen. */
    protected void initTitleBar(int titleRes) {
        ((TextView) findViewById(R.id.person_title)).setText(titleRes);
        findViewById(R.id.person_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
