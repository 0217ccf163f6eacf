/*
 * Compile-time constants describing a library build: package name, release build type with
 * debugging off, version name and commit hash.
 */
package com.tencent.gaya.foundation.internal;

public final class BeaconBuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.thirdparty.beacon";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "0.8.0";
    public static final String GIT_HASH = "07a0862";
}
