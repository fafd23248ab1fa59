/*
 * Robolectric tests of the login flows against the server that the base class starts. They cover
 * the landing screen's tabs, agreement box and agreement page, password login, SMS-code login,
 * WeChat login with a one-time phone binding, and registration with its field checks. Each test
 * drives real activities by clicking and typing, and opens each started screen through next or
 * follow. It then checks the app's stored uid and token against the server's state.
 */
package com.example.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.activity.Login1;
import com.example.mall.activity.Login2;
import com.example.mall.activity.MallLogin;
import com.example.mall.activity.MallMain;
import com.example.mall.activity.PhoneWX;
import com.example.mall.activity.Register;
import com.example.mall.activity.Web;
import com.prirovik.bestmall.wxapi.WXEntryActivity;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.utils.UserUtil;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mallserver.Store;

public class LoginTest extends AccountCase {

    private static String uid() {
        return CommonAppConfig.getInstance().getUid();
    }

    @Test
    public void landingSwitchesTabsFlipsTheBoxAndShowsTheAgreement() {
        MallLogin login = open(MallLogin.class);
        ViewPager pager = login.findViewById(R.id.viewpager);
        TextView tb = login.findViewById(R.id.tb), tb1 = login.findViewById(R.id.tb1);
        // These are the expected text colours for the selected and the unselected tab. The clicks
        // below check that a tap moves the pager and swaps the two colours.
        int on = login.getResources().getColor(R.color.textxiao), off = login.getResources().getColor(R.color.color_91A7FF);
        click(login, R.id.tb1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(on, tb1.getCurrentTextColor());
        assertEquals(off, tb.getCurrentTextColor());
        click(login, R.id.tb);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(on, tb.getCurrentTextColor());
        assertEquals(off, tb1.getCurrentTextColor());

        CheckBox agree = login.findViewById(R.id.register_agree);
        boolean was = agree.isChecked();
        click(login, R.id.gouxuan);
        assertEquals(!was, agree.isChecked());

        // All four screens have an agreement link with id xieyiTextView. Each must open Web titled
        // with the agreement and loading the same agreement HTML.
        for (Activity a : new Activity[]{login, open(Login1.class), open(Login2.class), open(Register.class)}) {
            click(a, R.id.xieyiTextView);
            Web web = follow(a, Web.class);
            assertEquals("协议", text(web, R.id.widget_title_text));
            WebView page = web.findViewById(R.id.web);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("欢迎使用本商城"));
        }
    }

    @Test
    public void passwordLoginOpensMainAndRemembersTheUser() {
        MallLogin landing = open(MallLogin.class);
        click(landing, R.id.login);
        Login1 login = follow(landing, Login1.class);
        // The checks fire in order: an empty user name is refused first. Then a filled form
        // without the agreement box ticked is refused, and it must start no activity.
        click(login, R.id.login);
        assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, MOBILE);
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.login);
        assertEquals("请勾选同意用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        click(login, R.id.gouxuan);
        click(login, R.id.login);
        next(login, MallMain.class);
        assertTrue(login.isFinishing());
        assertTrue(landing.isFinishing());
        assertEquals("1", uid());
        // The server maps the token the app stored to user 1, so the token came from this login.
        assertEquals("1", server.state().tokens.get(CommonAppConfig.getInstance().getToken()));
        // A freshly opened password screen fills in the last user name.
        assertEquals(MOBILE, text(open(Login1.class), R.id.et_username));
    }

    @Test
    public void smsLoginWithTheSentCode() {
        MallLogin landing = open(MallLogin.class);
        click(landing, R.id.login1);
        Login2 login = follow(landing, Login2.class);
        // Asking for a code with no number is refused with a toast.
        click(login, R.id.tv_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, MOBILE);
        type(login, R.id.et_code, smsCode(login, MOBILE));
        click(login, R.id.login);
        assertEquals("请勾选同意用户协议", ShadowToast.getTextOfLatestToast());
        click(login, R.id.gouxuan);
        click(login, R.id.login);
        next(login, MallMain.class);
        assertTrue(login.isFinishing());
        assertEquals("1", uid());
        // After the successful login, the server reports no outstanding code for the number.
        assertEquals(null, server.lastSmsCode(MOBILE));
    }

    /** WeChat takes the app's auth request and answers with a code in the intent it starts WXEntryActivity with. */
    private static void wechatAnswers(String code) {
        // The app's auth request is started from the application context and must target the
        // WeChat package.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "touliaojun";
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The extras carry what the SDK in WXEntryActivity expects from WeChat with a response.
        // setup runs the activity's lifecycle, which hands the code to the app.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(null, 0, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void wechatLoginBindsAPhoneOnceThenGoesStraightIn() throws Exception {
        MallLogin landing = open(MallLogin.class);
        click(landing, R.id.denglv);
        // Before WeChat is installed, the button only shows a toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        installWeChat();
        // Code c1 is tied to openid wx-1. This first login for wx-1 must lead to the phone-binding
        // screen.
        server.wxAuthorize("c1", "wx-1");
        click(landing, R.id.denglv);
        wechatAnswers("c1");
        Intent bind = next(landing, PhoneWX.class);
        PhoneWX phone = open(PhoneWX.class, bind);
        type(phone, R.id.username, MOBILE);
        type(phone, R.id.yanzhengma, smsCode(phone, MOBILE));
        click(phone, R.id.add);
        await(phone::isFinishing);
        // Robolectric does not pass results between activities by itself, so the binding screen's
        // result is given to the landing screen here.
        shadowOf(landing).receiveResult(bind, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        next(landing, MallMain.class);
        assertTrue(landing.isFinishing());
        assertEquals("1", uid());
        // Binding attached openid wx-1 to user 1, the owner of MOBILE.
        assertEquals("wx-1", server.state().users.get("1").openid);

        // After the user is cleared, a new code for the same openid must go straight to main, with
        // no binding screen.
        UserUtil.setUserBean(null);
        landing = open(MallLogin.class);
        server.wxAuthorize("c2", "wx-1");
        click(landing, R.id.denglv);
        wechatAnswers("c2");
        next(landing, MallMain.class);
        assertEquals("1", uid());
    }

    @Test
    public void registerChecksTheFieldsThenLogsIn() {
        Login1 login = open(Login1.class);
        click(login, R.id.zhuce);
        Register reg = follow(login, Register.class);
        String mobile = "13900000009";
        // Each row gives the toast expected when add is pressed, then the field id name to fill
        // and its value before the next press. A null value means a live SMS code, and a null
        // field means only the agreement box is left.
        String[][] steps = {{"手机号不能为空", "phone", mobile}, {"请输入验证码", "et_code", null},
                {"请设置登录密码", "pass", "abc123"}, {"两次密码不一致", "pass1", "abc123"}, {"请勾选同意用户协议", null, null}};
        for (String[] step : steps) {
            click(reg, R.id.add);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) {
                // getIdentifier turns the id name from the table into the view id.
                int id = reg.getResources().getIdentifier(step[1], "id", reg.getPackageName());
                type(reg, id, step[2] != null ? step[2] : smsCode(reg, mobile));
            }
        }
        click(reg, R.id.gouxuan);
        click(reg, R.id.add);
        next(reg, MallMain.class);
        assertTrue(reg.isFinishing());
        Store.User u = server.state().userByMobile(mobile);
        // The server's record holds the typed password. Its id is the logged-in uid, and it
        // differs from user 1, so a new user was created.
        assertEquals("abc123", u.pass1);
        assertEquals(u.id, uid());
        assertFalse(u.id.equals("1"));
    }
}
