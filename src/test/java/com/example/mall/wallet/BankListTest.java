package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mall.R;
import com.example.mall.activity.AddBank;
import com.example.mall.activity.BankList;
import com.example.mall.activity.TiXianType;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

public class BankListTest extends WalletTestCase {

    @Test
    public void addACardAndPickIt() {
        ZiChan z = ziChan();
        click(z, R.id.bank);
        TiXianType t = next(z, TiXianType.class);
        await(() -> !text(t, R.id.wxbind).isEmpty());
        click(t, R.id.addback);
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
        await(add::isFinishing);
        assertEquals("添加成功", toast());
        back(list, toAdd, add);
        await(() -> count(list, R.id.listview) == 2);

        row(list, R.id.listview, 1).findViewById(R.id.itemLinearLayout).performClick();
        back(t, toList, list);
        assertEquals("招商银行", text(t, R.id.addback));
        click(t, R.id.bankcheck);
        click(t, R.id.add);
        assertEquals(me().cards.get(1).id, shadowOf(t).getResultIntent().getStringExtra("backid"));
    }
}
