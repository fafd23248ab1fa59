/*
 * Plays WeChat's side against the app's WeChat entry screens: each answer is packed into an
 * intent, and the matching screen is created with it and must finish at once. The login and pay
 * tests first call WxLogin or WxPay so that a listener is waiting. They then answer and compare
 * what the listeners added to heard, in order.
 */
package com.prirovik.bestmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.example.mall.MallTestCase;
import com.prirovik.bestmall.wxapi.WXEntryActivity;
import com.prirovik.bestmall.wxapi.WXPayEntryActivity;
import com.prirovik.common.wx.WxLogin;
import com.prirovik.common.wx.WxPay;
import com.prirovik.common.wx.bean.GoPayBean;
import com.prirovik.common.wx.interfaces.PayResultListener;
import com.prirovik.common.wx.interfaces.WxLoginResultListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeChat's part is played: its answers reach the entry screens as WeChat's intents do. */
public class WeChatTest extends MallTestCase {
    /**
     * Holds the listener calls in the order they were heard; JUnit makes a new test instance for
     * each test method, so each test starts with this list empty.
     */
    private final List<String> heard = new ArrayList<>();

    /** Starts the entry screen with WeChat's answer (a request or response bundle); it must close. */
    private static void answer(Class<? extends Activity> screen, Bundle b) {
        // The package and checksum extras mark the intent as sent from WeChat's package, as a real
        // answer's intent is.
        Intent intent = new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        // Only create() runs, so the screen must handle the answer in onCreate and finish itself;
        // a screen that stays open fails the test.
        assertTrue(Robolectric.buildActivity(screen, intent).create().get().isFinishing());
    }

    private static void answer(Class<? extends Activity> screen, BaseResp resp) {
        Bundle b = new Bundle();
        // Writes the response's fields into the bundle that the screen reads back.
        resp.toBundle(b);
        answer(screen, b);
    }

    @Test
    public void refreshBroadcastRegistersTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        // Broadcast receivers run on the main looper, so it is idled before the sent broadcasts
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The app must answer with its own register broadcast whose content names
        // BuildConfig.WEIXIN_APP_ID.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(i.getAction())
                && ("weixin://registerapp?appid=" + BuildConfig.WEIXIN_APP_ID).equals(i.getStringExtra("_mmessage_content"))));
    }

    @Test
    public void loginAnswersReachTheWaitingListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat is installed, signed as the SDK checks
        installWeChat();
        // Clears WxLogin's singleton so that the login below starts with no listener or state left
        // by another test.
        ReflectionHelpers.setStaticField(WxLogin.class, "INSTANCE", null);
        WxLoginResultListener listener = new WxLoginResultListener() {
            @Override
            public void onSuccess(String code) {
                heard.add("code " + code);
            }

            @Override
            public void onError(String errorMessage) {
                heard.add(errorMessage);
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        WxLogin.getInstance().login(listener);
        // login starts WeChat's activity; its content extra must be the send-request link with
        // this app's id. The request is read back for the state its answer must echo.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("weixin://sendreq?appid=" + BuildConfig.WEIXIN_APP_ID, toWeChat.getStringExtra("_mmessage_content"));
        SendAuth.Req sent = new SendAuth.Req(toWeChat.getExtras());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "forged";
        resp.state = "other";
        // An answer whose state differs from the sent one must be dropped, so "code forged" never
        // appears in heard.
        answer(WXEntryActivity.class, resp);
        resp.code = "c1";
        resp.state = sent.state;
        answer(WXEntryActivity.class, resp);
        // The same answer a second time is not heard again, which is why each following case
        // starts a new login first.
        answer(WXEntryActivity.class, resp);
        WxLogin.getInstance().login(listener);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXEntryActivity.class, resp);
        WxLogin.getInstance().login(listener);
        resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
        answer(WXEntryActivity.class, resp);
        // Trace: the forged answer adds nothing, c1 adds "code c1", the cancel reaches onCancel,
        // and ERR_UNSUPPORT reaches onError as 不支持错误, giving exactly these three entries.
        assertEquals(Arrays.asList("code c1", "cancel", "不支持错误"), heard);

        // WeChat opening the app from a shared card arrives as a request, not a response; the
        // screen must log the card's extInfo under the tag WXEntry.
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(new WXAppExtendObject("goods=7&from=wx", (String) null));
        show.message.description = "a shared card";
        Bundle b = new Bundle();
        show.toBundle(b);
        answer(WXEntryActivity.class, b);
        assertTrue(ShadowLog.getLogsForTag("WXEntry").stream().anyMatch(l -> l.msg.contains("extInfo: goods=7&from=wx")));
    }

    @Test
    public void payAnswersReachWxPaysListener() {
        PayResultListener listener = new PayResultListener() {
            @Override
            public void onSuccess(String orderId) {
                heard.add("paid " + orderId);
            }

            @Override
            public void onFail(String errorMessage) {
                heard.add("failed " + errorMessage);
            }
        };
        // An empty GoPayBean is enough here, since only the answers that follow are checked.
        WxPay.getInstance(RuntimeEnvironment.getApplication()).pay(new GoPayBean(), listener);
        PayResp resp = new PayResp();
        // errCode stays 0 (ERR_OK), so the screen reports success with extData as the order id,
        // giving "paid 77".
        resp.extData = "77";
        answer(WXPayEntryActivity.class, resp);
        // pay is called again so that a listener is waiting for the failed answer.
        WxPay.getInstance(RuntimeEnvironment.getApplication()).pay(new GoPayBean(), listener);
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "签名错误";
        // A failed answer passes errStr to onFail, giving "failed 签名错误".
        answer(WXPayEntryActivity.class, resp);
        assertEquals(Arrays.asList("paid 77", "failed 签名错误"), heard);
    }
}
