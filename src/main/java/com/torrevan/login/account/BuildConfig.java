package com.torrevan.login.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torrevan.login.account";
  @Deprecated
  public static final String APPLICATION_ID = "com.torrevan.login.account";
  public static final String BUILD_TYPE = "release";
  public static final String packageName = "com.cmge.snkfz.gp";
  public static final String sdkBuildNo = "202304191713";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 209;
  public static final String VERSION_NAME = "2.0.9";
}
