package com.example.mall.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.mall.MallTestCase;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mallserver.Store;

/** Helpers of the shopping and order tests: the seeded user logged in, server set-up, views. */
abstract class ShopCase extends MallTestCase {

    @Before
    public void logIn() {
        login(MOBILE, PASSWORD);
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

    /** Hands a started screen's result back to the screen that started it for a result. */
    protected static void answer(Activity from, Activity to) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** A shown view of the top-most window that has it (screens, dialogs, popups). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return null;
    }

    protected static void click(int id) {
        find(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row pos of a list as its adapter binds it (header rows counted). */
    protected static View row(AdapterView<? extends ListAdapter> list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    protected static void tap(AdapterView<?> list, int pos) {
        list.performItemClick(null, pos, pos);
    }

    /** A finger drag on a refresh layout: up (load more) or down (refresh). */
    protected static void pull(View layout, boolean up) {
        int to = up ? 100 : 700;
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 0, to, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 0, to, 0));
    }

    protected static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
