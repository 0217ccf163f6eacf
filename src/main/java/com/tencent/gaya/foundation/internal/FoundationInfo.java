/*
 * Build-time constants that identify this foundation module's build: commit, package name, version
 * name, build type and debug flag.
 */
package com.tencent.gaya.foundation.internal;

public final class FoundationInfo {
    public static final String COMMIT_ID = "07a0862";
    public static final String INFO_PACKAGE = "com.tencent.gaya.foundation.info";
    public static final String VERSION_NAME = "0.8.0";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
