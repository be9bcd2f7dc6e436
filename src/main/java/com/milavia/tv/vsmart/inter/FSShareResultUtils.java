/*
 * Hands out one shared ShareResultListener whose onShared reports a "share" credit for the
 * signed-in user, passing the app, the user id and the token.
 */
package com.milavia.tv.vsmart.inter;

import com.milavia.tv.fsnet.rest.FSCreditUtils;
import com.milavia.tv.vsmart.FSVPlusApp;
import com.milavia.tv.vsmart.login.FSUser;

/**
 * What happens after a share: a signed-in user's share is reported for credits.
 */
public class FSShareResultUtils {

    public interface ShareResultListener {
        void onShared();
    }

    private static final ShareResultListener LISTENER = new ShareResultListener() {
        @Override
        public void onShared() {
            // A signed-out user's share reports nothing; the check comes first because
            // getUserInfo() is null then.
            if (FSUser.getInstance().isLogin()) {
                FSCreditUtils.instance().reportCredit(FSVPlusApp.mFSVPlusApp, "share",
                        FSUser.getInstance().getUserInfo().getUser_id(), FSUser.getInstance().getUserInfo().getToken());
            }
        }
    };

    public static ShareResultListener getShareResultListener() {
        return LISTENER;
    }
}
