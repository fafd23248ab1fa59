// Stand-in for the chat kit's EaseThreadManager (the kit runs only on the chat SDK).
package com.hyphenate.easeui.manager;

import android.os.Handler;
import android.os.Looper;

public class EaseThreadManager {
    private static final EaseThreadManager INSTANCE = new EaseThreadManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EaseThreadManager getInstance() {
        return INSTANCE;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
