/*
 * Plays the screens for choosing and binding a withdrawal account. ZiChan opens TiXianType, which
 * opens the WeChat or Alipay binding form. The form's QR image comes from pickImage, which answers
 * the gallery request with a content URI backed by three bytes and waits for the image view's
 * Glide target tag. Each result returns to its parent through back, using the intent saved before
 * next consumed it.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.mall.R;
import com.example.mall.activity.AddAlipay;
import com.example.mall.activity.AddWeChat;
import com.example.mall.activity.Photo;
import com.example.mall.activity.TiXianType;
import com.example.mall.activity.ZiChan;

import org.junit.Test;

import java.io.ByteArrayInputStream;

public class TiXianTypeTest extends WalletTestCase {

    /** The gallery's part: it answers the picker with an image; waits until the upload's URL is shown. */
    static void pickImage(Activity a) {
        Intent pick = shadowOf(a).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The URI gets a stream before the result is delivered, so it can be opened when the
        // screen receives it.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        View image = a.findViewById(R.id.imageView);
        await(() -> image.getTag(R.id.glide_custom_view_target_tag) != null);
    }

    @Test
    public void bindWeChatAndWithdrawToIt() {
        ZiChan z = fromMy(R.id.yue, ZiChan.class);
        await(() -> "1000.00".equals(text(z, R.id.keyong)));
        click(z, R.id.bank);
        Intent toType = shadowOf(z).peekNextStartedActivity();
        TiXianType t = next(z, TiXianType.class);
        await(() -> "中国工商银行".equals(text(t, R.id.addback)));
        assertEquals("未绑定", text(t, R.id.wxbind));

        click(t, R.id.wxbind);
        Intent toWx = shadowOf(t).peekNextStartedActivity();
        AddWeChat w = next(t, AddWeChat.class);
        type(w, R.id.xingming, "张三");
        type(w, R.id.zhanghao, "zs_wx");
        click(w, R.id.imageView);
        pickImage(w);
        click(w, R.id.add);
        await(w::isFinishing);
        assertEquals("zs_wx", me().wechat.chat);
        // Only one upload exists at this point, and the stored QR address ends with its key;
        // replaceAll drops everything up to the last slash.
        assertEquals(server.state().uploads.keySet().iterator().next(), me().wechat.code.replaceAll(".*/", ""));
        back(t, toWx, w);
        await(() -> "已绑定".equals(text(t, R.id.wxbind)));

        // Once bound, the form opens read-only: the account is disabled, the add button is hidden,
        // and tapping the image opens Photo.
        click(t, R.id.wxbind);
        AddWeChat shown = next(t, AddWeChat.class);
        assertEquals("zs_wx", text(shown, R.id.zhanghao));
        assertFalse(shown.findViewById(R.id.zhanghao).isEnabled());
        assertEquals(View.GONE, shown.findViewById(R.id.add).getVisibility());
        click(shown, R.id.imageView);
        next(shown, Photo.class);

        click(t, R.id.weixincheck);
        click(t, R.id.add);
        // Choosing WeChat and confirming returns to ZiChan, whose bank field then reads 微信. The
        // withdrawal made next is the second stored and carries that way.
        back(z, toType, t);
        assertEquals("微信", text(z, R.id.bank));
        type(z, R.id.moneyedit, "50");
        click(z, R.id.tixian);
        keypad("123456");
        await(() -> me().withdrawals.size() == 2);
        assertEquals("微信", me().withdrawals.get(1).way);
    }

    @Test
    public void alipayChecksInOrderThenBinds() {
        ZiChan z = ziChan();
        click(z, R.id.bank);
        TiXianType t = next(z, TiXianType.class);
        await(() -> !text(t, R.id.addback).isEmpty());
        click(t, R.id.zhifubaobind);
        Intent toAli = shadowOf(t).peekNextStartedActivity();
        AddAlipay a = next(t, AddAlipay.class);
        View add = a.findViewById(R.id.add);
        expectToast(add, "请输入姓名");
        type(a, R.id.xingming, "张三");
        expectToast(add, "请输入支付宝账号");
        type(a, R.id.zhanghao, "zs@example.com");
        expectToast(add, "请上传个人收款二维码");
        click(a, R.id.imageView);
        // A cancelled gallery leaves no image, so the QR check still refuses.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        expectToast(add, "请上传个人收款二维码");
        click(a, R.id.imageView);
        pickImage(a);
        expectToast(add, "绑定成功");
        assertEquals("zs@example.com", me().alipay.chat);
        // Binding Alipay sets its state to 1 and leaves WeChat's at 0.
        assertEquals("1", me().alipay.state);
        assertEquals("0", me().wechat.state);
        back(t, toAli, a);
        await(() -> "已绑定".equals(text(t, R.id.zhifubaobind)));
    }
}
