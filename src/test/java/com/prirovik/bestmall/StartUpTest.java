/*
 * Checks what the application does on start-up. It covers the bestmall folder under external
 * files, the crash handler as default handler, a restored login, chat set up only when auto-login
 * is on, and the main screen's one-time request for dangerous permissions. restart clears the
 * config singleton and the chat client's context and then runs onCreate again, so what it reports
 * is rebuilt as in a new process.
 */
package com.prirovik.bestmall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PermissionInfo;

import com.example.mall.MallTestCase;
import com.example.mall.activity.MallMain;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.common.DemoHelper;
import com.hyphenate.easeui.common.permission.PermissionsManager;
import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.crash.CrashHandler;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class StartUpTest extends MallTestCase {

    /** Runs AppContext's start-up again, as a new process would (nothing in memory); true when it set up the chat. */
    private static boolean restart(Application app, boolean autoLogin) {
        // Clearing the client's context lets the return value show whether this onCreate set up
        // the chat client again.
        ReflectionHelpers.setStaticField(CommonAppConfig.class, "sInstance", null);
        ReflectionHelpers.setField(EMClient.getInstance(), "context", null);
        DemoHelper.getInstance().setAutoLogin(autoLogin);
        app.onCreate();
        return EMClient.getInstance().isSdkInited();
    }

    @Test
    public void startUpReadiesClientFolderUserCrashLogAndChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        File root = new File(app.getExternalFilesDir(null), "bestmall");
        assertTrue(root.isDirectory());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        String token = login(MOBILE, PASSWORD).getToken();
        // Keeps the handler CrashHandler wraps now, to be restored in finally.
        Object first = ReflectionHelpers.getField(CrashHandler.getInstance(), "mDefaultHandler");
        Throwable[] passedOn = new Throwable[1];
        // Installed before the restarts, so the CrashHandler that onCreate sets up hands
        // exceptions on to this lambda.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            assertFalse(restart(app, false));
            assertTrue(restart(app, true));
            // The token survives the cleared singleton, and a server call made after the restart
            // succeeds.
            assertEquals(token, CommonAppConfig.getInstance().getToken());
            JsonBean<?>[] page = new JsonBean[1];
            HttpClient.getInstance().posts("/api/member/perUpdatePage", null, new TradeHttpCallback<JsonBean<Object>>() {
                @Override
                public void onSuccess(JsonBean<Object> data) {
                    page[0] = data;
                }
            });
            await(() -> page[0] != null);

            RuntimeException boom = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, passedOn[0]);
            File[] logs = new File(root, "crash").listFiles();
            // Exactly one log file is written under bestmall/crash, holding the exception's class
            // and message.
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("RuntimeException: boom"));
        } finally {
            // Restores auto-login, the saved default handler and CrashHandler's own setup, so
            // later tests start from the usual state.
            DemoHelper.getInstance().setAutoLogin(true);
            Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) first);
            CrashHandler.getInstance().init(app);
        }
    }

    @Test
    public void mainAsksForTheDangerousPermissionsOnce() {
        // the system's part: how it describes the manifest's permissions
        String[] manifest = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (int i = 0; i < manifest.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.name = manifest[i];
            // The first two manifest entries are normal, and the two storage ones are dangerous.
            info.protectionLevel = i < 2 ? PermissionInfo.PROTECTION_NORMAL : PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        // Clearing the permissions manager's singleton lets this test see the first request.
        ReflectionHelpers.setStaticField(PermissionsManager.class, "mInstance", null);
        login(MOBILE, PASSWORD);
        MallMain main = Robolectric.buildActivity(MallMain.class).setup().get();
        assertArrayEquals(new String[]{manifest[2], manifest[3]}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        MallMain again = Robolectric.buildActivity(MallMain.class).setup().get();
        // A second main screen in the same run requests nothing.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
