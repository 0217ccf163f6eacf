package com.kc.openset.advertisers.gdt;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.kc.openset.advertisers.gdt";
    public static final String BUILD_TYPE = "release";
    public static final String ADVERTISERS_ADAPTER_VERSION = "4.580.1450.3";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
