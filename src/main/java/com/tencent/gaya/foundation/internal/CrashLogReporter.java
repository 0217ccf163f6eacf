/*
 * Uploads cached log events in batches on a timed loop. One process-wide instance owns a Handler
 * on the SDK background looper. Each message 0 loads up to BATCH_THRESHOLD events from EventCache,
 * turns them into a JSON body under a logs key, gzips it and posts it through SDKNetwork on a
 * concurrent job. The response is handled back on the handler's looper, where events are deleted
 * on success and the next round is scheduled. start must be called before any round runs, and stop
 * ends the loop. The interval and threshold settings are static and shared.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.gaya.foundation.api.comps.multitask.SDKJobs;
import com.tencent.gaya.foundation.api.comps.multitask.job.JobWorker;
import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.SDKAndroidTools;
import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.tools.Streams;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashLogReporter {

    public static final String TAG = "CLSReport";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile CrashLogReporter sInstance = null;

    public static final String REPORT_URL = "https://collector.example/upload";
    public static final int DEFAULT_TYPE = 0x00000000;

    public volatile boolean reportEnabled = false;
    public volatile boolean started = false;
    public final Handler handler;
    public final EventCache logStore;
    public final SDKJobs jobs;
    public final SDKNetwork network;

    /**
     * The first call's arguments build the instance; later calls return it and ignore their
     * arguments.
     */
    public static CrashLogReporter getInstance(Context appContext, BizContext bizContext) {
        if (null == sInstance) {
            synchronized (CrashLogReporter.class) {
                if (null == sInstance) {

                    sInstance = new CrashLogReporter(appContext, bizContext);
                }
            }
        }

        return sInstance;
    }

    public CrashLogReporter(Context context, BizContext bizContext) {
        this.logStore = EventCache.getInstance(context);

        this.jobs = bizContext.getComponent(SDKJobs.class);
        this.network = bizContext.getComponent(SDKNetwork.class);
        this.handler = new Handler(SDKAndroidTools.getDefBackgroundLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // When reporting is disabled the message is dropped without rescheduling, so the
                // loop stays idle until scheduleDelayed runs again.
                if (!reportEnabled) {
                    return;
                }
                int what = msg.what;
                if (what == 0) {
                    if (ReportComponent.logEnabled)
                        Log.d(TAG, "doReport: scheduled");
                    logStore.loadEvents(BATCH_THRESHOLD, new EventCache.EventsCallback() {
                        @Override
                        public void onEvents(List<LogEvent> events) {
                            if (ReportComponent.logEnabled)
                                Log.d(TAG, "doReport: " + (null == events ? 0 : events.size()));
                            if (null == events) {
                                scheduleNext(0);
                            } else {
                                int size = events.size();
                                // Two or more events are always sent. A single event is sent only
                                // when the round was queued with no delay, as from start;
                                // otherwise it waits for more to accumulate.
                                if (size >= 2) {
                                    sendLogs(events);
                                } else {
                                    if (size != 1) {
                                        scheduleNext(0);
                                    } else {
                                        // 立即触发的上报才发送单条日志
                                        boolean sync = false;
                                        try {
                                            // msg.obj is the Boolean set in scheduleDelayed; a
                                            // null or non-Boolean value throws on the cast or
                                            // unboxing and counts as not immediate.
                                            sync = (boolean) msg.obj;
                                        } catch (Exception e) {
                                            sync = false;
                                        }
                                        if (sync) {
                                            sendLogs(events);
                                        } else {
                                            scheduleNext(0);
                                        }
                                    }
                                }

                            }
                        }
                    });
                }
            }
        };
    }

    // 默认每60秒上报一次，积压达到阈值时改为30秒
    public static long NORMAL_INTERVAL_MS = 60 * 1000L;
    public static long FAST_INTERVAL_MS = 30 * 1000L;
    public static int BATCH_THRESHOLD = 1000;

    public static int getBatchThreshold() {
        return BATCH_THRESHOLD;
    }

    /**
     * getCount is the size of the batch just handled. With a threshold of 1000, a full batch of
     * 1000 schedules the next round after FAST_INTERVAL_MS (30 s by default), and 400 events after
     * NORMAL_INTERVAL_MS (60 s). Nothing is scheduled once stop has cleared started.
     */
    public final void scheduleNext(int getCount) {
        if (started) {
            scheduleDelayed(getCount >= BATCH_THRESHOLD ? FAST_INTERVAL_MS : NORMAL_INTERVAL_MS);
        }
    }

    public void scheduleDelayed(long delayed) {
        // Removing any pending message 0 first keeps at most one round queued.
        handler.removeMessages(0);
        Message m = handler.obtainMessage(0);
        // Only a zero delay marks the round as immediate, which lets a single event be sent.
        m.obj = (0 == delayed) ? Boolean.TRUE : Boolean.FALSE;
        handler.sendMessageDelayed(m, delayed);
    }

    /**
     * The interval and threshold arguments overwrite the static fields, so they apply to every
     * instance; the first round runs at once.
     */
    public void start(boolean enabled, long interval, long fastInterval, int batchThreshold) {
        this.reportEnabled = enabled;
        this.started = true;
        NORMAL_INTERVAL_MS = interval;
        FAST_INTERVAL_MS = fastInterval;
        BATCH_THRESHOLD = batchThreshold;
        scheduleDelayed(0L);
    }

    public void stop() {
        this.started = false;
        handler.removeMessages(0);
    }

    public final void sendLogs(final List<LogEvent> events) {
        String rawJsonString = buildJsonBody(events);
        if (ReportComponent.logEnabled)
            Log.d(TAG, "doReport: rawJsonString = " + rawJsonString);

        Map<String, String> headers = new HashMap<>();
        // compress adds Content-Encoding to headers only when gzip succeeds, so the header matches
        // the body it describes.
        final byte[] body = compress(rawJsonString, headers);
        jobs.newJob(new Callable<NetResponse>() {
            @Override
            public NetResponse call() throws Exception {
                NetRequest r = network.newBuilder()
                        .url(REPORT_URL)
                        .netMethod(NetRequest.NetMethod.POST)
                        .header(headers)
                        .postData(body)
                        .build();
                return r.doRequest(NetRequest.NetMethod.POST);
            }
        }).subscribe(new Streams.Callback<NetResponse>() {
            @Override
            public void callback(NetResponse data) {
                // On failure the events stay in the cache and are loaded again next round; either
                // way the next delay is chosen from this batch's size.
                int size = events.size();
                if (data.available()) {
                    logStore.deleteEvents(events);
                    if (ReportComponent.logEnabled)
                        Log.d(TAG, "doReport: succ " + data.getDataBody().dataString() + " @ " + data.getStatusCode());
                } else {
                    if (ReportComponent.logEnabled)
                        Log.d(TAG, "doReport: fail " + data.getDataBody().dataString() + " @ " + data.getStatusCode());
                }
                scheduleNext(size);
            }
        }, handler.getLooper()).postTo(JobWorker.Type.Concurrent);
    }

    public final String buildJsonBody(List<LogEvent> events) {
        JSONObject sendObject = new JSONObject();
        try {
            JSONArray sendArray = new JSONArray();
            for (LogEvent event : events) {
                // Each event's stored JSON string is parsed back into an object, so the array
                // holds nested objects rather than quoted strings; any parse failure makes the
                // method return an empty string.
                JSONObject eventJson = new JSONObject(event.getJson());
                sendArray.put(eventJson);
            }
            sendObject.put("logs", sendArray);
            return sendObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compresses the UTF-8 bytes with gzip; closing the gzip stream before toByteArray writes out
     * the trailer. On any exception the raw bytes are returned and no header is added.
     */
    public final byte[] compress(String data, Map<String, String> outHeader) {
        byte[] bytes = data.getBytes(utf8Charset());
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(bytes);
            gos.close();
            byte[] compressed = bos.toByteArray();
            outHeader.put("Content-Encoding", "gzip");
            if (ReportComponent.logEnabled)
                Log.d(TAG, "gzip: before size=" + bytes.length + "; after size=" + compressed.length);
            return compressed;
        } catch (Exception ex) {
            return bytes; //use default.
        }
    }

    public final Charset utf8Charset() {
        // StandardCharsets exists only from API 19 (KITKAT); older devices look UTF-8 up by name
        // and fall back to the platform default charset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return StandardCharsets.UTF_8;
        } else {
            try {
                return Charset.forName("UTF-8");
            } catch (Exception ex) {
                return Charset.defaultCharset();
            }
        }
    }
}
