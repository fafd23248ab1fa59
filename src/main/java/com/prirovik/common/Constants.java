/*
 * Shared constant type codes, keys and request codes used across the app; 9001 and 9004 to 9006
 * are plain integer codes.
 */
package com.prirovik.common;

public class Constants {


    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;



    public static final String BANNER = "banner";
    public static final String SEARCH = "search";
    public static final String ZHANGHAO ="zhanghao";

    //登录的Key
    public static final String KEY_USER_INFO = "key_user_info";

    public static final int ACTION_LOGIN = 9001;

    public static final int MAININDEX = 9004;//首页
    public static final int CART = 9005;//购物车
    public static final int ORDER = 9006;//订单中心

}
