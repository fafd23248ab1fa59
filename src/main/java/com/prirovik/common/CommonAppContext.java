/*
 * Stores the Application in a static field during onCreate and tracks the latest created or
 * resumed activity through lifecycle callbacks. The activity is held by a weak reference, so
 * tracking it does not keep it alive. The reference is dropped when that activity is destroyed.
 * getInstance and getContext return null before onCreate runs.
 */
package com.prirovik.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base Application: gives the context to static helpers and keeps the activity on top, over which
 * the loading popup is shown.
 */
public class CommonAppContext extends Application {
    private static CommonAppContext sInstance;
    private static WeakReference<Activity> sTopActivity;

    @Override
    public void onCreate() {
        // Set before super.onCreate so that anything reached from there can already use
        // getContext.
        sInstance = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the tracked one; destroying a lower
                // activity leaves it alone. After clearing, getTopActivity returns null until
                // another activity is created or resumed.
                if (getTopActivity() == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    public static CommonAppContext getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * The activity created or resumed last and not yet destroyed, or null.
     */
    public static Activity getTopActivity() {
        return sTopActivity == null ? null : sTopActivity.get();
    }
}
