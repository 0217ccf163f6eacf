/*
 * Maps only code and data.timestamp; Gson ignores any other keys.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of system/systemTimestamp: the server time in seconds.
 */
public class TimestampBeam {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Convert to milliseconds in long arithmetic, as timestamp * 1000L; timestamp * 1000 in
         * int overflows for any value above 2147483.
         */
        private int timestamp;

        public int getTimestamp() {
            return timestamp;
        }
    }
}
