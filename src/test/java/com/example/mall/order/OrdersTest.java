/*
 * Covers the order list screen, whose tabs are pages of a ViewPager, and the order details screen.
 * Orders come from ShopCase.order and are moved along with server calls that pay by WeChat, ship,
 * set a state code or refuse a return. openOrders opens the list from a row of the my page and
 * checks which tab it chose. tab, rows and press reach each page's fragment list through the pager
 * adapter to wait on rows and click row buttons. Every action is checked by its toast, the
 * server's state code and how the tab lists reload.
 */
package com.example.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.activity.Order;
import com.example.mall.activity.OrderDetails;
import com.prirovik.common.Constants;
import com.prirovik.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class OrdersTest extends ShopCase {

    /**
     * Set by openOrders; tab, rows and press read it, so openOrders must run first.
     */
    private Order screen;

    /** Order opened from MyFragment's row, on the tab that row names. */
    private void openOrders(int rowId, int tab) {
        screen = (Order) fromMyPage(rowId);
        // Runs the main-looper tasks due within 300 ms before the current tab is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(tab, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
    }

    private ListView tab(int i) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView().findViewById(R.id.listview);
    }

    private void rows(int tab, int n) {
        await(() -> tab(tab).getAdapter().getCount() == n);
    }

    /**
     * Asserts the button is visible before clicking, so a button the row's state hides fails the
     * test rather than being clicked.
     */
    private void press(int tab, int row, int button) {
        View v = row(tab(tab), row).findViewById(button);
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    private String state(String id) {
        return server.state().orders.get(id).state;
    }

    /**
     * Submits an unpaid order, then marks it paid by WeChat on the server without the app taking
     * part.
     */
    private String paid(String sku) {
        String id = order(sku, 1);
        server.payOrderByWx(id);
        return id;
    }

    /**
     * Fills the popup's message box and confirms.
     */
    private void reason(String text) {
        ((EditText) pop(R.id.msg)).setText(text);
        pop(R.id.yes).performClick();
    }

    @Test
    public void unpaidTabPaysByWeChatAndCancelsAfterAsking() {
        // Orders made later show first: the sku-101 order is row 0 of the unpaid tab, at 29.90.
        String cancel = order("201", 1);
        String pay = order("101", 1);
        openOrders(R.id.order, 1);
        rows(1, 2);
        assertEquals("待付款", text(row(tab(1), 0), R.id.status));
        assertEquals("共1件商品  实付：¥ 29.90", text(row(tab(1), 0), R.id.zongji));

        press(1, 0, R.id.fukuan);
        await(() -> pop(R.id.weixin) != null);
        pop(R.id.weixin).performClick();
        // After WeChat pays, the unpaid tab drops to one row and tab 2 gains the paid order.
        wechatAnswers(pay, true);
        rows(1, 1);
        rows(2, 1);
        assertEquals("待发货", text(row(tab(2), 0), R.id.status));

        press(1, 0, R.id.quxiao);
        assertEquals("确认取消订单？", text(pop(R.id.widget_alert_message).getRootView(), R.id.widget_alert_message));
        // Declining the question leaves the order at state "1".
        pop(R.id.widget_alert_no).performClick();
        assertEquals("1", state(cancel));
        press(1, 0, R.id.quxiao);
        pop(R.id.widget_alert_yes).performClick();
        toast("订单已取消");
        rows(1, 0);
        // Confirming sets state "17". In the all tab the cancelled order is row 1, below the newer
        // paid one.
        assertEquals("17", state(cancel));
        assertEquals("交易关闭", text(row(tab(0), 1), R.id.status));
    }

    @Test
    public void paidShippedAndDoneRowsRefundReceiveReturnAndAskForAfterSale() {
        // Four paid orders, three of them shipped and the last also set to state "7". Newest
        // first, the all tab lists the 701, 301, 201 and 101 orders in rows 0 to 3.
        String refund = paid("101");
        String ret = paid("201");
        server.shipOrder(ret);
        String receive = paid("301");
        server.shipOrder(receive);
        String done = paid("701");
        server.shipOrder(done);
        server.setOrderState(done, "7");
        openOrders(R.id.orderall, 0);
        rows(0, 4);

        // Row 3 is the sku-101 order, which is only paid, so it offers a refund; the refund sets
        // state "17".
        press(0, 3, R.id.tuikuan);
        assertEquals("确认申请退款？", text(pop(R.id.widget_alert_message).getRootView(), R.id.widget_alert_message));
        pop(R.id.widget_alert_yes).performClick();
        toast("退款成功");
        assertEquals("17", state(refund));

        press(0, 1, R.id.shouhuo);
        toast("已确认收货");
        assertEquals("7", state(receive));

        press(0, 2, R.id.tuihuo);
        // A blank reason leaves the order at state "5". A real reason moves it to "9" and is
        // stored as returnReason.
        reason("  ");
        assertEquals("5", state(ret));
        reason("发错颜色");
        toast("退货申请已提交");
        assertEquals("9", state(ret));
        assertEquals("发错颜色", server.state().orders.get(ret).returnReason);

        press(0, 0, R.id.shouhou);
        // An empty reason keeps the popup open, shown here by its title still being present.
        reason("");
        assertEquals("申请售后问题", text(pop(R.id.msg).getRootView(), R.id.nameTextView));
        reason("屏幕有划痕");
        toast("售后申请已提交");
        // The after-sale request sets state "10". Row 0 then shows the new status, and tab 5 lists
        // two rows.
        assertEquals("10", state(done));
        await(() -> "售后申请中".equals(text(row(tab(0), 0), R.id.status)));
        rows(5, 2);
    }

    @Test
    public void detailsShowTheOrderCopyTheTrackingNumberAndCallTheMerchant() throws Exception {
        // A paid sku-102 order, shipped with a courier name and tracking number. The details
        // screen shows 49.90 and WeChat pay, and its goods row opens goods "1".
        String id = paid("102");
        server.shipOrder(id, "顺丰速运", "SF1234567890");
        openOrders(R.id.orderall, 0);
        rows(0, 1);
        row(tab(0), 0).findViewById(R.id.itemLinearLayout).performClick();
        OrderDetails d = (OrderDetails) next(screen);
        await(() -> "待收货".equals(text(d, R.id.status)));
        assertEquals("总计：¥ 49.90", text(d, R.id.zongji));
        assertEquals("¥ 49.90", text(d, R.id.pricepay));
        assertEquals("微信支付", text(d, R.id.zhifufangshi));
        assertEquals("备注：暂无", text(d, R.id.beizhu));
        assertEquals("顺丰速运", text(d, R.id.kuaidiname));
        assertTrue(text(d, R.id.shangjiabeizhu).contains("SF1234567890"));
        ListView goods = d.findViewById(R.id.listview);
        assertEquals(1, goods.getAdapter().getCount());
        tap(goods, 0);
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals(GoodsDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));

        click(d, R.id.kuaididanhao);
        toast("复制成功");
        // Copying puts the tracking number on the system clipboard.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(d, R.id.lianxi);
        // The contact button only opens the dialer with the merchant's number; it starts no call.
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-886-6886"), dial.getData());

        // btTextView2 confirms receipt: the details screen swaps its buttons, and the all tab
        // reloads to the same status.
        click(d, R.id.btTextView2);
        await(() -> "已完成".equals(text(d, R.id.status)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btTextView5).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btTextView2).getVisibility());
        await(() -> "已完成".equals(text(row(tab(0), 0), R.id.status)));

        // two reloads overlap: the later one's rows replace the list rather than join it
        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
        // Running the looper starts the first reload. The loop then sleeps until the looper has
        // work again, when the first reply has come back, giving up after 500 × 20 ms.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20); // the first reload's rows are on their way back
        }
        // The state changes between the two reloads. The final wait needs exactly one row showing
        // the later state, so the two replies must not be appended together.
        server.setOrderState(id, "10");
        EventBus.getDefault().post(new MessageEvent<>(Constants.ORDER, 0));
        await(() -> tab(0).getAdapter().getCount() == 1 && "售后申请中".equals(text(row(tab(0), 0), R.id.status)));
    }

    /**
     * Joins the texts of the row's visible action buttons with spaces, giving an empty string when
     * the whole bar is hidden.
     */
    private static String actions(View row) {
        StringBuilder shown = new StringBuilder();
        ViewGroup bar = row.findViewById(R.id.btview);
        for (int i = 0; bar.getVisibility() == View.VISIBLE && i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) bar.getChildAt(i)).getText()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void theStateDecidesTheActionsAndTheLastPageSaysNoMore() {
        // 21 orders are made. Orders 14 to 20 get the states in reverse, for example i = 20 gets
        // states[0] = "9" and i = 14 gets states[6] = "1". Shown newest first, row i then carries
        // states[i].
        String[] states = {"9", "17", "9", "7", "5", "3", "1"};
        for (int i = 0; i < 21; i++) {
            String id = order("101", 1);
            if (i >= 21 - states.length) {
                server.setOrderState(id, states[20 - i]);
            }
        }
        // The newest order, at state "9", has its return refused with a reason.
        server.refuseReturn(server.lastOrderId("1"), "包装已拆");
        openOrders(R.id.orderall, 0);
        // The first page holds 20 of the 21 orders.
        rows(0, 20);
        // Expected buttons per row, for example "3" offers only a refund request and "1" offers
        // cancel and pay.
        String[] expected = {"", "", "", "申请售后", "申请退货 确认收货", "申请退款", "取消订单 立即付款"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], expected[i], actions(row(tab(0), i)));
        }
        assertEquals("退货拒绝", text(row(tab(0), 0), R.id.status));
        // The tb4 tab button switches the pager to page 4, which lists one order.
        click(screen, R.id.tb4);
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        rows(4, 1);

        // The list's parent is its refresh layout. The first pull up loads the 21st order, and the
        // second finds no more.
        View more = ((View) tab(0).getParent());
        pull(more, true);
        rows(0, 21);
        pull(more, true);
        toast("暂无更多");
        assertEquals(21, tab(0).getAdapter().getCount());

        // Opened for the refused order, the details show the refusal reason and hide all six
        // action buttons.
        OrderDetails d = open(OrderDetails.class, new Intent().putExtra("id", server.lastOrderId("1")));
        await(() -> "退货拒绝".equals(text(d, R.id.status)));
        assertEquals("拒绝原因：包装已拆", text(d, R.id.yuanyin));
        for (int id : new int[]{R.id.btTextView, R.id.btTextView1, R.id.btTextView2, R.id.btTextView3, R.id.btTextView4, R.id.btTextView5}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
    }
}
