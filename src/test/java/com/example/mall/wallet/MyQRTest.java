/*
 * Tests saving the member QR code from the MyQR screen and from QrDialog. The Gallery shadow
 * stands in for MediaStore.Images.Media.insertImage and records the file path it receives.
 * assertSaved then checks that the save toast names that path and that the file is not empty.
 */
package com.example.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.mall.R;
import com.example.mall.activity.MyQR;
import com.example.mall.dialog.QrDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Config(shadows = MyQRTest.Gallery.class)
public class MyQRTest extends WalletTestCase {

    /** The gallery's part: the media store takes the saved picture. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static so that assertSaved can read the path the shadow last received.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) {
            saved = path;
            // Returns a fixed content URI, so the caller sees a successful insert.
            return "content://media/external/images/media/1";
        }
    }

    /** The save toast names the picture, which was written and handed to the gallery. */
    static void assertSaved() {
        assertTrue(toast(), toast().startsWith("已保存"));
        // The toast is 已保存 followed by the path, so three characters are skipped to reach it.
        assertEquals(Gallery.saved, toast().substring(3));
        assertTrue(new File(Gallery.saved).length() > 0);
    }

    @Test
    public void showAndSaveMyQrCode() {
        MyQR q = fromMy(R.id.huiyuanma, MyQR.class);
        ImageView qr = q.findViewById(R.id.qr);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
        // The QR bitmap is 600 pixels wide.
        assertEquals(600, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        click(q, R.id.baocun);
        assertSaved();
    }

    @Test
    public void qrDialogSavesTheSameWay() {
        MyQR q = fromMy(R.id.huiyuanma, MyQR.class);
        QrDialog d = new QrDialog(q);
        d.show();
        // Idles the main looper so that work posted by show() runs before the save click.
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.save).performClick();
        assertSaved();
        // Saving also dismisses the dialog.
        assertFalse(d.isShowing());
    }
}
