package com.belvovex.businesslayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belvovex.businesslayer";
  public static final String BUILD_TYPE = "release";
  public static final String SOUQ_PROD_APP_ID = "YOUR_APP_ID";
  public static final String SOUQ_PROD_APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
  public static final String SOUQ_APP_ID = "YOUR_APP_ID";
  public static final String SOUQ_APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";
  public static final String HASH_KEY = "YOUR_HASH_KEY";
  public static final String HASH_KEY_V1 = "YOUR_HASH_KEY_V1";
  public static final String HASH_KEY_V2 = "";
  public static final String IDENT = "YOUR_IDENT";
  public static final boolean IS_PRODUCTION = true;
  public static final int VERSION_CODE = 221;
  public static final String VERSION_NAME = "4.70";
}
