package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.AddWeChat;
import com.example.mall.activity.TiXianType;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class TiXianTypeTest extends WalletTestCase {

    /** The gallery's part: it answers the picker with an image. */
    static void pickImage(Activity a) {
        Intent pick = shadowOf(a).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void bindWeChatAndWithdrawToIt() {
        ZiChan z = fromMy(R.id.yue, ZiChan.class);
        await(() -> "1000.00".equals(text(z, R.id.keyong)));
        click(z, R.id.bank);
        Intent toType = shadowOf(z).peekNextStartedActivity();
        TiXianType t = next(z, TiXianType.class);
        await(() -> "未绑定".equals(text(t, R.id.wxbind)));
        assertEquals("中国工商银行", text(t, R.id.addback));

        click(t, R.id.wxbind);
        Intent toWx = shadowOf(t).peekNextStartedActivity();
        AddWeChat w = next(t, AddWeChat.class);
        type(w, R.id.xingming, "张三");
        type(w, R.id.zhanghao, "zs_wx");
        click(w, R.id.imageView);
        pickImage(w);
        await(() -> me().wechat.state.equals("0") && server.state().uploads.size() == 1);
        click(w, R.id.add);
        await(w::isFinishing);
        assertEquals("zs_wx", me().wechat.chat);
        back(t, toWx, w);
        await(() -> "已绑定".equals(text(t, R.id.wxbind)));

        click(t, R.id.wxbind);
        AddWeChat shown = next(t, AddWeChat.class);
        assertEquals("zs_wx", text(shown, R.id.zhanghao));
        assertFalse(shown.findViewById(R.id.zhanghao).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.add).getVisibility());

        click(t, R.id.weixincheck);
        click(t, R.id.add);
        back(z, toType, t);
        assertEquals("微信", text(z, R.id.bank));
        type(z, R.id.moneyedit, "50");
        click(z, R.id.tixian);
        View pad = popup().getContentView();
        for (char c : "123456".toCharArray()) {
            find(pad, String.valueOf(c)).performClick();
        }
        await(() -> me().withdrawals.size() == 2);
        assertEquals("微信", me().withdrawals.get(1).way);
    }
}
