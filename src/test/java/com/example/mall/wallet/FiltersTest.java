/*
 * Drives the filter bars of the withdrawal, bonus, balance and team record screens. Each filter
 * opens a popup of options: pick chooses one, and cancel clears it. The first two tests open their
 * screen and make the first clicks inside a block synchronized on the server state, before their
 * records have loaded.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.JiangJinList;
import com.example.mall.activity.MyTuanDui;
import com.example.mall.activity.TiXianList;
import com.example.mall.activity.TuanDuiList;
import com.example.mall.activity.YuEList;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

/** The record screens' filters: options only once loaded, cancel and reset clear, search needs one. */
public class FiltersTest extends WalletTestCase {

    static void cancel() {
        // Clicks cancel in the latest popup. The tests then see that filter's label empty.
        popup().getContentView().findViewById(R.id.tv_cancel).performClick();
    }

    /** Sets and resets the month; search then asks for a condition. */
    static void resetMonth(Activity a) {
        month(a, 2024, 4);
        // A second month call with 0 and -1 clears the month set by the first.
        month(a, 0, -1);
        assertEquals("", text(a, R.id.time));
        expectToast(a.findViewById(R.id.sousuo), "请选择搜索条件");
    }

    @Test
    public void withdrawalFilters() {
        ZiChan z = ziChan();
        click(z, R.id.jilu);
        TiXianList l;
        // The first clicks run while the server state's monitor is held, so no options are there
        // yet and each gives a 暂无 toast.
        synchronized (server.state()) {
            l = next(z, TiXianList.class);
            expectToast(l.findViewById(R.id.zhuangtai), "暂无状态筛选");
            expectToast(l.findViewById(R.id.yinhang), "暂无提现银行筛选");
        }
        await(() -> count(l, R.id.listview) == 1);
        click(l, R.id.zhuangtai);
        // Option 0 of the status filter is 审核中; option 0 of the bank filter is 微信.
        pick(0);
        assertEquals("审核中", text(l, R.id.zhuangtai));
        click(l, R.id.zhuangtai);
        cancel();
        click(l, R.id.yinhang);
        pick(0);
        assertEquals("微信", text(l, R.id.yinhang));
        click(l, R.id.yinhang);
        cancel();
        // After cancel, both filter labels are empty.
        assertEquals("", text(l, R.id.zhuangtai) + text(l, R.id.yinhang));
        resetMonth(l);
        // With the one record already shown, the pull-up finds no more, and the list stays at one
        // row.
        pullUp(l);
        await(() -> "暂无更多".equals(toast()));
        assertEquals(1, count(l, R.id.listview));
    }

    @Test
    public void bonusTypeFilter() {
        Activity main = my(R.id.jiangjin);
        JiangJinList l;
        synchronized (server.state()) {
            l = next(main, JiangJinList.class);
            expectToast(l.findViewById(R.id.leixing), "暂无类型筛选");
        }
        // Four bonus records are shown; type option 2 is 分红奖.
        await(() -> count(l, R.id.listview) == 4);
        click(l, R.id.leixing);
        pick(2);
        assertEquals("分红奖", text(l, R.id.leixing));
        click(l, R.id.leixing);
        cancel();
        assertEquals("", text(l, R.id.leixing));
        resetMonth(l);
    }

    @Test
    public void monthOnlyFilters() {
        ZiChan z = ziChan();
        click(z, R.id.widget_title_right);
        resetMonth(next(z, YuEList.class));
        // With no condition set, search alone toasts on the team list.
        TuanDuiList t = fromMy(R.id.tuandui, TuanDuiList.class);
        expectToast(t.findViewById(R.id.sousuo), "请选择搜索条件");
        MyTuanDui m = fromMy(R.id.mytuandui, MyTuanDui.class);
        View sousuo = m.findViewById(R.id.sousuo);
        expectToast(sousuo, "请选择搜索条件");
        // Opening the type filter and cancelling still leaves no condition.
        click(m, R.id.leixing);
        cancel();
        expectToast(sousuo, "请选择搜索条件");
    }
}
