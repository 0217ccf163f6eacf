/*
 * Compile-time constants for a library build: package name, release build type with debugging off,
 * lite flavor, version name and commit hash.
 */
package com.tencent.gaya.foundation.internal;

public final class ShellBuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.gaya.shell.foundation";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "lite";
    public static final String VERSION_NAME = "0.8.0";
    public static final String GIT_HASH = "07a0862";
}
