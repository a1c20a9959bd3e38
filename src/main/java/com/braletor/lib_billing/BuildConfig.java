package com.braletor.lib_billing;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braletor.lib_billing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencentonline";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "4.7.0";
}
