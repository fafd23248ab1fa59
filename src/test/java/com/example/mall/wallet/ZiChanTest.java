/*
 * Tests withdrawing from ZiChan through the pay-password keypad. It covers a full withdrawal to
 * the default card and its record, the refusals for no amount, a wrong password and too large an
 * amount, and a user with no pay password and no account bound.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.PayPass1;
import com.example.mall.activity.TiXianList;
import com.example.mall.activity.TiXianType;
import com.example.mall.activity.ZiChan;
import com.prirovik.common.widget.MyAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ZiChanTest extends WalletTestCase {

    @Test
    public void withdrawAllToTheDefaultCard() {
        ZiChan z = ziChan();
        // Runs main-looper work posted up to 2 seconds ahead before the balance fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1000.00", text(z, R.id.money));
        assertEquals("注：提现申请提交后1-3个工作日内到账", text(z, R.id.zhu));
        assertEquals("中国工商银行", text(z, R.id.bank));
        click(z, R.id.quanbu);
        assertEquals("1000.00", text(z, R.id.moneyedit));
        click(z, R.id.tixian);
        keypad("123456");
        await(() -> "0.00".equals(text(z, R.id.keyong)));
        assertEquals("提现申请已提交", toast());
        assertEquals("0.00", text(z, R.id.money));
        assertEquals(0, me().balance.signum());
        // Index 1 is the withdrawal just made, after the one stored before, and it names the
        // user's first card.
        assertEquals(me().cards.get(0).id, me().withdrawals.get(1).cardId);

        click(z, R.id.jilu);
        TiXianList l = next(z, TiXianList.class);
        await(() -> count(l, R.id.listview) == 2);
        // Row 0 is this withdrawal, still 审核中.
        assertEquals("¥ 1000.00", text(row(l, R.id.listview, 0), R.id.money));
        assertEquals("审核中", text(row(l, R.id.listview, 0), R.id.desc));
    }

    @Test
    public void withdrawChecksAndRefusals() {
        ZiChan z = ziChan();
        View tixian = z.findViewById(R.id.tixian);
        expectToast(tixian, "请输入提现金额");
        type(z, R.id.moneyedit, "10");
        tixian.performClick();
        popup().getContentView().findViewById(R.id.widget_pwd_cancel).performClick();
        assertFalse(popup().isShowing());
        tixian.performClick();
        keypad("654321");
        await(() -> "支付密码错误".equals(toast()));
        // 1000.01 is 0.01 over the 1000.00 balance, so it is refused and neither the balance nor
        // the withdrawal count changes.
        type(z, R.id.moneyedit, "1000.01");
        tixian.performClick();
        keypad("123456");
        await(() -> "余额不足".equals(toast()));
        assertEquals("1000.00", me().balance.toPlainString());
        assertEquals(1, me().withdrawals.size());
    }

    @Test
    public void noPayPasswordNoCardNoBinding() {
        // Set before ziChan so that fromMy logs in as this user, who has no pay password, card or
        // binding.
        user = "13800000002";
        ZiChan z = ziChan();
        MyAlertDialog offer = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请设置支付密码", text(offer.findViewById(R.id.widget_alert_message), R.id.widget_alert_message));
        offer.findViewById(R.id.widget_alert_yes).performClick();
        assertEquals(PayPass1.class.getName(), shadowOf(z).getNextStartedActivity().getComponent().getClassName());
        type(z, R.id.moneyedit, "10");
        expectToast(z.findViewById(R.id.tixian), "请选择提现方式");

        click(z, R.id.bank);
        TiXianType t = next(z, TiXianType.class);
        View add = t.findViewById(R.id.add);
        // Taps made before TiXianType's data has loaded are ignored, so the tap is repeated until
        // the toast shows.
        retryToast(add, "请选择提现方式");
        click(t, R.id.weixincheck);
        expectToast(add, "请绑定微信");
        click(t, R.id.alicheck);
        expectToast(add, "请绑定支付宝");
        click(t, R.id.bankcheck);
        expectToast(add, "请添加银行卡");
        // No choice without a bound account lets the screen close.
        assertFalse(t.isFinishing());
    }
}
