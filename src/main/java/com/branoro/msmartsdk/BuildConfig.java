package com.branoro.msmartsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.branoro.msmartsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final Boolean IS_USE_HTTPS = true;
  public static final String HTTP_HEAD = "https://";
  public static final String A_SERVER_VERSION = "v1";
  public static final String SLK_VERSION_NAME = "2.1.13";
  public static final int HTTP_TIME_OUT = 10000;
  public static final String BIND_CHECK_SERVER_DOMAIN = "bind-check.vendor.example";
  public static final String BIND_CHECK_SERVER_PORT = "38080";
  public static final String SLK_PRODUCT_DOMAIN = "iot-slk.vendor.example";
  public static final String SLK_DEVELOP_DOMAIN = "iot-lab.vendor.example";
  public static final String SLK_PORT = "38443";
  public static final String SLK_DOMAIN = "iot-slk.vendor.example";
  public static final Boolean isSupportLan = false;
  public static final Boolean isSupportWan = false;
  public static final Boolean isSupportPlugin = false;
}
