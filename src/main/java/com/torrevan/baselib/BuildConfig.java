package com.torrevan.baselib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.torrevan.baselib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 209;
  public static final String VERSION_NAME = "2.0.9";
  public static final boolean IS_DEBUG = false;
  public static final boolean isGrayVersion = true;
  public static final String sdkBuildNo = "";
  public static final String sdkVersion = "2.0.9";
  public static final String LOG_TEST_HOST = "https://track.example";
  public static final String PRE_ORDER_BACKUP_HOST = "https://preorder-backup.example";
  public static final String LOG_RELEASE_HOST = "https://track.example";
  public static final String PRE_ORDER_TEST_HOST = "";
  public static final String PRE_ORDER_RELEASE_HOST = "";
  public static final String SDK_BACKUP_HOST = "";
  public static final String SDK_DEV_HOST = "";
  public static final String LOG_DEV_HOST = "https://track.example";
  public static final String SDK_RELEASE_HOST = "";
  public static final String SDK_TEST_HOST = "https://sdktest.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.torrevan.baselib";
}
