/*
 * Relative path fragments for storage folders, grouped as constants.
 */
package com.tencent.gaya.foundation.internal;

public interface PathConstants {

    /**
     * These top-level fragments carry a leading slash so they can be appended directly to a base
     * path.
     */
    String tempDir = "/Temp";
    String dataDir = "/Data";
    String logDir = "/Log";
    String downloadDir = "/Download";

    /**
     * Paths relative to a storage root without a leading slash; logsPath resolves to files/logs
     * and dataPath to files/data.
     */
    interface StoragePathConstants {
        /**
         * 默认数据存储路径定义
         */
        public static final String filesPath = "files";
        /**
         * 日志
         */
        public static final String logsPath = filesPath + "/logs";
        /**
         * 数据.
         */
        public static final String dataPath = filesPath + "/data";
    }

    /**
     * logFilesPath holds the same value as StoragePathConstants.logsPath, files/logs.
     */
    interface LogPathConstants {
        /**
         * 默认数据存储路径定义
         */
        public static final String filesPath = "files";
        /**
         * 日志
         */
        public static final String logFilesPath = filesPath + "/logs";
    }
}
