package com.solmevia.push.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.solmevia.push.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String sdkVersionName = "1.0.0";
}
