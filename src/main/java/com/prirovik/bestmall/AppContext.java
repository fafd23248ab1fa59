/*
 * Application subclass that runs process-wide setup after CommonAppContext finishes its own
 * onCreate. init starts the HTTP client, the app folder, the crash handler and user data. It then
 * sets up the chat SDK, which happens only in the main process, and on API level 28 it sets a
 * private framework flag through reflection. getAppName matches the current pid against the
 * running process list, so initHx can tell the main process from the others.
 */
package com.prirovik.bestmall;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.hyphenate.easeui.common.DemoHelper;
import com.hyphenate.easeui.common.utils.PreferenceManager;
import com.prirovik.common.CommonAppContext;
import com.prirovik.common.crash.CrashHandler;
import com.prirovik.common.http.HttpClient;
import com.prirovik.common.utils.FileUtils;
import com.prirovik.common.utils.UserUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppContext extends CommonAppContext {
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }


    private void init() {
        // These steps run in this order on every process start, and each one finishes before the
        // chat setup that follows.
        HttpClient.getInstance().init();         //网络库初始化
        FileUtils.getInstance().createRootPath();       //创建app文件夹
        CrashHandler.getInstance().init(getApplicationContext());       //错误日志收回功能初始化
        UserUtil.initUserUtil();        //初始化用户信息
        initHx();                   //初始化环信
        closeAndroidPDialog();          //android9.0上关闭隐藏API警告弹窗
    }

    private void closeAndroidPDialog() {
        // The method does nothing on any API level except 28.
        if (Build.VERSION.SDK_INT == 28) {
            try {
                // Each reflective step sits in its own try block, so a failure in the first does
                // not stop the second, and errors are only printed.
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                // Passing null works because currentActivityThread is static, and it returns this
                // process's ActivityThread instance.
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Setting the flag to true marks the hidden API warning as already shown for this
                // ActivityThread.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initHx() {
        // Preferences are initialised before the process check, so every process gets them, while
        // the chat SDK below starts only in the main process.
        PreferenceManager.init(this);
        String processAppName = getAppName(android.os.Process.myPid());
        // 只在主进程中初始化
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            return;
        }
        // The chat helper is set up only when auto login is enabled.
        if (DemoHelper.getInstance().getAutoLogin()) {
            DemoHelper.getInstance().init(this);
        }
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List infos = am.getRunningAppProcesses();
        PackageManager pm = getPackageManager();
        Iterator i = infos.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)(i.next());
            try {
                // 根据进程的信息获取这个进程的名字
                if (info.pid == pID) {
                    return info.processName;
                }
            } catch (Exception e) {
                Log.i("zzz111", "Error>> :"+ e.toString());
            }
        }
        // This is reached only when no running process has the given pid, so the result is null
        // and initHx skips chat setup.
        return processName;
    }
}
