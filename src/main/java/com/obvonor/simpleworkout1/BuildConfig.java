package com.obvonor.simpleworkout1;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obvonor.simpleworkout1";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.14";
  public static final String BUILD_DATE = "2022-02-04";
  public static final int REVISION = 28;
}
