/*
 * Tests the main screen's third tab against a test server, reached through server.state(). It
 * checks that the tab reloads the account when selected and on resume, that each of its rows opens
 * the expected screen, and that logout clears the session only once the server accepts it. Each
 * test first calls login(MOBILE, PASSWORD). The helpers read views from the fragment at position 2
 * rather than from the activity. Every change to server state is made while holding the lock on
 * server.state().
 */
package com.example.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.activity.Address;
import com.example.mall.activity.Collection;
import com.example.mall.activity.History;
import com.example.mall.activity.JiaMengShow;
import com.example.mall.activity.JiangJinList;
import com.example.mall.activity.MallLogin;
import com.example.mall.activity.MallMain;
import com.example.mall.activity.MyQR;
import com.example.mall.activity.MyTuanDui;
import com.example.mall.activity.Order;
import com.example.mall.activity.Personal;
import com.example.mall.activity.Setting;
import com.example.mall.activity.TuanDuiList;
import com.example.mall.activity.ZiChan;
import com.hyphenate.easeui.common.DemoHelper;
import com.hyphenate.easeui.common.utils.PreferenceManager;
import com.prirovik.bestmall.activity.Welcom;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mallserver.Store;

public class MainTest extends AccountCase {

    /** MyFragment's view (its ids also occur on the other tabs). */
    private static View my(MallMain main) {
        // Position 2 assumes the fragment manager lists the tab fragments in tab order. Searching
        // this fragment's view, not the activity, keeps a shared id from resolving to a view on
        // another tab.
        return main.getSupportFragmentManager().getFragments().get(2).getView();
    }

    private static String myText(MallMain main, int id) {
        // The cast throws ClassCastException if the id is not a TextView.
        return ((TextView) my(main).findViewById(id)).getText().toString();
    }

    private static MallMain myTab() {
        // The wait on jibie having text marks the tab's account load as done, so callers can read
        // the other fields right away.
        MallMain main = open(MallMain.class);
        main.setIndex(2);
        await(() -> !myText(main, R.id.jibie).isEmpty());
        return main;
    }

    private void rename(Store.User u, String alias) {
        // The alias is changed under the same monitor as every other state edit in these tests.
        synchronized (server.state()) {
            u.alias = alias;
        }
    }

    @Test
    public void welcomeLeadsToMainWhoseMyTabRefreshesOnSelectAndResume() {
        login(MOBILE, PASSWORD);
        Welcom welcom = open(Welcom.class);
        click(welcom, R.id.btn);
        // MallMain is built from the Intent that Welcom actually started, so any extras set by the
        // welcome screen carry over. setup() drives it through to resumed.
        ActivityController<MallMain> c = Robolectric.buildActivity(MallMain.class, next(welcom, MallMain.class)).setup();
        MallMain main = c.get();
        Store.User me = server.state().users.get("1");
        // The rename happens after the screen is up, so the new name can appear only through a
        // fresh load when the tab is selected.
        rename(me, "新名");
        ((ViewGroup) main.findViewById(R.id.tab_groups)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        await(() -> "新名".equals(myText(main, R.id.name)));
        // A second rename, followed by pause and resume, checks the resume path separately from
        // the selection path.
        rename(me, "又名");
        c.pause().resume();
        await(() -> "又名".equals(myText(main, R.id.name)));
        // A single back press only shows the toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void personalCentreShowsTheAccountAndOpensEachRow() {
        login(MOBILE, PASSWORD);
        // One order with state "3" for uid "1" makes number1 show "1", while number and number2
        // stay GONE.
        Store.Order paid = new Store.Order();
        paid.id = "99";
        paid.uid = "1";
        paid.state = "3";
        synchronized (server.state()) {
            server.state().orders.put(paid.id, paid);
        }
        MallMain main = myTab();
        assertEquals("银卡会员", myText(main, R.id.jibie));
        assertEquals("1000.00", myText(main, R.id.yuetext));
        assertEquals("192.50", myText(main, R.id.jiangjintext));
        assertEquals("625.00", myText(main, R.id.tuanduitext));
        assertEquals(View.GONE, my(main).findViewById(R.id.number).getVisibility());
        assertEquals(View.VISIBLE, my(main).findViewById(R.id.number1).getVisibility());
        assertEquals("1", myText(main, R.id.number1));
        assertEquals(View.GONE, my(main).findViewById(R.id.number2).getVisibility());
        assertTrue(PreferenceManager.getInstance().getCurrentUserAvatar().endsWith("/img/avatar.png"));
        await(() -> ((ImageView) my(main).findViewById(R.id.imageView)).getDrawable() != null);

        // Each row pairs a clickable id with the screen it must start. An optional third value is
        // the expected "type" extra, e.g. order1 gives 2 and order3 gives 5.
        Object[][] rows = {{R.id.huiyuanma, MyQR.class}, {R.id.yue, ZiChan.class}, {R.id.jiangjin, JiangJinList.class},
                {R.id.tuandui, TuanDuiList.class}, {R.id.dizhi, Address.class}, {R.id.mytuandui, MyTuanDui.class},
                {R.id.personal, Personal.class}, {R.id.imageView, Personal.class}, {R.id.setting, Setting.class},
                {R.id.zuji, History.class}, {R.id.shoucang, Collection.class}, {R.id.jiameng, JiaMengShow.class},
                {R.id.orderall, Order.class, 0}, {R.id.order, Order.class, 1}, {R.id.order1, Order.class, 2},
                {R.id.order2, Order.class, 3}, {R.id.order3, Order.class, 5}};
        for (Object[] row : rows) {
            my(main).findViewById((Integer) row[0]).performClick();
            Intent intent = next(main, (Class<?>) row[1]);
            // getIntExtra defaults to 0, so the orderall row would also pass if the extra were
            // missing.
            if (row.length > 2) {
                assertEquals(row[2], intent.getIntExtra("type", 0));
            }
        }
        // gouwuche switches the pager to index 1 instead of starting a screen.
        my(main).findViewById(R.id.gouwuche).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void logoutEndsTheSessionEverywhereAndRestartsAtLogin() {
        login(MOBILE, PASSWORD);
        String token = CommonAppConfig.getInstance().getToken();
        // Auto-login is turned on here so the last checks can show that logout turns it off.
        DemoHelper.getInstance().setAutoLogin(true);
        MallMain main = myTab();
        synchronized (server.state()) {
            // With the token gone, the logout request is refused with the not-logged-in toast. The
            // progress popup must then be hidden and the screen must stay open.
            server.state().tokens.remove(token); // the server refuses the first logout
        }
        my(main).findViewById(R.id.tuichu).performClick();
        // The logout sheet's first item is the confirm entry.
        TextView item = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_sheet_items)).getChildAt(0);
        item.performClick();
        awaitToast("请先登录");
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(progress != null && progress.isShowing());
        assertFalse(main.isFinishing());

        synchronized (server.state()) {
            // Putting the token back for uid "1" lets the second logout succeed.
            server.state().tokens.put(token, "1");
        }
        my(main).findViewById(R.id.tuichu).performClick();
        item = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_sheet_items)).getChildAt(0);
        assertEquals("退出登录", item.getText().toString());
        item.performClick();
        Intent login = next(main, MallLogin.class);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each one is set, whatever other flags the Intent
        // carries.
        assertEquals(flags, login.getFlags() & flags);
        assertTrue(main.isFinishing());
        // A successful logout removes the server token, turns auto-login off and clears both the
        // uid and the cached user bean id.
        assertFalse(server.state().tokens.containsKey(token));
        assertFalse(DemoHelper.getInstance().getAutoLogin());
        assertNull(CommonAppConfig.getInstance().getUid());
        assertNull(UserUtil.getUserBean().getId());
    }
}
