package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.logger.LogBrief;

import java.io.File;

/**
 * 日志文件处理器.
 */
public interface LogFileManager {

    LogBrief getBrief();

    /**
     * 当新日志文件产生时使用.
     *
     * @param file 新的日志文件.
     */
    void addFile(File file);

    /**
     * 当日志文件被删除时使用.
     *
     * @param file 被删除的日志文件.
     */
    void removeFile(File file);

    /**
     * 当日志文件移动时使用.
     *
     * @param file 移动前的日志文件.
     */
    void moveFile(File file);

    /**
     * 当复制日志文件时使用.
     *
     * @param file 复制的日志文件.
     */
    void copyFile(File file);

    /**
     * 释放资源.
     */
    void release();
}
