/*
 * Covers the collection list, the footprint grid and the address book, each opened by fromMyPage
 * from a row of MallMain's third tab. Server data is seeded under the server state's lock. The
 * screens are then driven by clicks, pulls on their refresh layouts and popup taps, and checked on
 * screen and in the user's server record. Address changes go from the book to the form, and for
 * regions on through three picker screens. Each finished child screen's result is handed back with
 * answer, innermost first, so that each parent finishes or reloads in turn.
 */
package com.example.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.Address;
import com.example.mall.activity.GoodsDetails;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import mallserver.Store;

public class MyListsTest extends ShopCase {

    /**
     * Takes the next started intent from the screen, so each call checks a different start, and
     * matches both the target class and the "id" extra.
     */
    private static void opens(Activity from, Class<?> screen, String goodsId) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(goodsId, i.getStringExtra("id"));
    }

    @Test
    public void collectionPagesAndUncollectsARowInEditMode() {
        synchronized (server.state()) {
            // The list follows the seeded order, so goods "3" is row 0 and goods "1" row 1.
            me().collects.addAll(Arrays.asList("3", "1"));
        }
        Activity c = fromMyPage(R.id.shoucang);
        ListView list = c.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        assertEquals("坚果礼盒", text(first, R.id.productName));
        assertEquals("150件已售", text(first, R.id.numText));
        assertEquals("88.00元", text(first, R.id.priceTextView));
        // The uncollect button stays hidden until edit mode is on.
        assertEquals(View.GONE, first.findViewById(R.id.guanzhu).getVisibility());
        first.findViewById(R.id.itemLinearLayout).performClick();
        opens(c, GoodsDetails.class, "3");
        // A pull up asks for the next page. With both collected goods already shown, the screen
        // only toasts that there is no more and the count stays 2.
        pull(c.findViewById(R.id.refreshLayout), true);
        toast("暂无更多");
        assertEquals(2, list.getAdapter().getCount());

        click(c, R.id.bianji);
        View edit = row(list, 0).findViewById(R.id.guanzhu);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // The first item of the action sheet uncollects the row, which removes "3" on the server
        // and leaves only goods "1" on screen.
        ViewGroup sheet = pop(R.id.widget_sheet_items);
        assertEquals("取消关注", ((TextView) sheet.getChildAt(0)).getText().toString());
        sheet.getChildAt(0).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("1"), me().collects);
        assertEquals("赣南脐橙", text(row(list, 0), R.id.productName));
    }

    @Test
    public void footprintsShowTheEmptyViewThenPagesOfGoods() {
        Activity h = fromMyPage(R.id.zuji);
        GridView grid = h.findViewById(R.id.gridview);
        View refresh = h.findViewById(R.id.refreshLayout);
        // the empty view shows from the start: wait for the first load's answer to end its refresh
        await(() -> !(Boolean) ReflectionHelpers.getField(refresh, "refreshing"));
        assertEquals(View.VISIBLE, h.findViewById(R.id.not).getVisibility());
        // Footprints are added only after the first, empty load. The pull down that follows is
        // what brings them in, newest seeded first, so goods "8" is row 0.
        synchronized (server.state()) {
            me().footprints.addAll(Arrays.asList("8", "2"));
        }
        pull(refresh, false);
        await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(View.GONE, h.findViewById(R.id.not).getVisibility());
        View first = row(grid, 0);
        assertEquals("蓝牙耳机", text(first, R.id.productName));
        assertEquals("¥ 199.00", text(first, R.id.priceTextView));
        // Pulling up again finds no further page.
        pull(refresh, true);
        toast("暂无更多");
        assertEquals(2, grid.getAdapter().getCount());
        first.findViewById(R.id.itemLinearLayout).performClick();
        opens(h, GoodsDetails.class, "8");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Region picked as NewAddress picks it: Province → City → Area, each answering the one before. */
    private static void pickRegion(Activity form, int province, int city, int area) {
        click(form, R.id.dizhi);
        // Holds the province, city and area screens. Each one after the first is opened from the
        // pick made on the one before it.
        Activity[] screens = {next(form), null, null};
        int[] picks = {province, city, area};
        for (int i = 0; i < 3; i++) {
            ListView list = screens[i].findViewById(R.id.listview);
            // Each picker loads its list from the server, so the tap waits for rows.
            await(() -> list.getAdapter().getCount() > 0);
            tap(list, picks[i]);
            // Only the province and city picks start another screen; the area pick ends the chain.
            if (i < 2) {
                screens[i + 1] = next(screens[i]);
            }
        }
        // Results go back innermost first. answer requires the receiving screen's child to be
        // finishing, and the city and province screens finish only once their own child's result
        // has reached them.
        answer(screens[1], screens[2]);
        answer(screens[0], screens[1]);
        answer(form, screens[0]);
    }

    /**
     * Waits for the book's list to reach the expected row count before it is used.
     */
    private Address addressBook(int rows) {
        Address book = (Address) fromMyPage(R.id.dizhi);
        ListView list = book.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == rows);
        return book;
    }

    /**
     * Waits for the toast first, then passes the finished form's result to the book and waits for
     * the reload to reach the given row count.
     */
    private void saved(Address book, Activity form, String msg, int rows) {
        toast(msg);
        answer(book, form);
        ListView list = book.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == rows);
    }

    @Test
    public void newAddressChecksItsFieldsAndBecomesTheDefault() {
        // The seeded user starts with one address.
        Address book = addressBook(1);
        click(book, R.id.add);
        Activity form = next(book);
        assertEquals("新建收货地址", text(form, R.id.widget_title_text));
        // The title's right button stays hidden on a new address; on an edited one it opens the
        // delete sheet.
        assertEquals(View.GONE, form.findViewById(R.id.widget_title_right).getVisibility());
        // Parallel arrays, one entry per field. Each submit toasts the check for the first field
        // still empty and then fills that field, so all four checks appear in order. A field id of
        // 0 marks the region, which is picked rather than typed.
        String[] checks = {"请输入收件人姓名", "请输入手机号码", "选择所在地区", "请输入详细地址"};
        int[] fields = {R.id.shouhuoren, R.id.phone, 0, R.id.xiangqing};
        String[] values = {"李雷", "13900000000", null, "文三路1号"};
        for (int i = 0; i < checks.length; i++) {
            click(form, R.id.add);
            toast(checks[i]);
            if (fields[i] == 0) {
                // Picks 1, 0 and 1 give the region text checked here and are stored as the codes
                // "2", "21" and "212" checked below.
                pickRegion(form, 1, 0, 1);
                assertEquals("浙江省-杭州市-滨江区", text(form, R.id.dizhi));
            } else {
                type(form, fields[i], values[i]);
            }
        }
        // The switcher marks the new address as the default before saving.
        click(form, R.id.switcher);
        click(form, R.id.add);
        saved(book, form, "添加成功", 2);
        // The new address is second in the server's list but is shown first as the default, and
        // the older row loses its default mark.
        Store.Address a = me().addresses.get(1);
        assertEquals(Arrays.asList("李雷", "2", "21", "212", "文三路1号"), Arrays.asList(a.consignee, a.province, a.city, a.area, a.address));
        assertTrue(a.isDefault);
        View first = row(book.findViewById(R.id.listview), 0);
        assertEquals("浙江省杭州市滨江区", text(first, R.id.diqu));
        assertEquals(View.VISIBLE, first.findViewById(R.id.moren).getVisibility());
        assertEquals(View.GONE, row(book.findViewById(R.id.listview), 1).findViewById(R.id.moren).getVisibility());
    }

    @Test
    public void aRowIsEditedThenDeleted() {
        Address book = addressBook(1);
        ListView list = book.findViewById(R.id.listview);
        // Tapping a row opens the form in edit mode with the row's region already filled.
        row(list, 0).findViewById(R.id.itemLinearLayout).performClick();
        Activity form = next(book);
        assertEquals("编辑收货地址", text(form, R.id.widget_title_text));
        assertEquals("广东省-广州市-天河区", text(form, R.id.dizhi));
        type(form, R.id.xiangqing, "体育西路200号");
        click(form, R.id.add);
        // Editing keeps one row, and the address stays the default.
        saved(book, form, "修改成功", 1);
        assertEquals("体育西路200号", me().addresses.get(0).address);
        assertTrue(me().addresses.get(0).isDefault);
        await(() -> "体育西路200号".equals(text(row(list, 0), R.id.xiangqing)));

        // The row's bianji button also opens the edit form; from there the title button's sheet
        // deletes it.
        row(list, 0).findViewById(R.id.bianji).performClick();
        form = next(book);
        click(form, R.id.widget_title_right);
        ((ViewGroup) pop(R.id.widget_sheet_items)).getChildAt(0).performClick();
        saved(book, form, "删除成功", 0);
        assertTrue(me().addresses.isEmpty());
        // With no rows left, the book shows its empty view.
        assertEquals(View.VISIBLE, book.findViewById(R.id.not).getVisibility());
    }
}
