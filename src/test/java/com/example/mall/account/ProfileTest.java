/*
 * Tests the profile screen against the test server. It checks the loaded values, then edits the
 * nickname, sex, birthday and avatar in turn. After each edit it checks the server's user record
 * and the local copies: UserUtil's bean, the chat SDK's own info and the avatar cache. The gallery
 * and crop steps are answered with Robolectric's receiveResult.
 */
package com.example.mall.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.Personal;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo.EMUserInfoType;
import com.hyphenate.easeui.cache.UserCacheManager;
import com.prirovik.common.utils.FileUtils;
import com.prirovik.common.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import mallserver.Store;

public class ProfileTest extends AccountCase {

    private static String chat(EMUserInfoType type) {
        // Reads the chat SDK's own user info of one type, used to check that edits are mirrored
        // there.
        return EMClient.getInstance().userInfoManager().getOwnInfo(type);
    }

    private static Intent started(Activity a) {
        // Waits for a started Intent and then removes it, so successive calls return successive
        // Intents in start order.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void profileShowsAndEditsNicknameSexBirthdayAndAvatar() throws Exception {
        login(MOBILE, PASSWORD);
        Store.User me = server.state().users.get("1");
        Personal p = open(Personal.class);
        await(() -> "张三".equals(text(p, R.id.xingming)));
        assertEquals(MOBILE, text(p, R.id.phone));
        assertEquals("男", text(p, R.id.xingbie));
        // The date shows a zero-padded month but an unpadded day, the same pattern as "2001-03-5"
        // below.
        assertEquals("1990-05-1", text(p, R.id.shengri));

        click(p, R.id.xingming);
        Dialog nick = ShadowDialog.getLatestDialog();
        // Pressing yes with the field as it opened keeps the dialog showing.
        nick.findViewById(R.id.yes).performClick();
        assertTrue(nick.isShowing());
        ((TextView) nick.findViewById(R.id.msg)).setText(" 李雷 ");
        nick.findViewById(R.id.yes).performClick();
        await(() -> "李雷".equals(text(p, R.id.xingming)));
        assertEquals("李雷", me.alias);
        assertEquals("李雷", UserUtil.getUserBean().getAlias());
        assertEquals("李雷", chat(EMUserInfoType.NICKNAME));

        click(p, R.id.xingbie);
        // Sex is chosen from a popup window, not a dialog, through its nv item.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nv).performClick();
        await(() -> "女".equals(text(p, R.id.xingbie)));
        assertEquals("女", me.sex);

        click(p, R.id.shengri);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2001, 2, 5) is the 5th of March and is shown as
        // "2001-03-5".
        date.getDatePicker().updateDate(2001, 2, 5);
        assertEquals("请选择生日日期", shadowOf(date).getTitle().toString());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "2001-03-5".equals(text(p, R.id.shengri)));
        assertEquals("2001-03-5", me.birthday);

        // the gallery picks an image, the crop app writes its square copy where it was asked to
        click(p, R.id.touxiang);
        // The first started Intent is the gallery pick, and it is answered with a content Uri.
        shadowOf(p).receiveResult(started(p), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(p);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file name comes from the last path segment of the EXTRA_OUTPUT Uri, placed inside
        // the "face" directory.
        try (OutputStream o = new FileOutputStream(new File(FileUtils.getInstance().getDir("face"), out.getLastPathSegment()))) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done once headPic contains "/img/upload/". The chat avatar and the avatar
        // cache must then hold the same URL.
        await(() -> me.headPic.contains("/img/upload/"));
        await(() -> me.headPic.equals(chat(EMUserInfoType.AVATAR_URL)));
        assertEquals(me.headPic, UserCacheManager.getMyAvatar());
    }
}
