// Stand-in for the chat SDK's EMValueCallBack (the served SDK needs Android native libraries).
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
