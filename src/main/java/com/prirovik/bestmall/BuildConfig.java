package com.prirovik.bestmall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prirovik.bestmall";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String HOST = "https://www.shop.example";
  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "2.0.6";
}
