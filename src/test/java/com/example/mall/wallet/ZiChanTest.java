package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

import java.time.Duration;

public class ZiChanTest extends WalletTestCase {

    @Test
    public void withdrawToTheDefaultCardWithThePayPassword() {
        ZiChan z = fromMy(R.id.yue, ZiChan.class);
        await(() -> "1000.00".equals(text(z, R.id.keyong)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1000.00", text(z, R.id.money));
        assertEquals("中国工商银行", text(z, R.id.bank));
        type(z, R.id.moneyedit, "200");
        click(z, R.id.tixian);
        View pad = popup().getContentView();
        for (char c : "123456".toCharArray()) {
            find(pad, String.valueOf(c)).performClick();
        }
        await(() -> "提现申请已提交".equals(toast()));
        await(() -> "800.00".equals(text(z, R.id.keyong)));
        assertEquals(1, me().withdrawals.size() - 1);
    }
}
