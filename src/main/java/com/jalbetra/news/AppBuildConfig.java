/*
 * Constants for a release build with debug mode and logging off; Permissions builds its MiPush
 * permission from APPLICATION_ID.
 */
package com.jalbetra.news;

public final class AppBuildConfig {
  public static final boolean DEBUG_MODE = false;
  public static final String APPLICATION_ID = "com.jalbetra.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guanwang";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean ENABLE_LOG = false;
}
