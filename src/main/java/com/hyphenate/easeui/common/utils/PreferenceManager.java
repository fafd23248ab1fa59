/*
 * Wraps one private SharedPreferences file that holds the auto-login flag and the current user's
 * nickname and avatar. getInstance throws until init has run, and a second init keeps the first
 * instance. Writes use apply, so the setters return before the disk write finishes.
 */
package com.hyphenate.easeui.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept in SharedPreferences. init runs once at app start, before getInstance.
 */
public class PreferenceManager {
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String SHARED_KEY_SETTING_AUTO_LOGIN = "shared_key_setting_auto_login";
    private static final String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    private static final String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";

    private static PreferenceManager mPreferenceManager;
    /**
     * Static, so the private constructor sets it once and the single instance reads it.
     */
    private static SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (mPreferenceManager == null) {
            // Keeps the application context rather than the caller's, so a passed activity is not
            // held for the life of the process.
            mPreferenceManager = new PreferenceManager(context.getApplicationContext());
        }
    }

    public static synchronized PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferenceManager;
    }

    public void setAutoLogin(boolean autoLogin) {
        mSharedPreferences.edit().putBoolean(SHARED_KEY_SETTING_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean getAutoLogin() {
        // Defaults to true, so auto-login stays on until it is set to false.
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_AUTO_LOGIN, true);
    }

    public void setCurrentUserNick(String nick) {
        mSharedPreferences.edit().putString(SHARED_KEY_CURRENTUSER_NICK, nick).apply();
    }

    public String getCurrentUserNick() {
        // Returns null until a nickname has been saved; the avatar getter below behaves the same
        // way.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_NICK, null);
    }

    public void setCurrentUserAvatar(String avatar) {
        mSharedPreferences.edit().putString(SHARED_KEY_CURRENTUSER_AVATAR, avatar).apply();
    }

    public String getCurrentUserAvatar() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_AVATAR, null);
    }
}
