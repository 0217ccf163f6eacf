/*
 * Compile-time constants for the logger package build: package name, build type, debug flag,
 * commit hash and version name.
 */
package com.tencent.gaya.foundation.internal;

/**
 * 构建参数
 */
public final class LoggerBuildInfo {
    public static final String PACKAGE_NAME = "com.tencent.gaya.foundation.logger";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GIT_HASH = "07a0862";
    public static final String VERSION_NAME = "0.8.0";
}
