package com.milavia.tv.vsmart.login;

import com.google.gson.Gson;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fsnet.entity.FSUserInfoEntity;
import com.milavia.tv.fsnet.rest.PC;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.FSVPlusApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user. It is kept in preferences (autoLogin restores it) and every registered
 * Login listener hears of sign-in and sign-out.
 */
public class FSUser {
    private static FSUser sInstance;

    private FSVPlusApp mApp;
    private FSUserInfoEntity mUserInfo;
    private final List<Login> mListeners = new ArrayList<>();

    public interface Login {
        void login(FSUserInfoEntity data);

        void logout();
    }

    /** The user of the running application (a new application starts signed out, its own listeners). */
    public static synchronized FSUser getInstance() {
        if (sInstance == null || sInstance.mApp != FSVPlusApp.mFSVPlusApp) {
            sInstance = new FSUser();
            sInstance.mApp = FSVPlusApp.mFSVPlusApp;
        }
        return sInstance;
    }

    public FSUserInfoEntity getUserInfo() {
        return mUserInfo;
    }

    public boolean isLogin() {
        return mUserInfo != null;
    }

    /** Restores the user kept by the last sign-in. */
    public void autoLogin() {
        String json = FSPreference.instance().getString(FSPreference.PrefID.PREF_USER_INFO);
        mUserInfo = json == null ? null : new Gson().fromJson(json, FSUserInfoEntity.class);
    }

    /** Signs in through the server, keeps the user, tells the listeners, then the subscriber. */
    public void login(String name, final FSSubscriber<FSUserInfoEntity> subscriber) {
        PC.instance().login(name, new FSSubscriber<FSUserInfoEntity>() {
            @Override
            public void onSuccess(FSUserInfoEntity info) {
                mUserInfo = info;
                FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO, new Gson().toJson(info));
                for (Login listener : new ArrayList<>(mListeners)) {
                    listener.login(info);
                }
                if (subscriber != null) {
                    subscriber.onSuccess(info);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                if (subscriber != null) {
                    subscriber.onFailed(error);
                }
            }
        });
    }

    public void logout() {
        mUserInfo = null;
        FSPreference.instance().putString(FSPreference.PrefID.PREF_USER_INFO, null);
        for (Login listener : new ArrayList<>(mListeners)) {
            listener.logout();
        }
    }

    public void register(Login listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegister(Login listener) {
        mListeners.remove(listener);
    }
}
