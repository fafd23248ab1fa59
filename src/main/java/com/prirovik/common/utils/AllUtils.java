package com.prirovik.common.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AllUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A unix time in seconds as "yyyy-MM-dd HH:mm:ss"; text that is not a number is kept as it is.
     */
    public static String settimeNYRSFNM(String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Dims (e.g. 0.5f) or restores (1f) the window behind a popup.
     */
    public static void backgroundAlpha(float bgAlpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
    }
}
