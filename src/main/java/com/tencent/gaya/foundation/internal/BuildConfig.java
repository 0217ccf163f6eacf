package com.tencent.gaya.foundation.internal;

/**
 * 构建配置项
 */
public final class BuildConfig {

    //包名
    public static final String PROTOCOL_PACKAGE = "com.tencent.gaya.foundation.protocol";
    //构建类型
    public static final String BUILD_TYPE = "release";
    //版本名
    public static final String VERSION_NAME = "0.8.0";
    //Commit Id
    public static final String COMMIT_ID = "07a0862";
    //是否是debug构建
    public static final boolean DEBUG = false;
}
