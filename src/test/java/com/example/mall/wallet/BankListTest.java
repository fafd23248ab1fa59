/*
 * Walks the bank card flow from the assets screen. It goes through the withdrawal type screen and
 * the card list to adding, editing and deleting a card, and to picking one as the withdrawal card.
 * Each screen is opened from the intent its parent started. Where a child must report back, that
 * intent is first peeked, then passed with the child to back.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.AddBank;
import com.example.mall.activity.BankList;
import com.example.mall.activity.TiXianType;
import com.example.mall.activity.ZiChan;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BankListTest extends WalletTestCase {

    @Test
    public void addACardAndPickIt() {
        ZiChan z = ziChan();
        click(z, R.id.bank);
        TiXianType t = next(z, TiXianType.class);
        // The addback label fills in once the card data arrives.
        await(() -> !text(t, R.id.addback).isEmpty());
        click(t, R.id.addback);
        // Peeked, not taken, so that next still finds the intent; it is kept to return the list's
        // result to t.
        Intent toList = shadowOf(t).peekNextStartedActivity();
        BankList list = next(t, BankList.class);
        await(() -> count(list, R.id.listview) == 1);
        assertEquals("持卡人：张三", text(row(list, R.id.listview, 0), R.id.chikaren));

        click(list, R.id.add);
        Intent toAdd = shadowOf(list).peekNextStartedActivity();
        AddBank add = next(list, AddBank.class);
        assertEquals("新建银行卡", text(add, R.id.widget_title_text));
        type(add, R.id.chikaren, "张三");
        type(add, R.id.phone, "13800000001");
        type(add, R.id.kaihuhang, "招商银行");
        type(add, R.id.kahao, "6225880000005678");
        click(add, R.id.add);
        // The form closes itself after the card is added.
        await(add::isFinishing);
        assertEquals("添加成功", toast());
        back(list, toAdd, add);
        // The list now holds the seeded card plus the new one.
        await(() -> count(list, R.id.listview) == 2);

        // Tapping the second row picks the new card, whose bank 招商银行 then shows on the type
        // screen.
        row(list, R.id.listview, 1).findViewById(R.id.itemLinearLayout).performClick();
        back(t, toList, list);
        assertEquals("招商银行", text(t, R.id.addback));
        click(t, R.id.bankcheck);
        click(t, R.id.add);
        // The result intent carries the server id of cards index 1 as backid.
        assertEquals(me().cards.get(1).id, shadowOf(t).getResultIntent().getStringExtra("backid"));
    }

    @Test
    public void cardChecksInOrderEditAndDelete() {
        ZiChan z = ziChan();
        click(z, R.id.bank);
        TiXianType t = next(z, TiXianType.class);
        click(t, R.id.addback);
        BankList list = next(t, BankList.class);
        await(() -> count(list, R.id.listview) == 1);
        click(list, R.id.add);
        AddBank add = next(list, AddBank.class);
        View save = add.findViewById(R.id.add);
        // Fields are checked in order, holder, phone, bank, then card number, and the first empty
        // one decides the toast; no card is created.
        expectToast(save, "请输入持卡人姓名");
        type(add, R.id.chikaren, "李四");
        expectToast(save, "请输入持卡人手机号码");
        type(add, R.id.phone, "13800000002");
        expectToast(save, "请输入开户行名称");
        type(add, R.id.kaihuhang, "建设银行");
        expectToast(save, "请输入银行卡号");
        assertEquals(1, me().cards.size());

        row(list, R.id.listview, 0).findViewById(R.id.bianji).performClick();
        Intent toEdit = shadowOf(list).peekNextStartedActivity();
        AddBank edit = next(list, AddBank.class);
        assertEquals("编辑银行卡", text(edit, R.id.widget_title_text));
        // The edit form is filled with the stored card number.
        await(() -> "6222020000001234".equals(text(edit, R.id.kahao)));
        type(edit, R.id.kahao, "6222020000009999");
        expectToast(edit.findViewById(R.id.add), "修改成功");
        assertEquals("6222020000009999", me().cards.get(0).bankNumber);
        back(list, toEdit, edit);
        await(() -> "6222020000009999".equals(text(row(list, R.id.listview, 0), R.id.kahao)));

        row(list, R.id.listview, 0).findViewById(R.id.bianji).performClick();
        toEdit = shadowOf(list).peekNextStartedActivity();
        AddBank del = next(list, AddBank.class);
        click(del, R.id.widget_title_right);
        // Deleting goes through a dialog; its 删除 button performs the delete.
        expectToast(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"), "删除成功");
        assertTrue(me().cards.isEmpty());
        back(list, toEdit, del);
        await(() -> count(list, R.id.listview) == 0);
        // With no cards left, the empty view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.not).getVisibility());
    }
}
