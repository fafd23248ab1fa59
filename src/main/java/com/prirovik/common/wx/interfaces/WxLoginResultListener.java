/*
 * Callback that WxLogin registers for the result of a WeChat authorization request.
 */
package com.prirovik.common.wx.interfaces;

public interface WxLoginResultListener {
    void onSuccess(String code);
    void onError(String errorMessage);
    void onCancel();
}
