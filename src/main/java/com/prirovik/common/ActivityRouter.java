/*
 * Starts activities from their fully qualified class name, turning the name into a Class with
 * Class.forName, so callers need no compile-time reference to the target. Every method that
 * resolves a name wraps ClassNotFoundException in a RuntimeException, so a wrong name fails loudly
 * at the call site.
 */
package com.prirovik.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityRouter {

    /**
     * Class names meant for the string-based methods below; each must match a real activity class
     * including its package, or forName throws.
     */
    public interface Mall {
        String MALL_MAIN = "com.example.mall.activity.MallMain";
        String MALL_LOGIN= "com.example.mall.activity.MallLogin";
        String MALL_GoodsDetails= "com.example.mall.activity.GoodsDetails";

    }
    /**
     * @param context 上下文
     * @param className 要跳转的class类名
     */
    public static void toPoint(Context context, String className) {
        context.startActivity(getIntent(context, className));
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * @param className 类名
     * @param context   上下文
     * @return 返回Intent
     */
    public static Intent getIntent(Context context, String className) {
        try {
            // forName needs the package-qualified name; a simple name such as "MallMain" is not
            // found.
            Class<?> toClass = Class.forName(className);
            return new Intent(context, toClass);

        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @param context   上下文
     * @param className 类名  这里需要完整的包名 因此这里用了 类名全称
     */
    public static void startActivity(Context context, String className) {
        try {
            Class toClass = Class.forName(className);
            Intent mainIntent = new Intent(context, toClass);
            context.startActivity(mainIntent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * requestCode is returned to the calling activity's onActivityResult, letting it tell this
     * launch apart from others.
     */
    public static void startActivityForResult(Activity activity, String className, int requestCode) {
        try {
            Class toClass = Class.forName(className);
            Intent mainIntent = new Intent(activity, toClass);
            activity.startActivityForResult(mainIntent, requestCode);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
