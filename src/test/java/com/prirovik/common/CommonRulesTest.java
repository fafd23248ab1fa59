/*
 * Checks the common module's rules against the test server. Refusals, not-logged-in codes and
 * network failures must reach TradeHttpCallback.onError with a toast, and logged-in requests must
 * succeed. Unwritten stored values must have defaults, and AliPay must answer on the caller's
 * thread. Answer posts through HttpClient and waits in await until onSuccess or onError has stored
 * a result, so each assertion reads a finished request.
 */
package com.prirovik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.example.mall.MallTestCase;
import com.lzy.okgo.model.Response;
import com.prirovik.common.ali.AliPay;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.SpUtil;
import com.prirovik.common.utils.UserUtil;
import com.prirovik.common.wx.interfaces.PayResultListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonRulesTest extends MallTestCase {

    /** One request's answer: the success's body, or the failed Response. */
    private abstract static class Answer<T> extends TradeHttpCallback<T> {
        T ok;
        Response<T> failed;

        @Override
        public void onSuccess(T data) {
            ok = data;
        }

        @Override
        public void onError(Response<T> response) {
            super.onError(response);
            failed = response;
        }

        /**
         * Pairs keysAndValues into the form map, so ("type", "1") becomes type=1; a repeated key
         * keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException at the
         * unpaired key.
         */
        Answer<T> post(String path, String... keysAndValues) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                map.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            HttpClient.getInstance().posts(path, map, this);
            await(() -> ok != null || failed != null);
            return this;
        }
    }

    @Test
    public void refusalsAndFailuresReachOnErrorWithTheirMessageToasted() {
        // The empty braces make an anonymous subclass, which is needed because Answer is abstract.
        // A wrong password must fail with the server's message both in the Response and as the
        // toast, and must log no one in.
        Answer<JsonBean<UserBean>> refused = new Answer<JsonBean<UserBean>>() {
        }.post("/api/login/login", "username", MOBILE, "password", "654321", "type", "1");
        assertEquals("密码错误", refused.failed.message());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(CommonAppConfig.getInstance().getUid());

        Answer<JsonBean<Object>> notLoggedIn = new Answer<JsonBean<Object>>() {
        }.post("/api/member/perUpdatePage");
        // Without a login, the server's refusal code 700 arrives in the parsed body of the failed
        // Response.
        assertEquals(700, notLoggedIn.failed.body().getCode());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the failure carries the connection's exception and the network
        // toast instead of a server message.
        server.stop();
        Answer<JsonBean<Object>> offline = new Answer<JsonBean<Object>>() {
        }.post("/api/goods/getCategory");
        assertNotNull(offline.failed.getException());
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInRequestsCarryUidAndTokenAndUnreadDataKeepsSuccess() {
        login(MOBILE, PASSWORD);
        Answer<JsonBean<List<String>>> profile = new Answer<JsonBean<List<String>>>() {
        }.post("/api/member/perUpdatePage");
        // Success needs only code 1: data that is not read as List<String> leaves getData null
        // without turning the call into an error.
        assertEquals(1, profile.ok.getCode());
        assertNull(profile.ok.getData());

        Answer<JsonBean<JSONObject>> sms = new Answer<JsonBean<JSONObject>>() {
        }.post("/api/login/mobileVerify", "mobile", "13800000009", "content_type", "1");
        assertEquals("验证码已发送", sms.ok.getMsg());
        assertNotNull(server.lastSmsCode("13800000009"));
    }

    @Test
    public void storedValuesAnswerForWhatWasNeverWritten() {
        SpUtil sp = SpUtil.getInstance();
        // A key that was never written reads true; writing false then sticks.
        assertTrue(sp.getBooleanValue("never.written"));
        sp.setBooleanValue("never.written", false);
        assertFalse(sp.getBooleanValue("never.written"));

        // With no user stored, getUserBean still returns a bean, but its id is null.
        assertNull(UserUtil.getUserBean().getId());
        UserBean user = login(MOBILE, PASSWORD);
        assertEquals(user.getId(), UserUtil.getUserBean().getId());
        // Clearing the user also clears the uid in CommonAppConfig.
        UserUtil.setUserBean(null);
        assertNull(UserUtil.getUserBean().getId());
        assertNull(CommonAppConfig.getInstance().getUid());
    }

    @Test
    public void alipayAnswersOnTheCallersThread() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // Slot n holds the thread of the n-th callback, because heard.size() is that callback's
        // index before add runs: 0, then 1.
        Thread[] on = new Thread[2];
        PayResultListener listener = new PayResultListener() {
            @Override
            public void onSuccess(String orderId) {
                on[heard.size()] = Thread.currentThread();
                heard.add("paid");
            }

            @Override
            public void onFail(String errorMessage) {
                on[heard.size()] = Thread.currentThread();
                heard.add("unpaid");
            }
        };
        // The PayTask stub answers 6001 by default, so the first pay ends in onFail ("unpaid").
        AliPay.getInstance(screen).pay("out_trade_no=1", listener);
        await(() -> heard.size() == 1);
        // The flag is static, so finally restores it; otherwise later tests would be answered
        // paid.
        PayTask.answerPaidForTest(true);
        try {
            AliPay.getInstance(screen).pay("out_trade_no=1", listener);
            await(() -> heard.size() == 2);
        } finally {
            PayTask.answerPaidForTest(false);
        }
        assertEquals(Arrays.asList("unpaid", "paid"), heard);
        // Both callbacks must run on the thread that called pay, which here is the test's own
        // thread.
        assertSame(Thread.currentThread(), on[0]);
        assertSame(Thread.currentThread(), on[1]);
    }
}
