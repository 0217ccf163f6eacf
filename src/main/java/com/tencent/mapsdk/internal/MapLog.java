/*
 * Routes log messages at five levels to one shared Logger held in a static field. Every method
 * reads that field, and when it is null the message and any Throwable are dropped without error,
 * so logging before a Logger is assigned costs only the null check. Each level has four overloads:
 * message only, and message with a Throwable, each with or without a separate leading customTag
 * ahead of the LogTags varargs. Each overload passes its arguments unchanged to the matching
 * Logger method. levelName turns an Android Log priority into a one-letter label.
 */
package com.tencent.mapsdk.internal;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;
import com.tencent.gaya.foundation.api.comps.tools.logger.Logger;

public final class MapLog {

    /**
     * Shared by all threads; volatile makes a newly assigned Logger visible to every caller on its
     * next read. It is public, so it can be set directly as well as through setLogger.
     */
    public static volatile Logger logger = null;

    private static void init() {
    }

    private static void setLogger(final Logger newLogger) {
        // Writes only when the reference differs; passing null clears the logger and turns every
        // call below into a no-op.
        if (logger != newLogger) {
            logger = newLogger;
        }
    }

    /**
     * Verbose goes to logger.v; when no tags are given, Java passes an empty array, not null.
     */
    private static void verbose(final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.v(msg, tags);
        }
    }

    private static void verbose(final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.v(msg, throwable, tags);
        }
    }

    /**
     * customTag reaches the Logger as its own argument, separate from the tags array, and is never
     * merged into it here.
     */
    public static void verbose(final LogTags customTag, final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.v(customTag, msg, tags);
        }
    }

    private static void verbose(final LogTags customTag, final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.v(customTag, msg, throwable, tags);
        }
    }

    public static void debug(final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.d(msg, tags);
        }
    }

    private static void debug(final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.d(msg, throwable, tags);
        }
    }

    public static void debug(final LogTags customTag, final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.d(customTag, msg, tags);
        }
    }

    public static void debug(final LogTags customTag, final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.d(customTag, msg, throwable, tags);
        }
    }

    public static void info(final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.i(msg, tags);
        }
    }

    private static void info(final String msg, final Throwable throwable, final LogTags... tags) {
        if (null != logger) {
            logger.i(msg, throwable, tags);
        }
    }

    public static void info(final LogTags customTag, final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.i(customTag, msg, tags);
        }
    }

    private static void info(final LogTags customTag, final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.i(customTag, msg, throwable, tags);
        }
    }

    /**
     * Warn and error both offer public Throwable overloads, which hand the Throwable to logger.w
     * or logger.e together with the message.
     */
    public static void warn(final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.w(msg, tags);
        }
    }

    public static void warn(final String msg, final Throwable throwable, final LogTags... tags) {
        if (null != logger) {
            logger.w(msg, throwable, tags);
        }
    }

    public static void warn(final LogTags customTag, final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.w(customTag, msg, tags);
        }
    }

    public static void warn(final LogTags customTag, final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.w(customTag, msg, throwable, tags);
        }
    }

    public static void error(final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.e(msg, tags);
        }
    }

    public static void error(final String msg, final Throwable throwable, final LogTags... tags) {
        if (null != logger) {
            logger.e(msg, throwable, tags);
        }
    }

    public static void error(final LogTags customTag, final String msg, final LogTags... tags) {
        if (null != logger) {
            logger.e(customTag, msg, tags);
        }
    }

    public static void error(final LogTags customTag, final String msg, final Throwable throwable,
            final LogTags... tags) {
        if (null != logger) {
            logger.e(customTag, msg, throwable, tags);
        }
    }

    /**
     * Maps an android.util.Log priority constant to a one-letter label; for example Log.WARN gives
     * "W" and Log.ASSERT gives "S".
     */
    private static String levelName(final int level) {
        switch (level) {

            case Log.VERBOSE:
                return "V";

            case Log.DEBUG:
                return "D";

            case Log.INFO:
                return "I";

            case Log.WARN:
                return "W";

            case Log.ERROR:
                return "E";

            case Log.ASSERT:
                return "S";

            // Any value other than the six Log constants, such as 0 or 8, falls through to "-".
            default:
                return "-";
        }
    }
}
