/*
 * Holds the nickname and avatar URL in static fields, with each read and write synchronized on the
 * class. Nothing is saved to disk, so both are null again after the process restarts.
 */
package com.hyphenate.easeui.cache;

/**
 * In-memory cache of the signed-in user's chat nickname and avatar.
 */
public class UserCacheManager {
    private static String myNick;
    private static String myAvatar;

    public static synchronized void updateMyNick(String nick) {
        myNick = nick;
    }

    public static synchronized void updateMyAvatar(String url) {
        myAvatar = url;
    }

    public static synchronized String getMyNick() {
        return myNick;
    }

    public static synchronized String getMyAvatar() {
        return myAvatar;
    }
}
