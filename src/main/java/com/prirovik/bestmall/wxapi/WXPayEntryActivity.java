/*
 * Creates the WeChat API with the app id and lets it parse the launching or newer intent, which
 * triggers onReq or onResp. A request just closes the screen. A pay response goes once to the
 * static listener, which is cleared before it is called. A repeated response for the same payment
 * therefore finds no listener.
 */
package com.prirovik.bestmall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prirovik.bestmall.BuildConfig;
import com.prirovik.common.wx.interfaces.PayResultListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answer to a payment, hands it to the listener WxPay set, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Static so that the payment code can set it before this activity exists.
     */
    private static PayResultListener mPayResultListener;

    /**
     * Set before each payment; cleared once the answer has been handed on.
     */
    public static void setPayResultListener(PayResultListener listener) {
        mPayResultListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WEIXIN_APP_ID, false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer launch instead of the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("WXPayEntry", "+++++" + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mPayResultListener != null) {
            // The listener is copied and the field nulled first, so the reference is released even
            // if the callback throws.
            PayResultListener listener = mPayResultListener;
            mPayResultListener = null;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // On success the response is cast to PayResp to read extData, the extra value
                // carried with the payment.
                listener.onSuccess(((PayResp) baseResp).extData);
            } else {
                listener.onFail(baseResp.errStr);
            }
        }
        // Runs for every response, pay or not, so this screen closes straight away.
        finish();
    }
}
