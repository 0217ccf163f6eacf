/*
 * Receives log records, each with a level, tag, message and throwable.
 */
package com.tencent.gaya.foundation.internal;

public interface LogSink {
    void log(int level, String tag, String msg, Throwable throwable);
}
