/*
 * Holds one log event with its metadata and a JSON text form that is fixed at construction. The
 * JSON is either supplied by the caller or built from the name, time, type, biz type and two
 * string maps. LogEventBuilder gathers those maps and always produces events with priority and
 * sample rate 0. create takes prebuilt JSON together with an explicit priority and sample rate.
 */
package com.tencent.gaya.foundation.internal;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogEvent {
    public final String name;
    public final long time;
    public final String type;
    public final String json;
    public final String bizType;
    public final int priority;
    public final int sampleRate;

    public LogEvent(String name, long time, String type, String bizType, Map<String, String> params, Map<String, String> data,
            int priority, int sampleRate, String json) {
        this.priority = priority;
        this.sampleRate = sampleRate;
        this.name = name;
        this.time = time;
        this.type = type;
        this.bizType = bizType;
        // The metadata fields are assigned first because buildJson reads them; a null or empty
        // json triggers that build.
        if (!TextUtils.isEmpty(json)) {
            this.json = json;
        } else {
            this.json = buildJson(params, data);
        }
    }

    public static LogEventBuilder newBuilder(String name, long time, String type, String bizType) {
        return new LogEvent.LogEventBuilder(name, time, type, bizType);
    }

    public static LogEvent create(String name, long time, String type, String bizType,
            int priority, int sampleRate, String json) {
        // Null maps are passed here, so with an empty json buildJson stops at the first map and
        // keeps only the four metadata keys.
        return new LogEvent(name, time, type, bizType, null,
                null, priority, sampleRate, json);
    }

    public String getName() {
        return name;
    }

    public String getBizType() {
        return bizType;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    /**
     * Builds an object with name, time, type, biz_type, params and data. For example, a builder
     * event named click at time 100 with param a=1 gives params {"a":"1"} and an empty data
     * object.
     */
    public final String buildJson(Map<String, String> params, Map<String, String> data) {
        JSONObject jsonObject = new JSONObject();
        // Any exception, such as a null map, ends filling early; the catch ignores it, and the
        // keys already put are kept.
        try {
            jsonObject.put("name", name);
            jsonObject.put("time", time);
            jsonObject.put("type", type);
            jsonObject.put("biz_type", bizType);
            {
                // Entries are copied into new JSON objects, so later changes to the builder's maps
                // do not alter an event already built.
                JSONObject jsonData = new JSONObject();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    jsonData.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("params", jsonData);
            }
            {
                JSONObject jsonData = new JSONObject();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    jsonData.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("data", jsonData);
            }
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    public int getPriority() {
        return priority;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public String toString() {
        return json;
    }

    /**
     * The builder can be reused: each build creates a new event from the maps' current contents.
     */
    public static class LogEventBuilder {
        public final String name;
        public final long time;
        public final String bizType;
        public final String type;
        public Map<String, String> params;
        public Map<String, String> data;

        public LogEventBuilder(String name, long time, String type, String bizType) {
            this.name = name;
            this.time = time;
            this.type = type;
            this.bizType = bizType;
            this.params = new HashMap<>();
            this.data = new HashMap<>();
        }

        public LogEventBuilder putData(String key, String val) {
            data.put(key, val);
            return this;
        }

        public LogEventBuilder putAllData(Map<String, String> d) {
            data.putAll(d);
            return this;
        }

        public LogEventBuilder putParam(String key, String val) {
            params.put(key, val);
            return this;
        }

        public LogEventBuilder putAllParams(Map<String, String> d) {
            params.putAll(d);
            return this;
        }

        public LogEvent build() {
            // The empty json string makes the constructor build the JSON from the maps.
            return new LogEvent(name, time, type, bizType, params, data, 0, 0, "");
        }
    }
}
