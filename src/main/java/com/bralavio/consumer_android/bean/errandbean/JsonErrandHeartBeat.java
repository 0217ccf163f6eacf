/*
 * One rider heartbeat from the socket. The position is held as numbers, ready for a map, while
 * distance and time stay text to be shown as sent.
 */
package com.bralavio.consumer_android.bean.errandbean;

/**
 * Socket message "driverHeartbeatLegwork": the rider's position, distance and time left, and the
 * mode (pt_on_way_order while delivering).
 */
public class JsonErrandHeartBeat {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing value reads as 0.0 rather than null.
         */
        private double lat;
        private double lng;
        private String distance;
        private String time;
        private String heat_beat_mode;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getDistance() {
            return distance;
        }

        public String getTime() {
            return time;
        }

        public String getHeat_beat_mode() {
            return heat_beat_mode;
        }
    }
}
