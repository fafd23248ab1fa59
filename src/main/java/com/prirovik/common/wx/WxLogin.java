/*
 * Starts a WeChat authorization request through a lazily created singleton that holds one WeChat
 * SDK handle, built from the application context and the build's app id. The result does not come
 * back from login: the listener is handed to WXEntryActivity, which receives WeChat's reply later.
 */
package com.prirovik.common.wx;

import android.content.Context;

import com.prirovik.bestmall.BuildConfig;
import com.prirovik.bestmall.wxapi.WXEntryActivity;
import com.prirovik.common.CommonAppContext;
import com.prirovik.common.wx.interfaces.WxLoginResultListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLogin {

    private Context mContext;
    private static WxLogin INSTANCE;
    private IWXAPI mWxApi;
    /**
     * Sent as the request state, which WeChat returns with its response.
     */
    public static final String WX_LOGIN_STATE = "touliaojun";

    private WxLogin() {
        // The application context is used because the singleton lives as long as the process.
        mContext = CommonAppContext.getInstance().getApplicationContext();
        mWxApi = WXAPIFactory.createWXAPI(mContext, BuildConfig.WEIXIN_APP_ID);
    }

    /**
     * Synchronized so that two threads calling this for the first time still create only one
     * instance.
     */
    public static synchronized WxLogin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WxLogin();
        }
        return INSTANCE;
    }

    /**
     * 发起微信登录
     */
    public void login(WxLoginResultListener listener) {
        if (mWxApi == null) {
            listener.onError("unknow error!");
        }
        if (!mWxApi.isWXAppInstalled()) {
            listener.onError("未安装微信");
            return;
        }
        // The listener is registered before the request is sent, because the reply arrives in
        // WXEntryActivity and not here.
        WXEntryActivity.setWxLoginListener(listener);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WX_LOGIN_STATE;
        mWxApi.sendReq(req);
    }

}
