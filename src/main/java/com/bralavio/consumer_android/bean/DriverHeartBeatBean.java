/*
 * Holds one heartbeat message as plain mutable fields: an envelope made of an int fd and the
 * identification, header and msg strings, a DataBeanX payload, and a list of TagBean entries.
 * DataBeanX wraps a mode string, a remarks string and a DataBean. The DataBean carries fare
 * amounts, distances, durations, modes and a timestamp, all kept as strings, plus several lng/lat
 * points and their names. Every getter returns the stored value as is and every setter only
 * assigns it, so nothing is checked, parsed or copied. A field that is never set keeps the Java
 * default of null, 0 or 0.0, and callers must allow for that.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Fields are plain and unsynchronized, and each setter replaces one value on its own, so a
 * half-filled instance is a normal state.
 */
public class DriverHeartBeatBean {

    /**
     * fd is an int, so a value that was never set reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int fd;
    private String identification;
    private String header;
    private String msg;
    /**
     * data stays null until setData is called, so the inner figures, reached through
     * getData().getData(), need a null check at each level.
     */
    private DataBeanX data;
    private List<TagBean> tag;

    public int getFd() {
        return fd;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    /**
     * The list is stored by reference, not copied, so later changes its owner makes to that list
     * show through getTag, and setTag(null) makes getTag return null.
     */
    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    /**
     * Middle layer of the payload, holding one mode string and a remarks string beside the
     * DataBean with the figures; a payload with no inner data leaves getData returning null.
     */
    public static class DataBeanX {
        /**
         * The mode is kept as raw text, and no allowed values are listed or checked here, so any
         * comparison against it is up to the caller.
         */
        private String heat_beat_mode;

        private DataBean data;
        private String remarks;

        public String getHeat_beat_mode() {
            return heat_beat_mode;
        }

        public void setHeat_beat_mode(String heat_beat_mode) {
            this.heat_beat_mode = heat_beat_mode;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Flat record of one trip's figures. Every amount, distance, duration, mode and the
         * timestamp is a String, so any arithmetic needs parsing at the call site, and null or
         * non-numeric text fails there rather than when it is set. In the first half, fields are
         * declared after their accessors; Java resolves members regardless of order, so moving
         * them changes nothing.
         */
        public static class DataBean {
            /**
             * An object with lng and lat; EstimatedPriceBean uses the same name for a plain int,
             * so the two cannot be copied across directly.
             */
            private CoordinateLastBean coordinate_last;

            public  String getFree_area_mode() {
                return free_area_mode;
            }

            public void setFree_area_mode( String free_area_mode) {
                this.free_area_mode = free_area_mode;
            }

            private  String free_area_mode;
            public  String getFree_area_duration() {
                return free_area_duration;
            }

            public void setFree_area_duration( String free_area_duration) {
                this.free_area_duration = free_area_duration;
            }

            private  String free_area_duration;
            public  String getFree_area_distance() {
                return free_area_distance;
            }

            public void setFree_area_distance( String free_area_distance) {
                this.free_area_distance = free_area_distance;
            }

            private  String free_area_distance;
            public  String getOut_time_free_area_distance() {
                return out_time_free_area_distance;
            }

            public void setOut_time_free_area_distance( String out_time_free_area_distance) {
                this.out_time_free_area_distance = out_time_free_area_distance;
            }

            private  String out_time_free_area_distance;
            public  String getUn_free_area_distance() {
                return un_free_area_distance;
            }

            public void setUn_free_area_distance( String un_free_area_distance) {
                this.un_free_area_distance = un_free_area_distance;
            }

            private  String un_free_area_distance;
            public  String getFar_area_mode() {
                return far_area_mode;
            }

            public void setFar_area_mode( String far_area_mode) {
                this.far_area_mode = far_area_mode;
            }

            private  String far_area_mode;

            public  String getOn_way_distance() {
                return on_way_distance;
            }

            public void setOn_way_distance( String on_way_distance) {
                this.on_way_distance = on_way_distance;
            }

            private  String on_way_distance;
            public  String getOn_way_duration() {
                return on_way_duration;
            }

            public void setOn_way_duration( String on_way_duration) {
                this.on_way_duration = on_way_duration;
            }

            private  String on_way_duration;
            public  String getWait_duration() {
                return wait_duration;
            }

            public void setWait_duration( String wait_duration) {
                this.wait_duration = wait_duration;
            }

            private  String wait_duration;

            public  String getWait_mode() {
                return wait_mode;
            }

            public void setWait_mode( String wait_mode) {
                this.wait_mode = wait_mode;
            }

            private  String wait_mode;

            /**
             * The stamp is text, so ordering two stamps means parsing them first; comparing the
             * strings directly goes character by character, which puts "9" after "10".
             */
            public  String getSynchro_time_stamp() {
                return synchro_time_stamp;
            }

            public void setSynchro_time_stamp( String synchro_time_stamp) {
                this.synchro_time_stamp = synchro_time_stamp;
            }

            private  String synchro_time_stamp;
            /**
             * Each amount below is text stored as received, and nothing here computes amount from
             * the parts, so nothing keeps it equal to their sum.
             */
            private String starting_amount;
            private String duration_amount;
            private String distance_amount;
            private String wait_amount;
            private String far_area_amount;
            private String additional_services_amount;
            private String advance_payment_amount;
            private String preferential_amount;
            private String amount;
            /**
             * Each point pairs an object holding lng and lat with a separate *_name string;
             * setting one never touches the other, so a point and its name can fall out of step.
             */
            private OrderGoCoordinateStartBean order_go_coordinate_start;
            private String order_go_coordinate_start_name;
            private String order_go_coordinate_end_name;
            private DriverGoCoordinateStartBean driver_go_coordinate_start;
            private String driver_go_coordinate_start_name;
            private DriverGoCoordinateEndBean driver_go_coordinate_end;
            private String driver_go_coordinate_end_name;
            private DriverTakeCoordinateBean driver_take_coordinate;
            private String driver_take_coordinate_name;
            /**
             * Unlike the other points, the order's end is a wildcard list, so the element type is
             * unknown at compile time and each element must be checked or cast before use.
             */
            private List<?> order_go_coordinate_end;

            public String getStarting_amount() {
                return starting_amount;
            }

            public void setStarting_amount(String starting_amount) {
                this.starting_amount = starting_amount;
            }

            public String getDuration_amount() {
                return duration_amount;
            }

            public void setDuration_amount(String duration_amount) {
                this.duration_amount = duration_amount;
            }

            public String getDistance_amount() {
                return distance_amount;
            }

            public void setDistance_amount(String distance_amount) {
                this.distance_amount = distance_amount;
            }

            public String getWait_amount() {
                return wait_amount;
            }

            public void setWait_amount(String wait_amount) {
                this.wait_amount = wait_amount;
            }

            public String getFar_area_amount() {
                return far_area_amount;
            }

            public void setFar_area_amount(String far_area_amount) {
                this.far_area_amount = far_area_amount;
            }

            public String getAdditional_services_amount() {
                return additional_services_amount;
            }

            public void setAdditional_services_amount(String additional_services_amount) {
                this.additional_services_amount = additional_services_amount;
            }

            public String getAdvance_payment_amount() {
                return advance_payment_amount;
            }

            public void setAdvance_payment_amount(String advance_payment_amount) {
                this.advance_payment_amount = advance_payment_amount;
            }

            public String getPreferential_amount() {
                return preferential_amount;
            }

            public void setPreferential_amount(String preferential_amount) {
                this.preferential_amount = preferential_amount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            /**
             * Returns the stored object itself, so calling setLng or setLat on the result changes
             * this bean's point too.
             */
            public CoordinateLastBean getCoordinate_last() {
                return coordinate_last;
            }

            public void setCoordinate_last(CoordinateLastBean coordinate_last) {
                this.coordinate_last = coordinate_last;
            }



            public OrderGoCoordinateStartBean getOrder_go_coordinate_start() {
                return order_go_coordinate_start;
            }

            public void setOrder_go_coordinate_start(OrderGoCoordinateStartBean order_go_coordinate_start) {
                this.order_go_coordinate_start = order_go_coordinate_start;
            }

            public String getOrder_go_coordinate_start_name() {
                return order_go_coordinate_start_name;
            }

            public void setOrder_go_coordinate_start_name(String order_go_coordinate_start_name) {
                this.order_go_coordinate_start_name = order_go_coordinate_start_name;
            }

            public String getOrder_go_coordinate_end_name() {
                return order_go_coordinate_end_name;
            }

            public void setOrder_go_coordinate_end_name(String order_go_coordinate_end_name) {
                this.order_go_coordinate_end_name = order_go_coordinate_end_name;
            }

            public DriverGoCoordinateStartBean getDriver_go_coordinate_start() {
                return driver_go_coordinate_start;
            }

            public void setDriver_go_coordinate_start(DriverGoCoordinateStartBean driver_go_coordinate_start) {
                this.driver_go_coordinate_start = driver_go_coordinate_start;
            }

            public String getDriver_go_coordinate_start_name() {
                return driver_go_coordinate_start_name;
            }

            public void setDriver_go_coordinate_start_name(String driver_go_coordinate_start_name) {
                this.driver_go_coordinate_start_name = driver_go_coordinate_start_name;
            }

            public DriverGoCoordinateEndBean getDriver_go_coordinate_end() {
                return driver_go_coordinate_end;
            }

            public void setDriver_go_coordinate_end(DriverGoCoordinateEndBean driver_go_coordinate_end) {
                this.driver_go_coordinate_end = driver_go_coordinate_end;
            }

            public String getDriver_go_coordinate_end_name() {
                return driver_go_coordinate_end_name;
            }

            public void setDriver_go_coordinate_end_name(String driver_go_coordinate_end_name) {
                this.driver_go_coordinate_end_name = driver_go_coordinate_end_name;
            }

            public DriverTakeCoordinateBean getDriver_take_coordinate() {
                return driver_take_coordinate;
            }

            public void setDriver_take_coordinate(DriverTakeCoordinateBean driver_take_coordinate) {
                this.driver_take_coordinate = driver_take_coordinate;
            }

            public String getDriver_take_coordinate_name() {
                return driver_take_coordinate_name;
            }

            public void setDriver_take_coordinate_name(String driver_take_coordinate_name) {
                this.driver_take_coordinate_name = driver_take_coordinate_name;
            }

            /**
             * Returns the stored list itself, not a copy, and null if it was never set.
             */
            public List<?> getOrder_go_coordinate_end() {
                return order_go_coordinate_end;
            }

            public void setOrder_go_coordinate_end(List<?> order_go_coordinate_end) {
                this.order_go_coordinate_end = order_go_coordinate_end;
            }

            /**
             * The five point classes below share the same two double fields and accessors but are
             * distinct types, so one cannot stand in for another; lng and lat have to be copied
             * over.
             */
            public static class CoordinateLastBean {
                /**
                 * An unset coordinate reads as 0.0, which is also a valid longitude or latitude,
                 * so a point at 0,0 may only mean that nothing was provided.
                 */
                private double lng;
                private double lat;

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }
            }



            /**
             * Same shape as CoordinateLastBean, kept as its own type for the order's start point.
             */
            public static class OrderGoCoordinateStartBean {

                private double lng;
                private double lat;

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }
            }

            /**
             * Same lng/lat shape, typed separately for the driver's start point.
             */
            public static class DriverGoCoordinateStartBean {

                private double lng;
                private double lat;

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }
            }

            /**
             * Same lng/lat shape, typed separately for the driver's end point.
             */
            public static class DriverGoCoordinateEndBean {

                private double lng;
                private double lat;

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }
            }

            /**
             * Same lng/lat shape, typed separately for driver_take_coordinate, whose name is held
             * in driver_take_coordinate_name.
             */
            public static class DriverTakeCoordinateBean {

                private double lng;
                private double lat;

                public double getLng() {
                    return lng;
                }

                public void setLng(double lng) {
                    this.lng = lng;
                }

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }
            }
        }
    }

    /**
     * One entry of the tag list: two strings, each null until set, with no link between tag and
     * title beyond being stored together.
     */
    public static class TagBean {

        private String tag;
        private String title;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
