/*
 * Holds one request path constant that starts with a slash and names no host.
 */
package com.hyphenate.easeui.utils;

public class ImHttpUtil {
    /**
    商城获取头像接口
     */
    public static final String GETHEADPIC ="/api/login/getHeadPic";

}
