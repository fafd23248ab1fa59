/*
 * Receives callbacks from the WeChat SDK: on creation and on every new intent it hands the intent
 * to the SDK handle, which calls back onReq or onResp on this same object. onResp forwards only
 * login (auth) outcomes to a static listener that callers must register through setWxLoginListener
 * before the response arrives. The listener is cleared right after each call, so one registration
 * gets at most one result. Both callbacks finish the activity once they have handled their event.
 */
package com.prirovik.bestmall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prirovik.bestmall.BuildConfig;
import com.prirovik.common.wx.interfaces.WxLoginResultListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;//分享微信登录 固定这个类名
    /**
     * Successful auth responses are passed on only when their state equals this value; a response
     * with any other state is dropped without calling the listener.
     */
    private static final String mState = "touliaojun";

    /**
     * 微信登录，第三方登录的结果返回
     */
    private static WxLoginResultListener mWxLoginResultListener;

    /**
     * Static so the listener outlives the caller's screen and reaches whichever instance of this
     * activity the SDK starts.
     */
    public static void setWxLoginListener(WxLoginResultListener wxLoginListener) {
        mWxLoginResultListener = wxLoginListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WEIXIN_APP_ID, false);
        try {
            Intent intent = getIntent();
            // handleIntent parses the intent and calls onReq or onResp synchronously; any
            // exception from parsing is printed rather than thrown out of onCreate.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this newest one and not the one
        // from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("WXEntry", "----" + baseReq.toString());
        // Only a show-message request is acted on; get-message and unknown types just fall through
        // to finish.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX://微信请求App提供内容， 需要app提供内容后传给微信
                Log.i("WXEntry", "111111");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX://这里处理微信传给app的内容（微信透传给app的内容，有app自定义处理这里是如何显示的）
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
        // Runs for every request type, so this screen always closes once the request is handled.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("WXEntry", "+++++" + baseResp.toString());
        // Three paths reach the listener: ERR_OK on an auth response, ERR_UNSUPPORT on any
        // response, and ERR_USER_CANCEL on an auth response. Every other code, and success on
        // non-auth types such as shares, only closes the screen.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//返回类型 1 为授权回调
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                    if (mState.equals(sendAuthResp.state)) {
                        final String code = sendAuthResp.code;
                        Log.i("WXEntry", code);
                        if (mWxLoginResultListener != null) {
                            mWxLoginResultListener.onSuccess(code);
                            // Clearing after delivery means a repeated or later response cannot
                            // call the same listener again.
                            mWxLoginResultListener = null;
                        }

                    }
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                // Unlike the other two listener paths, this one does not check the response type.
                if (mWxLoginResultListener != null) {
                    mWxLoginResultListener.onError("不支持错误");
                    mWxLoginResultListener = null;
                }
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED://分享被拒
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://分享取消
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    if (mWxLoginResultListener != null) {
                        mWxLoginResultListener.onCancel();
                        mWxLoginResultListener = null;
                    }
                }
                break;
            default:
                break;
        }
        // Finishes whatever the code was, so the user returns to the screen that started the
        // WeChat call.
        finish();
    }

    /**
     * Logs the message's description, extInfo and filePath, then checks extInfo. mediaObject is
     * cast straight to WXAppExtendObject, so a message carrying another media type throws
     * ClassCastException here.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {

        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer();
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
        Log.i("WXEntry", msg.toString());
        String extInfo = obj.extInfo;
        if (TextUtils.isEmpty(extInfo)) {
            return;
        }

        // Returns early on empty extInfo or when splitting on "&" does not give exactly two parts;
        // for example "a=1&b=2" gives two parts and passes, "a=1" gives one and returns.
        String[] strings = extInfo.split("&");
        if (strings.length != 2) {
            return;
        }
    }
}
