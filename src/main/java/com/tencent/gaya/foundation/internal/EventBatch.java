/*
 * Collects log reports in memory for one upload target given by host and path. Common device and
 * SDK fields are held in one LogReportInfo, which event builders start from. Callers add events,
 * check hasEvents or isFull, drain a batch of at most MAX_BATCH_SIZE, and serialise it with
 * toJsonBytes for the URL from buildUrl.
 */
package com.tencent.gaya.foundation.internal;

import android.net.Uri;
import android.util.Log;

import com.tencent.gaya.framework.tools.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventBatch {

    public static final int MAX_BATCH_SIZE = 64;

    public final String host;
    public final String path;
    public final LogReport.LogReportInfo commonInfo;
    public final LinkedList<LogReport> eventQueue = new LinkedList<>();
    public boolean debugEnabled;

    /**
     * Arguments are copied into commonInfo as they stand; osVersion fills osName and apkName fills
     * platform.
     */
    public EventBatch(String host, String path, String appKey,
                String backupKey,
                String pid,
                String backupPid,
                String hardwareModel,
                String suid,
                String osVersion,
                String platformSdkVersion,
                String sdkVersion,
                String apkName
    ) {
        this.host = host;
        this.path = path;
        this.commonInfo = new LogReport.LogReportInfo();
        this.commonInfo.appKey = appKey;
        this.commonInfo.backupKey = backupKey;
        this.commonInfo.pid = pid;
        this.commonInfo.backupPid = backupPid;
        this.commonInfo.hardwareModel = hardwareModel;
        this.commonInfo.suid = suid;
        this.commonInfo.osName = osVersion;
        this.commonInfo.platformSdkVersion = platformSdkVersion;
        this.commonInfo.sdkVersion = sdkVersion;
        this.commonInfo.platform = apkName;
    }

    public void addEvent(LogReport event) {
        // Null events are skipped, so addEvents accepts lists that contain nulls.
        if (event == null) {
            return;
        }
        if (this.debugEnabled) {
            Log.d("f0", "addEventQueue :" + event.getJson());
        }
        this.eventQueue.add(event);
    }

    public void addEvents(List<LogReport> events) {
        for (LogReport e : events) {
            addEvent(e);
        }
    }

    public void setDebug(boolean action) {
        this.debugEnabled = action;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(path);
    }

    public String buildUrl() {
        return new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path(path)
                .toString();
    }

    public byte[] toJsonBytes(List<LogReport> events) {

        JSONObject sendObject = new JSONObject();
        JSONArray sendArray = new JSONArray();
        try {
            for (LogReport e : events) {
                sendArray.put(e.getJson());
            }
            // Events are wrapped under a single logs key, the same body layout CrashLogReporter
            // sends.
            sendObject.put("logs", sendArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = sendObject.toString();

        if (this.debugEnabled) {
            Log.d("f0", "eventQueueToArrayBytes :" + jsonStr);
        }

        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 is unsupported; callers then get an empty body.
        return new byte[0];
    }

    public boolean hasEvents() {
        return !this.eventQueue.isEmpty();
    }

    public boolean isFull() {
        // True at 64 or more queued events, which is also the most that drainEvents takes.
        return this.eventQueue.size() >= MAX_BATCH_SIZE;
    }

    public LogReport.LogReportBuilder createEventTemplate() {
        // Every builder made here is given this batch's commonInfo, so all templates start from
        // the same shared fields.
        return new LogReport.LogReportBuilder(commonInfo);
    }

    public List<LogReport> drainEvents() {
        List<LogReport> drainedEvents = new ArrayList<>();
        // pollLast takes events newest first: with 70 queued, the 64 most recently added are
        // returned, with the latest at index 0.
        while (drainedEvents.size() < MAX_BATCH_SIZE && !this.eventQueue.isEmpty()) {
            drainedEvents.add(this.eventQueue.pollLast());
        }
        this.eventQueue.clear();
        return drainedEvents;
    }
}
