package com.prirovik.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonUtils {
    private static Gson sMapGson;

    /**
     * A Gson that keeps whole numbers in maps and lists as Long instead of Double.
     */
    public static Gson getMapGson() {
        if (sMapGson == null) {
            sMapGson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        }
        return sMapGson;
    }
}
