package com.braletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean RC = false;
  public static final String APPLICATION_ID = "com.tencent.tmgp.bradedex.tlyz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencentDragonwarriorJavanative";
  public static final String FLAVOR_channel = "tencent";
  public static final String FLAVOR_game = "dragonwarrior";
  public static final String FLAVOR_gametype = "javanative";
  public static final String VENDOR = "tencent";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0";
  public static final String CLASS_NAME = "WXEntryActivity";
  public static final String CLASS_PATH = "com.tencent.tmgp.bradedex.tlyz.wxapi";
  public static final String SUPER_CLASS_NAME = "YSDKWXEntryActivity";
  public static final String SUPER_CLASS_PATH = "com.tencent.ysdk.module.user.impl.wx";
}
