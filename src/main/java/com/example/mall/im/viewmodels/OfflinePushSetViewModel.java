/*
 * Exposes a LiveData that reports a push nickname update as loading, then success or error.
 */
package com.example.mall.im.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.common.net.Resource;

/**
 * Offline-push settings: updates the nickname shown in the chat service's push notifications.
 */
public class OfflinePushSetViewModel extends ViewModel {
    private final MutableLiveData<Resource<Boolean>> updatePushNicknameObservable = new MutableLiveData<>();

    public LiveData<Resource<Boolean>> getUpdatePushNicknameObservable() {
        return updatePushNicknameObservable;
    }

    /**
     * Calls the chat SDK directly and uses setValue, so it must run on the main thread and holds
     * it until the SDK returns. Observers see loading, then the result, with error code -1 on
     * failure.
     */
    public void updatePushNickname(String nickname) {
        updatePushNicknameObservable.setValue(Resource.loading(null));
        boolean updated = EMClient.getInstance().pushManager().updatePushNickname(nickname);
        updatePushNicknameObservable.setValue(updated ? Resource.success(true) : Resource.error(-1, "更新推送昵称失败"));
    }
}
