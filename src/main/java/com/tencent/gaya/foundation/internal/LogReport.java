/*
 * Assembles a log report as JSON and encodes it for upload. LogReportBuilder fills a LogReportInfo
 * model, stamps it with the current time, and converts it with JsonUtils. It then adds each extra
 * model as a nested object under its key. toBytes wraps the single report in a logs array and
 * returns UTF-8 bytes.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.models.JsonModel;
import com.tencent.gaya.foundation.api.comps.models.info.AndroidSystem;
import com.tencent.gaya.framework.annotation.Json;
import com.tencent.gaya.framework.interfaces.IBuilder;
import com.tencent.gaya.framework.tools.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReport {
    public final JSONObject json;

    public LogReport(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public byte[] toBytes() {
        // The body is an object whose logs array holds this report as its only element.
        JSONObject postJson = new JSONObject();
        JSONArray logs = new JSONArray();
        try {
            logs.put(json);
            postJson.put("logs", logs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postJsonStr = postJson.toString();
        byte[] postBytes;
        try {
            postBytes = postJsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure yields an empty body instead of an exception.
            postBytes = new byte[0];
        }
        return postBytes;
    }

    public static class LogReportBuilder implements IBuilder<LogReport> {

        /**
         * The info object is not copied: setNetworkType writes into the caller's object, and build
         * sets its timestamp.
         */
        public final LogReportInfo info;
        public Map<String, JsonModel> extras;

        public LogReportBuilder(LogReportInfo info) {
            this.info = info;
        }

        public LogReportBuilder setNetworkType(AndroidSystem.NetworkType networkType) {
            // Stores the enum constant's name, so the JSON carries text rather than an ordinal.
            this.info.networkType = networkType.name();
            return this;
        }

        public LogReportBuilder setExtras(Map<String, JsonModel> info) {
            this.extras = info;
            return this;
        }

        @Override
        public LogReport build() {
            // The time is taken at build, so each build call stamps a new value.
            info.timestamp = System.currentTimeMillis();
            JSONObject json = JsonUtils.modelToJson(info);
            Map<String, JsonModel> extras = this.extras;
            if (extras != null) {
                for (Map.Entry<String, JsonModel> e : extras.entrySet()) {
                    JSONObject inner = JsonUtils.modelToJson(e.getValue());
                    try {
                        // An extra whose key equals a key already in the info JSON, such as time,
                        // replaces that value.
                        json.put(e.getKey(), inner);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }
            return new LogReport(json);
        }
    }

    public static class LogReportInfo extends JsonModel {
        @Json(name = "key")
        public String appKey;
        @Json(name = "key2")
        public String backupKey;
        @Json(name = "ver")
        public String sdkVersion;
        @Json(name = "psv")
        public String platformSdkVersion;
        @Json(name = "time")
        public long timestamp;
        @Json(name = "os")
        public String osName;
        @Json(name = "hm")
        public String hardwareModel;
        @Json(name = "pid")
        public String pid;
        @Json(name = "pid2")
        public String backupPid;
        @Json(name = "suid")
        public String suid;
        @Json(name = "pf")
        public String platform;
        @Json(name = "nt")
        public String networkType;
    }
}
