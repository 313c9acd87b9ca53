package org.zalvobex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.zalvobex.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sideload";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.50.1";
  public static final boolean SELF_UPDATE = true;
  public static final String API_BASE_URL = "https://api.board-app.example/";
}
