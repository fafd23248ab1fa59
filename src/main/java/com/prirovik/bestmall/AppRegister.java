/*
 * Broadcast receiver that registers the app with WeChat using BuildConfig.WEIXIN_APP_ID whenever
 * it receives an intent, without reading the intent's contents.
 */
package com.prirovik.bestmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
       final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null, false);
        // The API object was created with a null app id, so the id is supplied here.
        msgApi.registerApp(BuildConfig.WEIXIN_APP_ID);
    }
}
