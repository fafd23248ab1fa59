/*
 * Tests the cart in two hosts: the cart tab of MallMain (pager index 1) and the Cart screen opened
 * from goods details. Entries are seeded with cart(sku, amount), and me().cart is the server-side
 * list checked after each action. showCart stores the cart's root view and list, and tick, total
 * and the row lookups all use them. Prices are traced through the displayed total, heji.
 */
package com.example.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.activity.Cart;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.activity.MallMain;
import com.example.mall.fragment.CartFragment;
import com.prirovik.common.Constants;
import com.prirovik.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;

import androidx.viewpager.widget.ViewPager;

public class CartTest extends ShopCase {

    /**
     * Set by showCart, which must run before tick or total.
     */
    private View cartView;
    private ListView list;

    private void showCart(Activity host, View view, int rows) {
        cartView = view;
        list = view.findViewById(R.id.listview);
        // The adapter holds one extra item beyond the cart rows, so an empty cart counts 1 and
        // cart row n sits at list position n+1.
        await(() -> list.getAdapter().getCount() == rows + 1);
    }

    private MallMain mainOnCart(int rows) {
        MallMain main = open(MallMain.class, null);
        // The cart tab is reached through gouwuche on the third tab, not by selecting the pager
        // directly.
        main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.gouwuche).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        showCart(main, main.getSupportFragmentManager().getFragments().get(1).getView(), rows);
        return main;
    }

    private void tick(int row) {
        // Clicks xuanze on list position row+1, which maps cart row 0 to position 1.
        row(list, row + 1).findViewById(R.id.xuanze).performClick();
    }

    private String total() {
        return text(cartView, R.id.heji);
    }

    @Test
    public void cartTabSumsTheSelectedRowsAndChecksThemOut() {
        // Two of 101 and one of 201. Ticking only row 0 totals 59.80, i.e. 2 × 29.90.
        cart("101", 2);
        cart("201", 1);
        MallMain main = mainOnCart(2);
        assertEquals("赣南脐橙", text(row(list, 1), R.id.productName));
        assertEquals("2", text(row(list, 1), R.id.number));
        tick(0);
        assertEquals("59.80", total());

        cartView.findViewById(R.id.add).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Checkout marks only the ticked entry as chosen on the server.
        assertTrue(me().cart.get(0).chosen);
        assertFalse(me().cart.get(1).chosen);
    }

    @Test
    public void cartScreenDeletesTheSelectionThenGoesShopping() {
        cart("101", 1);
        cart("701", 3);
        GoodsDetails goods = open(GoodsDetails.class, new Intent().putExtra("id", "1"));
        goods.findViewById(R.id.gouwuche).performClick();
        Activity screen = next(goods);
        assertTrue(screen instanceof Cart);
        showCart(screen, screen.findViewById(R.id.content), 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.widget_title_left).getVisibility());

        // Everything ticked: one 101 at 29.90 plus three 701 gives 89.60, so 701 costs 19.90 each.
        click(screen, R.id.all);
        assertEquals("89.60", total());
        // The title's right button toggles delete mode: add reads "删除" and desc is hidden.
        click(screen, R.id.widget_title_right);
        assertEquals("删除", text(cartView, R.id.add));
        assertEquals(View.GONE, cartView.findViewById(R.id.desc).getVisibility());
        // With all rows ticked, this unticks 101, so the delete removes only 701 and the list
        // count falls to 2.
        tick(0);
        click(screen, R.id.add);
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("101", me().cart.get(0).skuId);
        // Leaving delete mode shows desc again and the total resets to "0".
        click(screen, R.id.widget_title_right);
        assertEquals(View.VISIBLE, cartView.findViewById(R.id.desc).getVisibility());
        assertEquals("0", total());

        click(screen, R.id.widget_title_right);
        click(screen, R.id.all);
        click(screen, R.id.add);
        // Deleting everything leaves only the extra item. btview is hidden and the not view is
        // shown.
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(me().cart.isEmpty());
        assertEquals(View.GONE, cartView.findViewById(R.id.btview).getVisibility());
        assertEquals(View.VISIBLE, cartView.findViewById(R.id.not).getVisibility());
        // On the Cart screen, guangguang finishes the activity; on the tab it switches the pager
        // to 0 instead.
        click(screen, R.id.guangguang);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedCartScreenHoldsOneCart() {
        // After recreate, the screen must hold exactly one CartFragment.
        Cart screen = Robolectric.buildActivity(Cart.class).setup().recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CartFragment).count());
    }

    @Test
    public void totalFollowsTicksAndAmountsAndNothingSelectedIsRefused() {
        cart("101", 1);
        cart("301", 2);
        MallMain main = mainOnCart(2);
        CheckBox all = cartView.findViewById(R.id.all);

        // With nothing ticked, checkout is refused with a toast.
        cartView.findViewById(R.id.add).performClick();
        toast("请选择商品");
        tick(0);
        // Both ticked: 29.90 + 2 × 88.00 = 205.90, and the all box becomes checked. Unticking row
        // 1 clears it and leaves 29.90.
        tick(1);
        assertTrue(all.isChecked());
        assertEquals("205.90", total());
        tick(1);
        assertFalse(all.isChecked());
        assertEquals("29.90", total());

        // Going below amount 1 is refused. The plus button raises row 0 to 2 on the server and
        // gives 59.80 while it stays ticked.
        row(list, 1).findViewById(R.id.jianImageView).performClick();
        toast("不能低于1件");
        row(list, 1).findViewById(R.id.jiaImageView).performClick();
        await(() -> "59.80".equals(total()));
        assertEquals(2, me().cart.get(0).amount);
        assertEquals("2", text(row(list, 1), R.id.number));

        tick(0);
        assertEquals("0", total());
        // Delete mode with nothing ticked is also refused, and the server cart keeps its 2
        // entries.
        cartView.findViewById(R.id.title_bar).findViewById(R.id.widget_title_right).performClick();
        cartView.findViewById(R.id.add).performClick();
        toast("请选择商品");
        assertEquals(2, me().cart.size());

        synchronized (server.state()) {
            me().cart.clear();
        }
        // Clearing the server cart and then posting the Constants.CART event makes the tab reload
        // down to just the extra item.
        EventBus.getDefault().post(new MessageEvent<>(Constants.CART));
        await(() -> list.getAdapter().getCount() == 1);
        cartView.findViewById(R.id.guangguang).performClick();
        // On the tab, guangguang switches the pager to index 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
