/*
 * Writes tagged log lines to logcat and, optionally, to standard output; nothing is written when
 * the logger is disabled. Tags become a "#NAME " prefix before the message. When a throwable is
 * given, it selects the level-specific Log method.
 */
package com.tencent.gaya.foundation.internal;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.logger.LogTags;

public class Logger2 {

    public final boolean enabled;
    public final boolean printToConsole;

    public Logger2(boolean enabled, boolean printToConsole) {
        this.enabled = enabled;
        this.printToConsole = printToConsole;
    }

    public final String buildMessage(String message, LogTags... tags) {
        StringBuilder msg = new StringBuilder();
        // Tags with empty names are skipped; a single tag named NET on the message ok gives "#NET
        // ok".
        for (LogTags logTag : tags) {
            if (!TextUtils.isEmpty(logTag.name())) {
                msg.append("#").append(logTag.name()).append(" ");
            }
        }
        msg.append(message);
        return msg.toString();
    }

    public void log(int level, String tag, String message, Throwable error,
                    LogTags... logTags) {
        if (!enabled) {
            return;
        }
        message = buildMessage(message, logTags);
        if (error != null) {
            // An unknown level combined with an error writes nothing to logcat, but the console
            // copy below is still printed.
            switch (level) {
                case Log.INFO:
                    Log.i(tag, message, error);
                    break;
                case Log.WARN:
                    Log.w(tag, message, error);
                    break;
                case Log.ERROR:
                    Log.e(tag, message, error);
                    break;
                case Log.DEBUG:
                    Log.d(tag, message, error);
                    break;
                case Log.VERBOSE:
                    Log.v(tag, message, error);
                    break;
                case Log.ASSERT:
                    Log.wtf(tag, message, error);
                    break;
                default:
                    break;
            }
        } else {
            // Without an error, Log.println takes the level number directly.
            Log.println(level, tag, message);
        }
        if (this.printToConsole) {
            // Console lines read [tag]:message, with " [error]:" and the throwable's message
            // appended when there is an error.
            String logContent = error != null ? message + " [error]:" + error.getMessage() : message;
            System.out.println("[" + tag + "]:" + logContent);
        }
    }
}
