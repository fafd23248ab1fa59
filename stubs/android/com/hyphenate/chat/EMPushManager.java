// Stand-in for the chat SDK's EMPushManager (the served SDK needs Android native libraries).
package com.hyphenate.chat;

public class EMPushManager {
    private volatile String pushNickname;

    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }

    public String getPushNickname() {
        return pushNickname;
    }
}
