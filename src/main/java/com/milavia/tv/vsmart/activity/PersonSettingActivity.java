/*
 * Binds two settings controls when the screen opens. The wifi check box starts from the stored
 * preference and writes each change straight back, with no separate save step. The logout row
 * shows only while signed in, and a tap on it signs out through FSUser and closes the screen.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.login.FSUser;

/**
 * Settings: download only under wifi (the preference PersonDownloadCtl reads), and sign-out while
 * signed in. Sign-out goes through FSUser, whose listeners (the personal page) hear of it.
 */
public class PersonSettingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonSettingActivity.class);
        startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        initTitleBar(R.string.person_setting);
        CheckBox wifiOnly = (CheckBox) findViewById(R.id.setting_wifi_only);
        // Set before the listener is attached, so this first state doesn't cause a write back.
        wifiOnly.setChecked(FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI));
        wifiOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI, isChecked);
            }
        });
        View logout = findViewById(R.id.setting_logout);
        // Visibility is decided once, when the screen opens; it is not updated while the screen
        // stays open.
        logout.setVisibility(FSUser.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FSUser.getInstance().logout();
                // Closes so the screen isn't left showing a sign-out row after the user has signed
                // out.
                finish();
            }
        });
    }
}
