/*
 * Passes a payment order that has already been prepared to the WeChat app through a singleton SDK
 * handle. The result arrives later in WXPayEntryActivity, which holds the listener that pay
 * registers.
 */
package com.prirovik.common.wx;

import android.content.Context;

import com.prirovik.bestmall.BuildConfig;
import com.prirovik.bestmall.wxapi.WXPayEntryActivity;
import com.prirovik.common.wx.bean.GoPayBean;
import com.prirovik.common.wx.interfaces.PayResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPay {

    private IWXAPI api;
    private Context mContext;

    private static WxPay INSTANCE;

    public static final String WAY_WEIXIN = "WeiXinApp";

    private WxPay(Context context) {
        this.mContext = context;
        api = WXAPIFactory.createWXAPI(context, BuildConfig.WEIXIN_APP_ID);
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument and return
     * the same instance.
     */
    public static synchronized WxPay getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WxPay(context);
        }
        return INSTANCE;
    }

    public void pay(GoPayBean goPayBean, PayResultListener listener) {
        WXPayEntryActivity.setPayResultListener(listener);
        PayReq request = new PayReq();
        // Each field is copied from the order unchanged.
        request.appId = goPayBean.appid;
        request.partnerId = goPayBean.partnerid;
        request.prepayId= goPayBean.prepayid;
        // The bean names this field packages because package is a reserved word in Java.
        request.packageValue = goPayBean.packages;
        request.nonceStr= goPayBean.noncestr;
        request.timeStamp= goPayBean.timestamp;
        request.sign= goPayBean.sign;
        api.sendReq(request);
    }

}
