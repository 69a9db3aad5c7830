package com.xw.changba.bus;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.xw.changba.bus";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_URL = "http://203.0.113.10:49718/ia.bus.api/";

  public static final String BASE_URL_PREFIX = "http://203.0.113.10:49718/";
  public static final String BASE_URL_HEB = "http://203.0.113.10:18057/";

  public static final String WX_PAY_MAR_ID = "200402";
}
