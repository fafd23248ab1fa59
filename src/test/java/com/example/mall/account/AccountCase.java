package com.example.mall.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.mall.MallTestCase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: open, click, type, follow the next screen, wait for a toast. */
abstract class AccountCase extends MallTestCase {

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen a started and checks its class. */
    static Intent next(Activity a, Class<?> c) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen a started next, which must be of class c. */
    static <T extends Activity> T follow(Activity a, Class<T> c) {
        return open(c, next(a, c));
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for a code with the screen's tv_code (its countdown starts) and returns what the SMS stand-in sent. */
    String smsCode(Activity a, String mobile) {
        click(a, com.example.mall.R.id.tv_code);
        await(() -> text(a, com.example.mall.R.id.tv_code).endsWith("后重新获取"));
        return server.lastSmsCode(mobile);
    }
}
