package com.sybenix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.dordatro.sybenix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "newtrino";
  public static final int VERSION_CODE = 18182368;
  public static final String VERSION_NAME = "";
  public static final String CODEPUSH_KEY = "";
}
