/*
 * Mirrors a reconnect message in three parts under data: the order's status, the driver's details
 * and the trip's coordinates. Each level is a nested static class read through getters only, and
 * the top level holds nothing but data.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Socket message after the passenger reconnects to a running trip: order status, driver and the
 * track so far (posted on EventBus, read by OrderOnGoingActivity).
 */
public class ConsumerRelinkBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DetailsBean details;
        private DriverDetailsBean driver_details;
        private OrderSynchronizationBean order_synchronization;

        public DetailsBean getDetails() {
            return details;
        }

        public DriverDetailsBean getDriver_details() {
            return driver_details;
        }

        public OrderSynchronizationBean getOrder_synchronization() {
            return order_synchronization;
        }

        /**
         * The status sits one level down, as two Strings named alias and val.
         */
        public static class DetailsBean {
            private StatusBean status;

            public StatusBean getStatus() {
                return status;
            }

            public static class StatusBean {
                private String alias;
                private String val;

                public String getAlias() {
                    return alias;
                }

                public String getVal() {
                    return val;
                }
            }
        }

        /**
         * Has the same five fields as DriverLinkBean.DataBean but is a separate type, so moving
         * driver details between the two messages needs copying field by field.
         */
        public static class DriverDetailsBean {
            private String driver_code;
            private String driver_time;
            private String name;
            private String phone;
            /**
             * star_point and driver_time stay Strings, as they do in the other driver messages.
             */
            private String star_point;

            public String getDriver_code() {
                return driver_code;
            }

            public String getDriver_time() {
                return driver_time;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getStar_point() {
                return star_point;
            }
        }

        /**
         * The track is a list of points plus a separate coordinate_last object of the same shape.
         * Both use doubles.
         */
        public static class OrderSynchronizationBean {
            private List<CoordinateBean> coordinate;
            private CoordinateLastBean coordinate_last;

            public List<CoordinateBean> getCoordinate() {
                return coordinate;
            }

            public CoordinateLastBean getCoordinate_last() {
                return coordinate_last;
            }

            /**
             * CoordinateBean and CoordinateLastBean share their fields but are separate types, so
             * adding coordinate_last to the list needs a new CoordinateBean.
             */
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

            public static class CoordinateLastBean {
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
