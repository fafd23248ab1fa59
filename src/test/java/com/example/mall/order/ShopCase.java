package com.example.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.mall.MallTestCase;
import com.example.mall.R;
import com.example.mall.activity.MallMain;
import com.prirovik.bestmall.wxapi.WXPayEntryActivity;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.wx.WxPay;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mallserver.Store;

/** Helpers of the shopping and order tests: the seeded user logged in, server set-up, views. */
abstract class ShopCase extends MallTestCase {

    @Before
    public void logInWithWeChatInstalled() throws Exception {
        login(MOBILE, PASSWORD);
        installWeChat();
        // WxPay keeps its first caller's context: not one of an earlier test's screens
        ReflectionHelpers.setStaticField(WxPay.class, "INSTANCE", null);
    }

    protected Store.User me() {
        return server.state().users.get("1");
    }

    /** A line in the user's cart on the server, as AddCartPop leaves it. */
    protected String cart(String sku, int amount) {
        synchronized (server.state()) {
            Store.CartItem c = new Store.CartItem();
            c.id = server.state().newId();
            c.skuId = sku;
            c.amount = amount;
            me().cart.add(c);
            return c.id;
        }
    }

    /** An unpaid order of one cart line, submitted as ConfirmOrder submits it. */
    protected String order(String sku, int amount) {
        Map<String, String> map = new HashMap<>();
        map.put("cart_id", cart(sku, amount));
        map.put("address_id", me().addresses.get(0).id);
        map.put("deliver_type", "1");
        post("/api/order/orderSubmit", map);
        return server.lastOrderId("1");
    }

    protected void post(String path, Map<String, String> map) {
        boolean[] done = new boolean[1];
        HttpClient.getInstance().posts(path, map, new TradeHttpCallback<JsonBean<Object>>() {
            @Override
            public void onSuccess(JsonBean<Object> data) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The screen the activity started last, opened. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    protected static void answer(Activity from, Activity to) {
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** A row of MyFragment (MallMain's third tab) tapped: the screen it opens. */
    protected static Activity fromMyPage(int rowId) {
        MallMain main = open(MallMain.class, null);
        main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(rowId).performClick();
        return next(main);
    }

    /** A view of the top-most popup or dialog that shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T pop(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).type
                    != WindowManager.LayoutParams.TYPE_BASE_APPLICATION && v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Row pos of a list as its adapter binds it (header rows counted). */
    protected static View row(AdapterView<? extends ListAdapter> list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    protected static void tap(AdapterView<?> list, int pos) {
        list.performItemClick(null, pos, pos);
    }

    /** A finger drag on a refresh layout: up at the list's end (load more) or down (refresh). */
    protected static void pull(View layout, boolean up) {
        AbsListView list = (AbsListView) ((ViewGroup) layout).getChildAt(0);
        if (up) {
            list.setSelection(list.getCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        int to = up ? 100 : 700;
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 0, to, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 0, to, 0));
    }

    /** Types digits on the pay password pop's keypad. */
    protected static void typePassword(String digits) {
        ViewGroup keys = pop(R.id.widget_keyboard_keys);
        for (char d : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                ViewGroup keyRow = (ViewGroup) keys.getChildAt(i);
                for (int j = 0; j < keyRow.getChildCount(); j++) {
                    if (String.valueOf(d).equals(((TextView) keyRow.getChildAt(j)).getText().toString())) {
                        keyRow.getChildAt(j).performClick();
                    }
                }
            }
        }
    }

    /** WeChat takes the app's pay request for the order, pays it (server told) or not, and answers. */
    protected void wechatAnswers(String orderId, boolean pays) {
        Intent[] toWeChat = new Intent[1];
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            toWeChat[0] = i != null && "com.tencent.mm".equals(i.getComponent().getPackageName()) ? i : toWeChat[0];
            return toWeChat[0] != null;
        });
        PayReq sent = new PayReq();
        sent.fromBundle(toWeChat[0].getExtras());
        assertEquals(orderId, server.state().prepays.get(sent.prepayId));
        if (pays) {
            server.payOrderByWx(orderId);
        }
        PayResp resp = new PayResp();
        resp.errCode = pays ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle b = new Bundle();
        resp.toBundle(b);
        open(WXPayEntryActivity.class, new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(null, 0, "com.tencent.mm")));
    }

    /** Waits for the toast, then forgets the toasts so far. */
    protected static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }
}
