package pl.solnolix.px272;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.solnolix.px272.pxm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pxm";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.5.1";
  public static final int brand_id = 0;
}
