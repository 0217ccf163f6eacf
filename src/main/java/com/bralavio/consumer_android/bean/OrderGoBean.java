/*
 * The values are nested three levels deep (data, then order_synchronization, then the values), so
 * each level must be null-checked before it is read.
 */
package com.bralavio.consumer_android.bean;

/**
 * Socket message during the trip: fare, distance (m) and duration (s) so far, and the car's last
 * position. The numbers come as strings.
 */
public class OrderGoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OrderSynchronizationBean order_synchronization;

        public OrderSynchronizationBean getOrder_synchronization() {
            return order_synchronization;
        }

        public static class OrderSynchronizationBean {
            /**
             * Parse these strings before doing arithmetic, e.g. on_way_distance "2500" is 2.5 km
             * and on_way_duration "300" is 5 minutes.
             */
            private String amount;
            private String on_way_distance;
            private String on_way_duration;
            private CoordinateLastBean coordinate_last;

            public String getAmount() {
                return amount;
            }

            public String getOn_way_distance() {
                return on_way_distance;
            }

            public String getOn_way_duration() {
                return on_way_duration;
            }

            public CoordinateLastBean getCoordinate_last() {
                return coordinate_last;
            }

            public static class CoordinateLastBean {
                /**
                 * Unlike the string fields, the position is two doubles that default to 0.0 when
                 * absent, and 0.0, 0.0 is a valid map point, not a missing one.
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
        }
    }
}
