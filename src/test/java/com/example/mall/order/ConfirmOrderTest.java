/*
 * Drives the order confirmation screen under Robolectric against the in-process mall server, and
 * checks both what the screen shows and what order the server stores. A test reaches the screen
 * either through the cart's checkout or through buyNow, which opens it with a sku and an amount.
 * submitted waits for the screen to start its next activity and takes that intent. last reads the
 * newest order of user "1" from the server state, so each submit is checked against the server as
 * well as the screen.
 */
package com.example.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.activity.Address;
import com.example.mall.activity.Cart;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.OrderDetails;
import com.example.mall.activity.SetPayPass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mallserver.Store;

public class ConfirmOrderTest extends ShopCase {

    /**
     * Waiting for the single goods row means the screen's first load has answered, so later clicks
     * act on loaded data.
     */
    private ConfirmOrder buyNow(String sku, String amount) {
        ConfirmOrder c = open(ConfirmOrder.class, new Intent().putExtra("sku_id", sku).putExtra("amount", amount));
        await(() -> ((ListView) c.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        return c;
    }

    private Intent submitted(ConfirmOrder c) {
        // peek leaves the intent in place while waiting. getNextStartedActivity then removes it,
        // so a second call needs a second started activity.
        await(() -> shadowOf(c).peekNextStartedActivity() != null);
        return shadowOf(c).getNextStartedActivity();
    }

    private Store.Order last() {
        // User "1" is the one me() reads, so this is the logged-in user's newest order.
        return server.state().orders.get(server.lastOrderId("1"));
    }

    @Test
    public void cartCheckoutIsConfirmedWithAnotherAddressAndDeliveryAndTheCartReloads() {
        // Two server cart lines, 2 of sku 101 and 1 of sku 201. The cart list is awaited at three
        // rows for these two lines.
        cart("101", 2);
        cart("201", 1);
        Cart cartScreen = open(Cart.class, null);
        ListView cartRows = cartScreen.findViewById(R.id.listview);
        await(() -> cartRows.getAdapter().getCount() == 3);
        // Selecting all rows before checkout sends both lines to ConfirmOrder.
        click(cartScreen, R.id.all);
        click(cartScreen, R.id.add);
        await(() -> shadowOf(cartScreen).peekNextStartedActivity() != null);
        ConfirmOrder c = (ConfirmOrder) next(cartScreen);
        ListView items = c.findViewById(R.id.listview);
        await(() -> items.getAdapter().getCount() == 2);
        // Two of sku 101 give 59.80, which is 29.90 each. The total 99.70 less 59.80 leaves 39.90
        // for the sku-201 line, and the count 3 is 2 + 1.
        assertEquals("小计：¥ 59.80", text(row(items, 0), R.id.xiaoji));
        assertEquals("共3件，", text(c, R.id.number));
        assertEquals("99.70", text(c, R.id.total_price));
        assertEquals("张三 13800000001", text(c, R.id.name));

        // The address is added straight into the server's user record with region codes
        // "2"/"21"/"211", which the screen later shows as the region text checked below.
        Store.Address home = new Store.Address();
        home.id = server.state().newId();
        home.consignee = "李雷";
        home.mobile = "13900000000";
        home.province = "2";
        home.city = "21";
        home.area = "211";
        home.address = "文三路1号";
        me().addresses.add(home);
        click(c, R.id.dizhi);
        Activity book = next(c);
        assertTrue(book instanceof Address);
        ListView rows = book.findViewById(R.id.listview);
        await(() -> rows.getAdapter().getCount() == 2);
        // Row 1 is the address just added, second after the seeded one.
        row(rows, 1).findViewById(R.id.itemLinearLayout).performClick();
        await(book::isFinishing);
        // Picking an address in the book makes it the default on the server before the result
        // comes back.
        assertTrue(home.isDefault);
        // Only after the book's result is handed back does the confirm screen reload its address.
        answer(c, book);
        await(() -> text(c, R.id.name).startsWith("李雷"));
        assertEquals("浙江省杭州市西湖区", text(c, R.id.diqu));

        click(c, R.id.peisong);
        // Item 1 of the delivery popup is the self-pickup choice, and the submitted order must
        // carry that same text as deliverType.
        tap(pop(R.id.list_view), 1);
        assertEquals("门店自提", text(c, R.id.peisong));
        click(c, R.id.zhifutype);
        pop(R.id.zhifubao).performClick();
        assertEquals("支付宝支付", text(c, R.id.zhifutype));
        ((EditText) c.findViewById(R.id.remark)).setText("放门口");
        click(c, R.id.add);
        assertEquals(OrderDetails.class.getName(), submitted(c).getComponent().getClassName());
        assertEquals("门店自提", last().deliverType);
        assertEquals(home.id, last().address.id);
        assertEquals("放门口", last().remark);
        assertEquals("99.70", Store.money(last().total));
        // The cart screen opened earlier reloads after the submit, down to one row, while the
        // server's cart is emptied.
        await(() -> cartRows.getAdapter().getCount() == 1);
        assertTrue(me().cart.isEmpty());
    }

    @Test
    public void submitChecksTheAddressAndOffersToSetAPayPassword() {
        // Locks the server state while changing it, as the ShopCase helpers do.
        synchronized (server.state()) {
            me().addresses.clear();
        }
        ConfirmOrder c = buyNow("101", "1");
        // With the seeded user no pay-password question appears, and the missing address shows the
        // dizhiview prompt; submitting is refused by a toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(android.view.View.VISIBLE, c.findViewById(R.id.dizhiview).getVisibility());
        click(c, R.id.add);
        toast("暂无配送地址");

        login("13800000002", PASSWORD);
        // The second account gets the set-pay-password question as soon as the screen opens.
        c = buyNow("101", "1");
        assertEquals("去设置支付密码？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.widget_alert_message));
        // Declining only closes the question. Submitting asks again, and accepting starts
        // SetPayPass without creating any order.
        pop(R.id.widget_alert_no).performClick();
        click(c, R.id.add);
        pop(R.id.widget_alert_yes).performClick();
        assertEquals(SetPayPass.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.state().orders.isEmpty());
    }

    @Test
    public void balancePaymentWantsTheRightPayPassword() {
        // Balance payment is the default pay type, and the keypad popup shows 2 × 29.90 = 59.80.
        ConfirmOrder c = buyNow("101", "2");
        assertEquals("余额支付", text(c, R.id.zhifutype));
        click(c, R.id.add);
        await(() -> pop(R.id.widget_keyboard_keys) != null);
        assertEquals("¥59.80", text(pop(R.id.pwd_view), R.id.widget_pwd_money));
        // A wrong password still moves on to OrderDetails, leaving an unpaid order at state "1".
        typePassword("654321");
        toast("支付密码错误");
        Intent details = submitted(c);
        assertEquals("1", last().state);

        OrderDetails d = open(OrderDetails.class, details);
        await(() -> "待付款".equals(text(d, R.id.status)));
        assertEquals("暂未支付", text(d, R.id.zhifufangshi));
        // btTextView3 reopens payment on the details screen; choosing bank and then the right
        // password pays from the balance.
        click(d, R.id.btTextView3);
        await(() -> pop(R.id.bank) != null);
        pop(R.id.bank).performClick();
        typePassword("123456");
        await(() -> "待发货".equals(text(d, R.id.status)));
        assertEquals("余额支付", text(d, R.id.zhifufangshi));
        // 940.20 + 59.80 = 1000.00, the balance before this payment.
        assertEquals("940.20", Store.money(me().balance));
        assertEquals("3", last().state);
    }

    @Test
    public void weChatPaymentIsPaidOnlyWhenWeChatPaid() {
        ConfirmOrder c = buyNow("201", "1");
        click(c, R.id.zhifutype);
        pop(R.id.weixin).performClick();
        click(c, R.id.add);
        await(() -> last() != null);
        // WeChat answers with a user cancel, so the order stays at state "1" and the details show
        // it unpaid.
        wechatAnswers(last().id, false);
        OrderDetails d = open(OrderDetails.class, submitted(c));
        await(() -> "待付款".equals(text(d, R.id.status)));
        assertEquals("1", last().state);

        // Paying again from the details: this time the server is paid and WeChat answers OK, so
        // the details reload to the paid status with WeChat as the pay type.
        click(d, R.id.btTextView3);
        await(() -> pop(R.id.weixin) != null);
        pop(R.id.weixin).performClick();
        wechatAnswers(last().id, true);
        await(() -> "待发货".equals(text(d, R.id.status)));
        assertEquals("微信支付", text(d, R.id.zhifufangshi));
    }
}
