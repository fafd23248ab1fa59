/*
 * Runs an Alipay payment on a new thread, because PayTask.payV2 blocks, then posts the result map
 * to a Handler that parses it with PayResult and calls onSuccess or onFail on the listener. The
 * Handler is built with the no-argument constructor, so it binds to the looper of the thread that
 * first creates the singleton; that must be a thread with a looper, such as the main thread. Each
 * pay call replaces the single static listener, so overlapping payments both report to the latest
 * one.
 */
package com.prirovik.common.ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.prirovik.common.wx.interfaces.PayResultListener;

import java.util.Map;

public class AliPay {
    /**
     * Value of Message.what that marks a payment result; handleMessage ignores every other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private Context mContext;
    private static AliPay INSTANCE;
    /**
     * Static and overwritten by every pay call; it must be set before the result message is
     * handled.
     */
    private static PayResultListener mPayResultListener;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the exact status "9000" goes to onSuccess; any other status, including
                    // null, goes to onFail.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mPayResultListener.onSuccess(null);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        mPayResultListener.onFail(null);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * mContext is cast to Activity in pay(), so each getInstance() call must pass an Activity.
     * The latest one is kept, so a payment is built on the screen that asked for it.
     */
    private AliPay(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two threads cannot each create an instance; the context is replaced on every
     * call, not just the first.
     */
    public static synchronized AliPay getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AliPay(context);
        }
        INSTANCE.mContext = context;
        return INSTANCE;
    }


    /*
     * 必须异步调用
     */
    public void pay(final String payInfo, PayResultListener payResultListener) {
        mPayResultListener = payResultListener;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Uses the activity from the latest getInstance call; it is read when the thread
                // runs, not when pay was called.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result from the worker thread to the Handler's looper thread, where
                // the listener is then called.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread per call; nothing limits how many payments can run at once.
        payThread.start();
    }
}
