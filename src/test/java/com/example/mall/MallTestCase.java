package com.example.mall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.prirovik.common.CommonAppConfig;
import com.prirovik.common.bean.UserBean;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.http.JsonBean;
import com.prirovik.common.http.TradeHttpCallback;
import com.prirovik.common.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

/** Starts the app under Robolectric against a fresh server stand-in on the manifest's SERVER_HOST port. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestCase {
    protected static final String MOBILE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected MallServer server;

    @Before
    public void startServer() throws Exception {
        for (int tries = 0; server == null; tries++) {
            try {
                server = MallServer.start(Uri.parse(CommonAppConfig.HOST).getPort());
            } catch (java.net.BindException e) {
                // the last test's server is still letting go of the port
                if (tries == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // the app's singletons outlive one test: start each one logged out
        CommonAppConfig.getInstance().clearLoginInfo();
        CommonAppConfig.getInstance().setUserBean(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive through it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Installs WeChat, signed as its SDK checks and naming its pay entry (the SDK reads both). */
    protected static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Logs in as Login1 does on success: the server's user handed to UserUtil. */
    protected UserBean login(String username, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("type", "1");
        UserBean[] user = new UserBean[1];
        HttpClient.getInstance().posts("/api/login/login", map, new TradeHttpCallback<JsonBean<UserBean>>() {
            @Override
            public void onSuccess(JsonBean<UserBean> data) {
                user[0] = data.getData();
                UserUtil.setUserBean(user[0]);
            }
        });
        await(() -> user[0] != null);
        return user[0];
    }
}
