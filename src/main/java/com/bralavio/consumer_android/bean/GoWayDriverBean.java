package com.bralavio.consumer_android.bean;

/**
 * Socket message when the driver sets out: a notice and the driver's position.
 */
public class GoWayDriverBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
