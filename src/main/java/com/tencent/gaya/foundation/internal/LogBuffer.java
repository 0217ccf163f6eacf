/*
 * Keeps the most recent formatted log lines in memory. writeLog timestamps and tags a line on the
 * caller's thread and posts it to a shared Handler, whose thread appends it under lock to a
 * bounded list. exportLogs copies the lines newest first and passes them to LogDumper.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

public class LogBuffer {

    /**
     * Static and created once by whichever instance is constructed first, on a new thread or on
     * the given Looper; later instances reuse it, and each message names the instance that wrote
     * it.
     */
    public static Handler handler;

    public final Object lock = new Object();

    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.CHINA);

    public int maxLines = 3000;

    public final LinkedList<String> lines;

    public LogBuffer() {
        this.lines = new LinkedList<>();

        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("open_c_log");
            handlerThread.start();
            handler = new LogHandler(handlerThread.getLooper());
        }
    }

    public LogBuffer(Looper looper) {
        this.lines = new LinkedList<>();

        if (handler == null) {
            handler = new LogHandler(looper);
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public final void appendLine(String line) {
        synchronized (lock) {
            lines.offerLast(line);
            while (lines.size() > maxLines) {
                lines.removeFirst();
            }
        }
    }

    public void writeLog(String tag, String msg) {
        String timestamp;
        synchronized (timestampFormat) {
            timestamp = timestampFormat.format(new Date());
        }
        String line = String.format("[%s][%s]%s", timestamp, tag, msg);
        Message.obtain(handler, 0, new Object[]{this, line}).sendToTarget();
    }

    public byte[] exportLogs() {
        ArrayList<String> exported = new ArrayList<>();

        synchronized (lock) {
            // Walks backwards from the end under the lock, so the export is newest first;
            // LogDumper runs only after the lock is released.
            ListIterator<String> iterator = lines.listIterator(lines.size());
            while (iterator.hasPrevious()) {
                exported.add(iterator.previous());
            }
        }

        return LogDumper.dumpLogs(exported);
    }

    public class LogHandler extends Handler {

        public LogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the what code writeLog posts with; other messages are ignored.
            if (msg.what == 0) {
                Object[] written = (Object[]) msg.obj;
                dispatchLine((LogBuffer) written[0], (String) written[1]);
            }
        }
    }

    public static void dispatchLine(LogBuffer buffer, String log) {
        buffer.appendLine(log);
    }
}
