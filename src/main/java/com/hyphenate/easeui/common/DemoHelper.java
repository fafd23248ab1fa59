package com.hyphenate.easeui.common;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.common.utils.PreferenceManager;

/**
 * Chat helper: sets up the chat client and logs it out. The auto-login flag lives in
 * PreferenceManager, so it can be read before init.
 */
public class DemoHelper {
    private static DemoHelper instance;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (!EMClient.getInstance().isSdkInited()) {
            EMClient.getInstance().init(context);
        }
    }

    public boolean getAutoLogin() {
        return PreferenceManager.getInstance().getAutoLogin();
    }

    public void setAutoLogin(boolean autoLogin) {
        PreferenceManager.getInstance().setAutoLogin(autoLogin);
    }

    /**
     * @param unbindDeviceToken whether the device's push token is unbound from the account
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
