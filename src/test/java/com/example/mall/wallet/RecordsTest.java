/*
 * Drives three wallet record lists, balance, bonus and team score, through their first page, the
 * load-more pull and a month search, after seeding each list with 20 extra records of 1.00 on the
 * server. Each list shows 20 rows first and the rest after pullUp. A month search replaces the
 * rows with that month's records only.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;

import com.example.mall.R;
import com.example.mall.activity.JiangJinList;
import com.example.mall.activity.TuanDuiList;
import com.example.mall.activity.YuEList;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

public class RecordsTest extends WalletTestCase {

    @Test
    public void balanceRecordsPagesAndMonth() {
        ZiChan z = ziChan();
        addRecs(me().balanceLog, 20, "充值", "2024-02-01 10:00:00");
        click(z, R.id.widget_title_right);
        YuEList l = next(z, YuEList.class);
        await(() -> count(l, R.id.listview) == 20);
        assertEquals("奖金转入", text(row(l, R.id.listview, 0), R.id.title));
        assertEquals("+107.50", text(row(l, R.id.listview, 0), R.id.money));
        pullUp(l);
        // The first page stops at 20 rows. After the pull all 24 appear: the 20 added records plus
        // 4 already on the server.
        await(() -> count(l, R.id.listview) == 24);
        // Months are 0-based, so 4 selects May 2024, and the added February records fall outside
        // it.
        month(l, 2024, 4);
        click(l, R.id.sousuo);
        await(() -> count(l, R.id.listview) == 3);
        assertEquals("-100.00", text(row(l, R.id.listview, 1), R.id.money));
    }

    @Test
    public void bonusRecordsTotalPagesTypeAndMonth() {
        addRecs(me().bonus, 20, "分红奖", "2024-03-01 10:00:00");
        JiangJinList l = fromMy(R.id.jiangjin, JiangJinList.class);
        await(() -> count(l, R.id.listview) == 20);
        assertEquals("¥ 212.50", text(l, R.id.allmoney));
        pullUp(l);
        await(() -> count(l, R.id.listview) == 24);
        click(l, R.id.leixing);
        pick(0);
        assertEquals("直推奖", text(l, R.id.leixing));
        // The 直推奖 choice is not reset before the May search below, which narrows the 2 rows found
        // here to 1.
        click(l, R.id.sousuo);
        await(() -> count(l, R.id.listview) == 2);
        assertEquals("¥ 80.00", text(l, R.id.allmoney));
        month(l, 2024, 4);
        click(l, R.id.sousuo);
        await(() -> count(l, R.id.listview) == 1);
        assertEquals("直推用户王五消费奖励", text(row(l, R.id.listview, 0), R.id.desc));
    }

    @Test
    public void teamScoreRecordsPagesAndMonth() {
        addRecs(me().teamScore, 20, "孙七", "2024-03-01 10:00:00");
        TuanDuiList l = fromMy(R.id.tuandui, TuanDuiList.class);
        await(() -> count(l, R.id.listview) == 20);
        assertEquals("¥ 645.00", text(l, R.id.allmoney));
        assertEquals("王五", text(row(l, R.id.listview, 0), R.id.title));
        pullUp(l);
        await(() -> count(l, R.id.listview) == 23);
        // Month 3 is April 2024, which leaves out the 20 added records dated March 1. The total
        // shown follows the search, 425.00 instead of 645.00.
        month(l, 2024, 3);
        click(l, R.id.sousuo);
        await(() -> count(l, R.id.listview) == 2);
        assertEquals("¥ 425.00", text(l, R.id.allmoney));
    }
}
