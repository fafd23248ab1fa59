// Stand-in for the chat SDK's EMClient (the served SDK needs Android native libraries).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager();
    private final EMPushManager pushManager = new EMPushManager();
    private Context context;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isSdkInited() {
        return context != null;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    /**
     * Calls onSuccess at once and ignores unbindToken; the SDK first logs out from its server
     * asynchronously.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
