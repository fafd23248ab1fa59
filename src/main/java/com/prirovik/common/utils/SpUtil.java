/*
 * Reads and writes string and boolean values in one private SharedPreferences file named
 * "SharedPreferences", fetched again from the application context on each call. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.prirovik.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirovik.common.CommonAppContext;

import java.util.Map;

/**
 * The app's settings in SharedPreferences.
 */
public class SpUtil {
    private static final String SP_NAME = "SharedPreferences";
    private static SpUtil sInstance;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return CommonAppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // An absent key and a stored empty string both give "".
        return sp().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The values of the keys, in key order ("" for a key never written).
     */
    public String[] getMultiStringValue(String... keys) {
        SharedPreferences sp = sp();
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = sp.getString(keys[i], "");
        }
        return values;
    }

    public void setMultiStringValue(Map<String, String> map) {
        // One editor serves the whole map, so all entries are applied together; a null map throws
        // NullPointerException.
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * True for a key never written.
     */
    public boolean getBooleanValue(String key) {
        // Defaults to true, so a flag reads as set until false is written.
        return sp().getBoolean(key, true);
    }

    public void setBooleanValue(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void removeValue(String... keys) {
        // With no keys, an empty edit is applied and nothing changes.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
