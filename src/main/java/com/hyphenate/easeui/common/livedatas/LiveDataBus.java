/*
 * Keeps one MutableLiveData per string key inside a process-wide singleton, so every caller that
 * uses the same key shares the same channel.
 */
package com.hyphenate.easeui.common.livedatas;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event channels: one MutableLiveData per key, created on first use.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key) {
        MutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            bus.put(key, data);
        }
        // The cast to T is unchecked, so all callers of one key must agree on the value type.
        return (MutableLiveData<T>) (MutableLiveData<?>) data;
    }
}
