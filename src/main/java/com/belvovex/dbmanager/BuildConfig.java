package com.belvovex.dbmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belvovex.dbmanager";
  public static final String BUILD_TYPE = "release";
  public static final String DATABASE_NAME = "Souq.sqlite";
  public static final int DATABASE_VERSION = 19;
  public static final String VERSION_NAME = "4.70";
  public static final int VERSION_CODE = 221;
}
