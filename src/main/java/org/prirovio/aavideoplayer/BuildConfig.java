package org.prirovio.aavideoplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.prirovio.aavideoplayer";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.45";
  public static final int VERSION_CODE = 44;
}
