package com.ke.decoration.ez;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.ke.decoration.ez";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ke.decoration.ez";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "foreman";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
