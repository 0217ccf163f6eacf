/*
 * Supplies a log formatter's record writer and tag, plus one shared millisecond timestamp format.
 */
package com.tencent.gaya.foundation.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface LogFormatter2 {
    SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    LogRecordHolder.LogRecord getWriter();

    String getTag();
}
