package com.velvetro.bjhtipsheet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvetro.bjhtipsheet";
  public static final String BUILD_TYPE = "prod";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "3.1.0";
}
