/*
 * Error-level logs under one tag; null messages print as "null".
 */
package com.prirovik.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "bestmall";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
