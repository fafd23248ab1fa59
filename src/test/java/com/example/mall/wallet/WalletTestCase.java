package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mall.MallTestCase;
import com.example.mall.R;
import com.example.mall.activity.MallMain;
import com.example.mall.activity.ZiChan;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import mallserver.Store;

/** Helpers of the wallet tests: the logged-in user's MyFragment rows and the screens they open. */
abstract class WalletTestCase extends MallTestCase {

    /** The user fromMy logs in. */
    String user = MOBILE;

    Store.User me() {
        return server.state().users.get("1");
    }

    /** Adds n records of 1.00 of a type at a time ("yyyy-MM-dd HH:mm:ss") to a list of the server's user. */
    void addRecs(List<Store.Rec> list, int n, String type, String time) {
        for (int i = 0; i < n; i++) synchronized (server.state()) {
            Store.Rec r = new Store.Rec();
            r.type = type;
            r.name = type;
            r.note = type;
            r.money = BigDecimal.ONE;
            r.time = Store.time(time);
            list.add(0, r);
        }
    }

    /** Logs in, shows MallMain and taps a MyFragment row; returns MallMain. */
    Activity my(int row) {
        login(user, PASSWORD);
        MallMain main = Robolectric.buildActivity(MallMain.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(row).performClick();
        return main;
    }

    /** The screen a MyFragment row opens. */
    <T extends Activity> T fromMy(int row, Class<T> screen) {
        return next(my(row), screen);
    }

    /** ZiChan from MyFragment's yue, once its balances have loaded. */
    ZiChan ziChan() {
        ZiChan z = fromMy(R.id.yue, ZiChan.class);
        await(() -> !text(z, R.id.keyong).isEmpty());
        return z;
    }

    /** Types digits on the pay password keypad of the latest popup. */
    static void keypad(String digits) {
        View pad = popup().getContentView();
        for (char c : digits.toCharArray()) {
            find(pad, String.valueOf(c)).performClick();
        }
    }

    /** Picks a month (0-based) in the month picker the time view opens, or resets it (month -1). */
    static void month(Activity a, int year, int month) {
        click(a, R.id.time);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        if (month >= 0) {
            d.updateDate(year, month, 1);
        }
        d.getButton(month >= 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end and pulls up on the refresh layout (load more). */
    static void pullUp(Activity a) {
        ListView l = a.findViewById(R.id.listview);
        l.setSelection(l.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View r = a.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            r.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    /** Starts the screen the activity started last, after checking which one it is. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished child's result to the parent that started it with intent. */
    static void back(Activity parent, Intent intent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view and waits for the toast it leads to. */
    static void expectToast(View v, String msg) {
        ShadowToast.reset();
        v.performClick();
        await(() -> msg.equals(toast()));
    }

    /** Taps a view until it leads to the toast (taps before the screen's data loaded are ignored). */
    static void retryToast(View v, String msg) {
        ShadowToast.reset();
        await(() -> {
            v.performClick();
            return msg.equals(toast());
        });
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Row i of a list as its adapter binds it. */
    static View row(Activity a, int list, int i) {
        ListView l = a.findViewById(list);
        return l.getAdapter().getView(i, null, l);
    }

    static int count(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    /** Taps item i of a screen's ListView. */
    static void tap(Activity a, int i) {
        ((ListView) a.findViewById(R.id.listview)).performItemClick(null, i, i);
    }

    /** Taps item i of the list in the latest popup. */
    static void pick(int i) {
        ListView l = popup().getContentView().findViewById(R.id.list_view);
        l.performItemClick(null, i, i);
    }

    /** Finds a view under root showing exactly this text. */
    static View find(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), s);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
