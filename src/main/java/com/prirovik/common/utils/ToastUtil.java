/*
 * Shows a short toast with the application context: at once when called on the main thread,
 * otherwise posted to the main looper, since a Toast needs a looper thread.
 */
package com.prirovik.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prirovik.common.CommonAppContext;

/**
 * Short toasts; may be called from any thread (shown on the main thread).
 */
public class ToastUtil {

    public static void show(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CommonAppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CommonAppContext.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void show(int resId) {
        // An unknown resource id throws Resources.NotFoundException on the caller's thread.
        show(CommonAppContext.getContext().getString(resId));
    }
}
