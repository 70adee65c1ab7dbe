package com.mobile.auth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobile.auth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nolog";
  public static final int VERSION_CODE = 271;
  public static final String VERSION_NAME = "2.7.1";
  public static final boolean NETWORK_TYPE = false;
  public static final String MTL_BUILD_ID = "12414453";
  public static final String AUTH_SDK_COMMIT_ID = "72621e4";
  public static final String COMMON_MODULE_COMMIT_ID = "dcdbcb3";
}
