package com.lanralio.dhsnack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cheu.snacks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PROD";
  public static final int VERSION_CODE = 182;
  public static final String VERSION_NAME = "2.6";
  public static final String URL = "https://www2.chp.gov.hk/app/snacksapp/";
}
