package com.milavia.tv.vsmart.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.milavia.tv.vsmart.R;

/** Base of the app's screens; the comment and play modules take it as their host. */
public class BaseFragmentActivity extends FragmentActivity {

    /** Opens the intent's screen; from a context that is no activity, as a new task. */
    protected static void startScreen(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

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
