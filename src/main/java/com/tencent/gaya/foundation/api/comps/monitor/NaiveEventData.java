/*
 * Holds one monitoring event: a name, a type string, a business type, a time, and two string maps
 * for data and params. Instances are made only through the nested Builder. The static factories
 * preset the type ("crash_info", "log", "monit_info" or "perf_info"), and all of them except
 * logEventBuilder also set the business type. The builder's two maps are handed to the event
 * without copying, so the event's getters return the very maps the builder filled.
 */
package com.tencent.gaya.foundation.api.comps.monitor;

import java.util.HashMap;
import java.util.Map;

public class NaiveEventData implements EventData {

    /**
     * Public, non-final fields: callers can change them after build(), and the getters read them
     * directly.
     */
    public String eventName;

    public String eventType;

    public String eventBizType;

    public long eventTime;

    private Map<String, String> eventData;

    private Map<String, String> eventParams;

    /**
     * Private; Builder.build() is its only caller.
     */
    private NaiveEventData(String aEventName, long aEventTime, String aEventType, String aEventBizType, Map<String, String> aEventParams, Map<String, String> aEventData) {
        eventName = aEventName;
        eventTime = aEventTime;
        eventType = aEventType;
        eventBizType = aEventBizType;
        this.eventParams = aEventParams;
        this.eventData = aEventData;
    }

    public static Builder builder(String name, long time, String type, String bizType) {
        // Only this factory sets the time; the others leave eventTime at 0 unless time() is
        // called.
        return new Builder(name, type).time(time).bizType(bizType);
    }

    public static Builder crashEventBuilder(String eventName, String eventBizType) {
        return new Builder(eventName, "crash_info").bizType(eventBizType);
    }

    /**
     * Leaves eventBizType null unless bizType() is called on the returned builder.
     */
    public static Builder logEventBuilder(String eventName) {
        return new Builder(eventName, "log");
    }

    public static Builder monitEventBuilder(String eventName, String eventBizType) {
        return new Builder(eventName, "monit_info").bizType(eventBizType);
    }

    public static Builder perfEventBuilder(String eventName, String eventBizType) {
        return new Builder(eventName, "perf_info").bizType(eventBizType);
    }

    @Override
    public String getEventBizType() {
        return this.eventBizType;
    }

    @Override
    public Map<String, String> getEventData() {
        // Returns the builder's map, not a copy, so later withData calls on that builder show up
        // here.
        return this.eventData;
    }

    @Override
    public String getEventName() {
        return this.eventName;
    }

    @Override
    public Map<String, String> getEventParams() {
        return this.eventParams;
    }

    @Override
    public long getEventTime() {
        return this.eventTime;
    }

    @Override
    public String getEventType() {
        return this.eventType;
    }

    public static class Builder {

        private final String eventName;

        private final String eventType;

        private String eventBizType;

        private long eventTime;

        private Map<String, String> eventData;

        private Map<String, String> eventParams;

        /**
         * Both maps start empty, so getEventData and getEventParams never return null for a built
         * event.
         */
        private Builder(String eventName, String eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
            eventParams = new HashMap<>();
            eventData = new HashMap<>();
        }

        public Builder bizType(String eventBizType) {
            this.eventBizType = eventBizType;
            return this;
        }

        /**
         * Each call makes a new event but gives it the same two maps, so events built from one
         * builder share their data and params.
         */
        public NaiveEventData build() {
            return new NaiveEventData(eventName, eventTime, eventType, eventBizType, eventParams, eventData);
        }

        public Builder time(long eventTime) {
            this.eventTime = eventTime;
            return this;
        }

        /**
         * A put for an existing key replaces the earlier value, as HashMap does.
         */
        public Builder withData(String key, String value) {
            eventData.put(key, value);
            return this;
        }

        /**
         * putAll throws NullPointerException when given a null map.
         */
        public Builder withData(Map<String, String> data) {
            eventData.putAll(data);
            return this;
        }

        public Builder withParam(String key, String value) {
            eventParams.put(key, value);
            return this;
        }

        public Builder withParam(Map<String, String> params) {
            eventParams.putAll(params);
            return this;
        }
    }
}
