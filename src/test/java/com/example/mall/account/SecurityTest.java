/*
 * Tests the password and phone screens reached from Login1 and Setting. Each change is checked on
 * the server's user record, where pass1 holds the login password and pass2 the pay password. Error
 * paths end in toasts and leave the record unchanged. Field names are passed to submit as id-name
 * strings and resolved at run time, so a form is filled and sent with one call.
 */
package com.example.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.Login1;
import com.example.mall.activity.LoginPass;
import com.example.mall.activity.LoginPass1;
import com.example.mall.activity.PayPass;
import com.example.mall.activity.PayPass1;
import com.example.mall.activity.PhoneSet;
import com.example.mall.activity.SetPayPass;
import com.example.mall.activity.Setting;
import com.prirovik.common.utils.SpUtil;
import com.prirovik.common.utils.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.Store;

public class SecurityTest extends AccountCase {

    /** Types the fields (id name, text) and submits with add; waits until the screen finishes. */
    private static void submit(Activity a, String... fields) {
        // Fields come in name and text pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException. Names are looked up as "id" resources in the activity's
        // package.
        for (int i = 0; i < fields.length; i += 2) {
            type(a, a.getResources().getIdentifier(fields[i], "id", a.getPackageName()), fields[i + 1]);
        }
        click(a, R.id.add);
        await(a::isFinishing);
        assertEquals("操作完成", ShadowToast.getTextOfLatestToast());
    }

    private Store.User user(String id) {
        // Reads the user record directly from server state, without taking the lock.
        return server.state().users.get(id);
    }

    @Test
    public void resetLoginPasswordBySmsLoggedOutAndLoggedIn() {
        // This first reset runs logged out, starting from the login screen.
        Login1 login = open(Login1.class);
        click(login, R.id.zhaohui);
        LoginPass1 reset = follow(login, LoginPass1.class);
        // When logged out, phoneview is visible and the phone must be typed. From Setting it is
        // GONE and the phone is filled in.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.phoneview).getVisibility());
        type(reset, R.id.phone, MOBILE);
        type(reset, R.id.et_code, smsCode(reset, MOBILE));
        type(reset, R.id.pass, "pw1111");
        type(reset, R.id.pass1, "pw2222");
        click(reset, R.id.add);
        // pw1111 against pw2222 is refused locally. submit then retypes only pass1, keeping the
        // other fields.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        submit(reset, "pass1", "pw1111");
        assertEquals("pw1111", user("1").pass1);
        // Logging in with the new password proves that it took effect.
        login(MOBILE, "pw1111");

        Setting setting = open(Setting.class);
        click(setting, R.id.zhaohuidenglu);
        reset = follow(setting, LoginPass1.class);
        assertEquals(View.GONE, reset.findViewById(R.id.phoneview).getVisibility());
        assertEquals(MOBILE, text(reset, R.id.phone));
        submit(reset, "et_code", smsCode(reset, MOBILE), "pass", "pw3333", "pass1", "pw3333");
        assertEquals("pw3333", user("1").pass1);
        // The stored userInfo string must not contain the new password.
        assertFalse(SpUtil.getInstance().getStringValue("userInfo").contains("pw3333"));
    }

    @Test
    public void changeLoginPasswordWithTheOldOne() {
        login(MOBILE, PASSWORD);
        Setting setting = open(Setting.class);
        click(setting, R.id.loginpass);
        LoginPass change = follow(setting, LoginPass.class);
        type(change, R.id.oldpass, "wrong");
        type(change, R.id.pass, "pw4444");
        type(change, R.id.pass1, "pw4444");
        click(change, R.id.add);
        // A wrong old password gets the server's toast, and pass1 stays PASSWORD.
        awaitToast("原密码错误");
        assertEquals(PASSWORD, user("1").pass1);
        // Only oldpass is retyped; the new password fields are still filled from before.
        submit(change, "oldpass", PASSWORD);
        assertEquals("pw4444", user("1").pass1);
    }

    @Test
    public void setChangeAndResetThePayPassword() {
        // This mobile belongs to user "2". ConfirmOrder offering to set a pay password shows that
        // it starts without one.
        String mobile = "13800000002";
        login(mobile, PASSWORD);
        ConfirmOrder order = open(ConfirmOrder.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("去设置支付密码？", ((TextView) offer.findViewById(R.id.widget_alert_message)).getText().toString());
        offer.findViewById(R.id.widget_alert_yes).performClick();
        next(order, SetPayPass.class);

        Setting setting = open(Setting.class);
        // A fresh Setting is opened after each change so its views reflect the new state.
        // setpaypassview shows before a pay password exists, and payview after.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setpaypassview).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.payview).getVisibility());
        click(setting, R.id.setpaypass);
        submit(follow(setting, SetPayPass.class), "pass", "111111", "pass1", "111111");
        assertEquals("111111", user("2").pass2);

        setting = open(Setting.class);
        assertEquals(View.GONE, setting.findViewById(R.id.setpaypassview).getVisibility());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.payview).getVisibility());
        click(setting, R.id.paypass);
        // Changing the pay password needs the old one, "111111".
        submit(follow(setting, PayPass.class), "oldpass", "111111", "pass", "222222", "pass1", "222222");
        assertEquals("222222", user("2").pass2);
        click(setting, R.id.paypass1);
        PayPass1 reset = follow(setting, PayPass1.class);
        // The SMS reset sets the pay password without the old one.
        submit(reset, "et_code", smsCode(reset, mobile), "pass", "333333", "pass1", "333333");
        assertEquals("333333", user("2").pass2);
        assertFalse(SpUtil.getInstance().getStringValue("userInfo").contains("333333"));
    }

    @Test
    public void changeTheBoundPhone() {
        login(MOBILE, PASSWORD);
        Setting setting = open(Setting.class);
        click(setting, R.id.phoneset);
        PhoneSet set = follow(setting, PhoneSet.class);
        String mobile = "13900000010";
        type(set, R.id.phone, mobile);
        // The code is requested for the new number, which is typed before submitting.
        submit(set, "et_code", smsCode(set, mobile));
        assertEquals(mobile, user("1").mobile);
        assertEquals(mobile, UserUtil.getUserBean().getMobile_phone());
        // The identity check shows that a lookup by the new mobile finds the same record.
        assertTrue(server.state().userByName(mobile) == user("1"));
    }
}
