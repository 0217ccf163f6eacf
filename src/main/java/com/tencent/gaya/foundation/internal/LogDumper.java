/*
 * Packs a list of log lines into one payload under MAX_BYTES. It gzips newline-joined lines, and
 * if the result is still too large it retries up to MAX_RETRIES times with fewer lines, scaled
 * from the observed size. If compression throws or every retry stays too large, it falls back to
 * uncompressed bytes cut off near RATIO of the limit.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.bugly.library.BuglyCustomLog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class LogDumper {
    // 最大日志大小，100kB
    public static final int MAX_BYTES = 100 * 1024;
    public static final int MAX_RETRIES = 3;
    /**
     * Fraction of MAX_BYTES at which writing stops early: 0.8 × 102400 = 81920 bytes.
     */
    public static final float RATIO = 0.8f;
    /**
     * Extra fraction subtracted per retry, so attempt i trims (i+1) × 0.08 beyond the plain size
     * ratio.
     */
    public static final float STEP = 0.08f;

    public static byte[] dumpLogs(List<String> rawLogs) {
        int start = rawLogs.size();

        // 尝试压缩
        for (int i = 0; i < MAX_RETRIES; ++i) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
                GZIPOutputStream gzipOS = new GZIPOutputStream(stream);
                int count = 0;
                for (int j = 0; j < start; ++j) {
                    gzipOS.write((rawLogs.get(j) + "\n").getBytes());
                    ++count;
                    // Size is checked only every 200 lines. stream.size() counts only compressed
                    // bytes the deflater has already emitted, not input still buffered inside it,
                    // so the cut-off point is approximate.
                    if (count % 200 == 0) {
                        if (stream.size() > RATIO * MAX_BYTES) {
                            break;
                        }
                    }
                }
                gzipOS.close();
                byte[] gzipped = stream.toByteArray();

                stream.close();

                if (gzipped.length < MAX_BYTES) {
                    return gzipped;
                }
                // 压缩后仍然太大，按比例减少写入的条数
                start = (int) ((MAX_BYTES / (double) gzipped.length - (i + 1) * STEP) * count);
            } catch (Exception ex) {
                BuglyCustomLog.e("GayaCrashMonitor", LogFormatter.format("dumpLogs ").append(ex.toString()).toString());
                ex.printStackTrace();
                // Any exception ends the retries and drops to the uncompressed path below.
                break;
            }
        }

        // Fallback: plain newline-joined bytes, stopping once the buffer exceeds 81920 bytes, so
        // the last line written may push it a little past that. If this also throws, an empty
        // array is returned.
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
            for (String log : rawLogs) {
                stream.write((log + "\n").getBytes());
                if (stream.size() > RATIO * MAX_BYTES) {
                    break;
                }
            }
            stream.close();
            return stream.toByteArray();
        } catch (Exception ex) {
            BuglyCustomLog.e("GayaCrashMonitor", LogFormatter.format("dumpLogs2 ").append(ex.toString()).toString());
            ex.printStackTrace();
            return new byte[0];
        }
    }
}
