package com.milavia.tv.fscommon.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavia.tv.vsmart.FSVPlusApp;

/**
 * The app's settings and cached values, in SharedPreferences under the PrefID names.
 */
public class FSPreference {
    private static final String FILE = "fs_preference";
    private static final FSPreference sInstance = new FSPreference();

    public enum PrefID {
        // credit units of the tasks, cached at launch
        PREF_CREDIT_OPEN_NUM, PREF_CREDIT_PLAY_NUM, PREF_CREDIT_SHARE_NUM, PREF_CREDIT_DOWNLOAD_NUM,
        PREF_CREDIT_SUBSCRIBE_NUM, PREF_CREDIT_LIKE_NUM, PREF_CREDIT_COMMENT_NUM, PREF_CREDIT_PICK_NUM,
        PREF_CREDIT_LOGIN_NUM, PREF_CREDIT_REGISTER_NUM, PREF_CREDIT_PUSH_NUM,
        // download settings
        PREF_DOWNLOAD_ONLY_LESS_256, PREF_DOWNLOAD_ONLY_UNDER_WIFI,
        // the signed-in user (JSON), kept by FSUser
        PREF_USER_INFO,
        // the channel ids chosen as interests, comma-joined
        PREF_INTEREST_CHANNELS
    }

    public static FSPreference instance() {
        return sInstance;
    }

    public void putString(PrefID id, String value) {
        prefs().edit().putString(id.name(), value).apply();
    }

    /** The stored value, or null. */
    public String getString(PrefID id) {
        return prefs().getString(id.name(), null);
    }

    public void putBoolean(PrefID id, boolean value) {
        prefs().edit().putBoolean(id.name(), value).apply();
    }

    /** The stored value, false when unset. */
    public boolean getBoolean(PrefID id) {
        return prefs().getBoolean(id.name(), false);
    }

    private SharedPreferences prefs() {
        return FSVPlusApp.mFSVPlusApp.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
