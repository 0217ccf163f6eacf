/*
 * Holds one position update under data: a coordinate object of doubles, plus an integer distance
 * and an integer duration to arrival.
 */
package com.bralavio.consumer_android.bean;

/**
 * Socket message while the driver drives to the passenger: position, metres and seconds to go.
 */
public class DriverGoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CoordinateBean coordinate;
        /**
         * An int reads 0 when never assigned. Example: values of 1500 and 300 mean 1.5 km and 5
         * minutes to go.
         */
        private int go_arrive_distance;
        private int go_arrive_duration;

        public CoordinateBean getCoordinate() {
            return coordinate;
        }

        public int getGo_arrive_distance() {
            return go_arrive_distance;
        }

        public int getGo_arrive_duration() {
            return go_arrive_duration;
        }

        public static class CoordinateBean {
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
}
