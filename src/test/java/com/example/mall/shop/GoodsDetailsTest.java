/*
 * Exercises the goods details screen. It covers the fields, the image carousel and rank link,
 * collecting and uncollecting, the AddCartPop spec sheet for add-to-cart and buy-now, actions
 * taken before the goods load, and the bounds on the amount. Each test opens the screen through
 * details(id). It then acts through the popup's SKU rows and its plus and minus buttons, and
 * checks the result both on screen and in the server state.
 */
package com.example.mall.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.activity.Collection;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.activity.MallMain;
import com.example.mall.activity.Photo;
import com.example.mall.pop.AddCartPop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mallserver.Store;

public class GoodsDetailsTest extends ShopCase {

    /**
     * The screen opened last. text and pop read from it, so a screen must be opened first.
     */
    private GoodsDetails details;

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private GoodsDetails details(String id) {
        details = open(GoodsDetails.class, new Intent().putExtra("id", id));
        // Waits for both the name and at least one grid image, so later assertions see a bound
        // screen.
        await(() -> text(R.id.name).length() > 0 && ((GridView) details.findViewById(R.id.gridview)).getCount() > 0);
        return details;
    }

    /** Opens AddCartPop by the view id and picks its SKU at index. */
    private View pop(int id, int sku) {
        details.findViewById(id).performClick();
        // Takes the latest popup the application shadow recorded, so the click must have opened a
        // new one.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A negative sku leaves the sheet with nothing picked, as the no-SKU case needs.
        if (sku >= 0) {
            pick(pop, sku);
        }
        return pop;
    }

    private static void pick(View pop, int sku) {
        // Both product_view and sku_view resolve to RecyclerViews. row binds a fresh holder for
        // product row 0, then for SKU row sku, and clicks it.
        row(row(pop.findViewById(R.id.product_view), 0).findViewById(R.id.sku_view), sku).performClick();
    }

    private static void tap(View pop, int id, int times) {
        for (int i = 0; i < times; i++) {
            pop.findViewById(id).performClick();
        }
    }

    @Test
    public void detailsShowGoodsAndRecordAFootprint() {
        login(MOBILE, PASSWORD);
        details("1");
        assertEquals("赣南脐橙", text(R.id.name));
        assertEquals("29.90", text(R.id.price));
        assertEquals("2.5kg装", text(R.id.skuvalue));
        assertEquals("果园直发，酸甜多汁", text(R.id.describe));
        assertEquals("店铺商品热榜排行第3名", text(R.id.paihang));
        assertEquals(4, ((GridView) details.findViewById(R.id.gridview)).getCount());
        assertTrue(shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("产地：江西赣州"));
        // Viewing goods 1 as user 1 puts "1" first in that user's footprints.
        assertEquals("1", server.state().users.get("1").footprints.get(0));

        // The carousel's first child is a ViewPager. After jumping to page 1 without animation and
        // idling, the page whose left edge equals the pager's scroll offset is the visible one,
        // and only it is clicked.
        ViewPager pager = (ViewPager) ((ViewGroup) details.findViewById(R.id.cycleview)).getChildAt(0);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent photo = next(details);
        // The photo screen gets the whole image list and position 1, whose URL ends in
        // /img/g1.png, and it opens on that page.
        assertEquals(1, photo.getIntExtra("position", -1));
        assertTrue(((List<?>) photo.getSerializableExtra("list")).get(1).toString().endsWith("/img/g1.png"));
        assertEquals(1, ((ViewPager) open(Photo.class, photo).findViewById(R.id.viewpager)).getCurrentItem());

        details.findViewById(R.id.paihang).performClick();
        // The rank line starts the goods list with is_hot "1".
        assertEquals("1", next(details).getStringExtra("is_hot"));
    }

    @Test
    public void collectThenUncollect() {
        login(MOBILE, PASSWORD);
        details("1").findViewById(R.id.shoucangview).performClick();
        List<String> collects = server.state().users.get("1").collects;
        // The collect icon's tag becomes "1" once the server has stored the collect.
        await(() -> "1".equals(details.findViewById(R.id.shoucangimg).getTag()));
        assertEquals("[1]", collects.toString());
        ListView list = open(Collection.class, null).findViewById(R.id.listview);
        await(() -> list.getCount() == 1);
        assertEquals("赣南脐橙", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.productName)).getText());

        details("1").findViewById(R.id.shoucangview).performClick();
        await(() -> "0".equals(details.findViewById(R.id.shoucangimg).getTag()));
        assertTrue(collects.isEmpty());
    }

    @Test
    public void specPickedAndAddedToCart() {
        login(MOBILE, PASSWORD);
        MallMain main = open(MallMain.class, null);
        // MallMain's second fragment holds the cart list. It is fetched before adding, so its
        // refresh can be watched.
        ListView cart = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview);
        details("1");
        View pop = pop(R.id.addgouwuche, 1);
        // Opened from add-to-cart, the sheet hides its buy button. SKU 1 (id 102) costs 49.90.
        assertEquals(View.GONE, pop.findViewById(R.id.goumai).getVisibility());
        assertEquals("49.90元", ((TextView) pop.findViewById(R.id.price)).getText());
        // The amount goes from 1 to 3 to 2, so the stored cart item is SKU 102 with amount 2.
        tap(pop, R.id.jiaImageView, 2);
        tap(pop, R.id.jianImageView, 1);
        pop.findViewById(R.id.jiaru).performClick();
        await(() -> "加入购物车成功".equals(toast()));
        Store.CartItem item = server.state().users.get("1").cart.get(0);
        assertEquals("102 2", item.skuId + " " + item.amount);
        await(() -> cart.getAdapter().getCount() == 2); // the header and the new row
        // The picked spec is copied back to the details screen's spec label.
        assertEquals("5kg装", text(R.id.skuvalue));
    }

    @Test
    public void buyNowOpensConfirmOrderWithSkuAndAmount() {
        login(MOBILE, PASSWORD);
        details("1");
        View pop = pop(R.id.buy, 1);
        assertEquals(View.GONE, pop.findViewById(R.id.jiaru).getVisibility());
        tap(pop, R.id.jiaImageView, 1);
        pop.findViewById(R.id.goumai).performClick();
        Intent buy = next(details);
        // SKU 102 and amount 2 pass to ConfirmOrder as strings. Its total is 2 × 49.90 = 99.80.
        assertEquals("ConfirmOrder 102 2", screen(buy) + " " + buy.getStringExtra("sku_id") + " " + buy.getStringExtra("amount"));
        ConfirmOrder order = open(ConfirmOrder.class, buy);
        await(() -> "¥ 99.80".equals(((TextView) order.findViewById(R.id.jine)).getText().toString()));
    }

    @Test
    public void actionsBeforeTheGoodsLoadedSayNoInfo() {
        // No goods 999 exists, so the screen toasts that it is missing and holds no goods data.
        details = open(GoodsDetails.class, new Intent().putExtra("id", "999"));
        await(() -> "商品不存在".equals(toast()));
        for (int id : new int[] {R.id.addgouwuche, R.id.buy, R.id.guigeview, R.id.shoucangview}) {
            // Clears the recorded toasts, so toast() returns only what this click shows.
            org.robolectric.shadows.ShadowToast.reset();
            details.findViewById(id).performClick();
            assertEquals("暂无信息", toast());
        }
        // None of the four clicks opened the spec sheet.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof AddCartPop);
    }

    @Test
    public void amountStaysWithinOneAndStockAndNoSkuSaysNoSpec() {
        login(MOBILE, PASSWORD);
        details("4");
        View pop = pop(R.id.guigeview, 1); // 香辣250g, 5 in stock
        TextView number = pop.findViewById(R.id.number);
        // Minus at amount 1 keeps it at 1.
        tap(pop, R.id.jianImageView, 1);
        assertEquals("1", number.getText().toString());
        // Five plus taps would reach 6. The amount stops at the stock of 5, and the last tap
        // toasts 库存不足.
        tap(pop, R.id.jiaImageView, 5);
        assertEquals("5 库存不足", number.getText() + " " + toast());
        // Picking another SKU resets the amount to 1.
        pick(pop, 0);
        assertEquals("1", number.getText().toString());
        // Dismissed so that the next pop() finds a new popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // Creates goods "101" ("1" + "0" + "1"), which has no SKU.
        addGoods(1, "1");
        details("101");
        pop = pop(R.id.guigeview, -1);
        for (int id : new int[] {R.id.jiaru, R.id.goumai, R.id.jiaImageView, R.id.jianImageView}) {
            org.robolectric.shadows.ShadowToast.reset();
            pop.findViewById(id).performClick();
            assertEquals("暂无规格", toast());
        }
        assertTrue(server.state().users.get("1").cart.isEmpty());
    }

    @Test
    public void anEmptiedAmountCountsFromOne() {
        login(MOBILE, PASSWORD);
        details("4");
        View pop = pop(R.id.guigeview, 1);
        TextView number = pop.findViewById(R.id.number);
        // An emptied amount counts as 1, so one plus tap gives 2.
        number.getEditableText().clear();
        tap(pop, R.id.jiaImageView, 1);
        assertEquals("2", number.getText().toString());
    }
}
