// Stand-in for the chat SDK's EMUserInfoManager (the served SDK needs Android native libraries).
// The own user's attributes are kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.EnumMap;
import java.util.Map;

public class EMUserInfoManager {
    private final Map<EMUserInfo.EMUserInfoType, String> ownInfo = new EnumMap<>(EMUserInfo.EMUserInfoType.class);

    public void updateOwnInfoByAttribute(EMUserInfo.EMUserInfoType attribute, String value, EMValueCallBack<String> callback) {
        synchronized (ownInfo) {
            ownInfo.put(attribute, value);
        }
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    public String getOwnInfo(EMUserInfo.EMUserInfoType attribute) {
        synchronized (ownInfo) {
            return ownInfo.get(attribute);
        }
    }
}
