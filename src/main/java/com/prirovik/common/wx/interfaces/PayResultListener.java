/*
 * Callback for the outcome of a WeChat payment started by WxPay.
 */
package com.prirovik.common.wx.interfaces;

public interface PayResultListener {
    void onSuccess(String orderId);
    void onFail(String errorMessage);
}
