package com.norratia.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norratia.iess.app.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2025012402;
  public static final String VERSION_NAME = "3.3.1";
}
