// Stand-in for the chat SDK's EMUserInfo (the served SDK needs Android native libraries).
package com.hyphenate.chat;

public class EMUserInfo {
    public enum EMUserInfoType {
        NICKNAME, AVATAR_URL
    }
}
