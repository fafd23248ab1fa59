/*
 * Checks rules shared by the account screens. A refused login keeps Login1 open and shows the
 * server's message. HttpClient.posts routes both server refusals and transport failures to onError
 * with a toast. CommonAppConfig reports a uid and token only when both are stored.
 */
package com.example.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.example.mall.R;
import com.example.mall.activity.Login1;
import com.lzy.okgo.model.Response;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class RulesTest extends AccountCase {

    @Test
    public void aWrongPasswordKeepsLogin1WithTheServersMessage() {
        Login1 login = open(Login1.class);
        type(login, R.id.et_username, MOBILE);
        type(login, R.id.et_pass, "bad-pass");
        click(login, R.id.gouxuan);
        click(login, R.id.login);
        awaitToast("密码错误");
        // A missing popup and a hidden popup both pass.
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(progress != null && progress.isShowing());
        assertFalse(login.isFinishing());
        // No screen is started after the refused login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(CommonAppConfig.getInstance().getUid());
    }

    /** Posts to path and returns what reached onError (a refusal or a failure never reaches onSuccess). */
    private static Response<JsonBean<UserBean>> refused(String path) {
        // A one-element array lets the anonymous callback store a result. It holds the string
        // "success" or the Response, and the await ends once it is non-null.
        Object[] got = new Object[1];
        Map<String, String> none = new HashMap<>();
        HttpClient.getInstance().posts(path, none, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onSuccess(JsonBean<UserBean> data) {
                got[0] = "success";
            }

            @Override
            public void onError(Response<JsonBean<UserBean>> response) {
                // super.onError runs first so the callback's own handling, which shows the toast
                // the test checks, still takes place.
                super.onError(response);
                got[0] = response;
            }
        });
        await(() -> got[0] != null);
        @SuppressWarnings("unchecked")
        Response<JsonBean<UserBean>> r = (Response<JsonBean<UserBean>>) got[0];
        return r;
    }

    @Test
    public void refusalsAndFailuresReachOnErrorAndAreToasted() {
        // With no login, the server refuses with code 700. The response still has a parsed body
        // and arrives at onError.
        Response<JsonBean<UserBean>> r = refused("/api/index/personal_info");
        assertEquals("请先登录", r.message());
        assertEquals(700, r.body().getCode());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Once the server is stopped the request fails in transport, so the body is null and the
        // generic network toast shows.
        server.stop();
        r = refused("/api/index/personal_info");
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(r.body());
    }

    @Test
    public void uidAndTokenAreKeptOnlyAsAPair() {
        CommonAppConfig c = CommonAppConfig.getInstance();
        assertNull(c.getUid());
        SpUtil.getInstance().setStringValue("uid", "5");
        // A uid stored on its own is not reported, and neither is a token.
        assertNull(c.getUid());
        assertNull(c.getToken());

        SpUtil.getInstance().setStringValue("token", "t5");
        // Right after the token is stored, getToken still returns null. Only after getUid is
        // called do the uid and token read as the pair "5" and "t5".
        assertNull(c.getToken());
        assertEquals("5", c.getUid());
        assertEquals("t5", c.getToken());

        // With false, the pair is set in memory only and the stored uid stays "5". With true, both
        // stored values are written.
        c.setLoginInfo("6", "t6", false);
        assertEquals("6", c.getUid());
        assertEquals("5", SpUtil.getInstance().getStringValue("uid"));
        c.setLoginInfo("7", "t7", true);
        assertEquals("7", SpUtil.getInstance().getStringValue("uid"));
        assertEquals("t7", SpUtil.getInstance().getStringValue("token"));

        // Clearing drops both values from memory and leaves an empty stored uid.
        c.clearLoginInfo();
        assertNull(c.getUid());
        assertNull(c.getToken());
        assertEquals("", SpUtil.getInstance().getStringValue("uid"));
    }
}
