/*
 * Installs itself once as the process-wide default uncaught-exception handler and remembers the
 * previous one. On a crash it writes a log with time, app version, device and stack trace into the
 * "crash" sub-folder from FileUtils, then forwards the same thread and exception to that previous
 * handler. init must run first, since the log reads mContext.
 */
package com.prirovik.common.crash;

import android.content.Context;
import android.os.Build;

import com.prirovik.common.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a log file in the app folder ("crash"), then hands it to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler sInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own successor.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while logging, such as a missing context or a package lookup error, is
        // swallowed here so that the forwarding below still happens.
        try {
            saveCrashLog(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With no previous handler this method simply returns; nothing here ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) throws Exception {
        Date now = new Date();
        // One file per second, named like crash-yyyyMMdd-HHmmss.log; Locale.US keeps the digits
        // ASCII, and a second crash in the same second overwrites the file because FileWriter
        // truncates it.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        File file = new File(FileUtils.getInstance().getDir("crash"), name);
        try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
            pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            pw.println("app: " + mContext.getPackageName() + " "
                    + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
        }
    }
}
