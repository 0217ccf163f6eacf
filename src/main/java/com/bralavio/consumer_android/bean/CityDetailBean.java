/*
 * Holds a status code, a message and two lists of points, one per area. Each point is a pair of
 * double coordinates read through getters.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of city/getCityDetails: the free-area and far-area polygons of a city.
 */
public class CityDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The two lists use separate point types with identical lat and lng fields, so code that
         * reads one list cannot take the other's items without converting them.
         */
        private List<FreeAreaCoordinateArrayBean> free_area_coordinate_array;
        private List<FarAreaCoordinateArrayBean> far_area_coordinate_array;

        public List<FreeAreaCoordinateArrayBean> getFree_area_coordinate_array() {
            return free_area_coordinate_array;
        }

        public List<FarAreaCoordinateArrayBean> getFar_area_coordinate_array() {
            return far_area_coordinate_array;
        }

        public static class FreeAreaCoordinateArrayBean {
            /**
             * A double field reads 0 when never assigned, so a point at 0,0 cannot be told apart
             * from one that was never set.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        public static class FarAreaCoordinateArrayBean {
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
