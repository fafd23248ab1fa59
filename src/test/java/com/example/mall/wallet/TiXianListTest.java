/*
 * Seeds 25 withdrawals of 1.00 dated 2024-04-01 and checks the withdrawal list's paging, its
 * refusal to search without a condition, and the status, bank and month filters together.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.TiXianList;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

import java.math.BigDecimal;

import mallserver.Store;

public class TiXianListTest extends WalletTestCase {

    @Test
    public void pagesAndFilters() {
        for (int i = 0; i < 25; i++) synchronized (server.state()) {
            Store.Withdrawal w = new Store.Withdrawal();
            w.id = "w" + i;
            w.way = "中国工商银行";
            w.money = BigDecimal.ONE;
            w.time = Store.time("2024-04-01 10:00:00");
            me().withdrawals.add(w);
        }
        ZiChan z = ziChan();
        click(z, R.id.jilu);
        TiXianList l = next(z, TiXianList.class);
        await(() -> count(l, R.id.listview) == 20);
        assertEquals("¥ 125.00", text(l, R.id.allmoney));
        pullUp(l);
        // The 26 rows are the 25 added plus one stored before. That one shows 100.00 below, which
        // with 25 × 1.00 gives the 125.00 total.
        await(() -> count(l, R.id.listview) == 26);
        expectToast(l.findViewById(R.id.sousuo), "请选择搜索条件");

        click(l, R.id.zhuangtai);
        pick(1);
        assertEquals("已到账", text(l, R.id.zhuangtai));
        click(l, R.id.sousuo);
        await(() -> count(l, R.id.listview) == 1);
        assertEquals("¥ 100.00", text(row(l, R.id.listview, 0), R.id.money));

        click(l, R.id.yinhang);
        pick(2);
        month(l, 2024, 3);
        // Month 3 is 0-based April, shown as 2024-04. With 已到账 still chosen, no row matches and
        // the empty view shows.
        assertEquals("2024-04", text(l, R.id.time));
        click(l, R.id.sousuo);
        await(() -> count(l, R.id.listview) == 0);
        assertEquals(View.VISIBLE, l.findViewById(R.id.not).getVisibility());
    }
}
