package com.kc.openset.advertisers.sg;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.kc.openset.advertisers.sg";
    public static final String BUILD_TYPE = "release";
    public static final String ADVERTISERS_ADAPTER_VERSION = "4.19.1.2";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
