/*
 * Build-time constants for the jobs module, mirroring FoundationInfo: commit, package name,
 * version name, build type and debug flag.
 */
package com.tencent.gaya.foundation.internal;

public final class JobsInfo {
    public static final String COMMIT_ID = "07a0862";
    public static final String JOBS_PACKAGE = "com.tencent.gaya.foundation.jobs";
    public static final String VERSION_NAME = "0.8.0";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
