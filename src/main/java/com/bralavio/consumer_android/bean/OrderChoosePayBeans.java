/*
 * Mirrors the nesting of OrderChoosePayBean: a top level, a DataBean, an OrderSynchronizationBean
 * with start and last coordinates, and a TagBean. The differences are that every amount, mode,
 * duration and distance in OrderSynchronizationBean is typed int, and DataBean has no
 * finish_amount. Like that class, it only stores and returns values, and unset fields keep their
 * Java defaults. The two classes share no type, so an instance of one cannot be assigned to the
 * other. Converting requires copying each field, and amounts must be turned from int into String
 * or back.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, and it does not override equals or hashCode.
 */
public class OrderChoosePayBeans {

    /**
     * Reads 0 when never set.
     */
    private int fd;
    private String identification;
    private String header;
    private String msg;
    /**
     * Stays null until setData is called, so nested getter chains must check for null first.
     */
    private DataBean data;
    /**
     * Stored and returned by reference, with no copy made on either side.
     */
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

    /**
     * Written on one line but behaves exactly like the other accessors: the getter returns the msg
     * reference and the setter replaces it.
     */
    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    /**
     * Lacks finish_amount, unlike OrderChoosePayBean.DataBean. Its other three fields match that
     * class by name and type.
     */
    public static class DataBean {

        private String pay_mode;
        private String order_code;
        private OrderSynchronizationBean order_synchronization;

        public String getPay_mode() {
            return pay_mode;
        }

        public void setPay_mode(String pay_mode) {
            this.pay_mode = pay_mode;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public OrderSynchronizationBean getOrder_synchronization() {
            return order_synchronization;
        }

        public void setOrder_synchronization(OrderSynchronizationBean order_synchronization) {
            this.order_synchronization = order_synchronization;
        }

        /**
         * Every numeric field here is a primitive int, so none can hold a fraction or null. An
         * absent value and zero both read as 0.
         */
        public static class OrderSynchronizationBean {

            /**
             * As an int this has an upper bound of 2147483647.
             */
            private int synchro_time_stamp;
            private int starting_amount;
            private int duration_amount;
            private int distance_amount;
            private int wait_amount;
            private int far_area_amount;
            private int free_area_mode;
            private int free_area_duration;
            /**
             * Primitive int here, whereas OrderChoosePayBean uses a boxed Double for the same
             * name. As a result this getter never returns null and cannot carry a fractional
             * distance such as 1.5.
             */
            private int free_area_distance;
            private int out_time_free_area_distance;
            private int un_free_area_distance;
            private int far_area_mode;
            private int on_way_duration;
            /**
             * on_way_distance is int here but double in OrderChoosePayBean. Storing a value such
             * as 3.7 needs an explicit cast, and (int) 3.7 gives 3.
             */
            private int on_way_distance;
            private int wait_duration;
            private int wait_mode;
            private int additional_services_amount;
            private int advance_payment_amount;
            /**
             * amount is int here but String in OrderChoosePayBean, so moving a total between the
             * classes requires a conversion. For example, String.valueOf(12) gives "12", while
             * Integer.parseInt("12.50") throws NumberFormatException.
             */
            private int amount;
            private CoordinateStartBean coordinate_start;
            private CoordinateLastBean coordinate_last;
            private String coordinate_start_name;
            private String coordinate_end_name;
            /**
             * The wildcard list returns its elements as Object, and only null can be added through
             * this type.
             */
            private List<?> coordinate;

            public int getFree_area_mode() {
                return free_area_mode;
            }

            public void setFree_area_mode(int free_area_mode) {
                this.free_area_mode = free_area_mode;
            }

            public int getFree_area_duration() {
                return free_area_duration;
            }

            public void setFree_area_duration(int free_area_duration) {
                this.free_area_duration = free_area_duration;
            }

            /**
             * Returns a primitive, so callers need no null check here, unlike the Double getter in
             * OrderChoosePayBean.
             */
            public int getFree_area_distance() {
                return free_area_distance;
            }

            public void setFree_area_distance(int free_area_distance) {
                this.free_area_distance = free_area_distance;
            }

            public int getOut_time_free_area_distance() {
                return out_time_free_area_distance;
            }

            public void setOut_time_free_area_distance(int out_time_free_area_distance) {
                this.out_time_free_area_distance = out_time_free_area_distance;
            }

            public int getUn_free_area_distance() {
                return un_free_area_distance;
            }

            public void setUn_free_area_distance(int un_free_area_distance) {
                this.un_free_area_distance = un_free_area_distance;
            }

            public int getFar_area_mode() {
                return far_area_mode;
            }

            public void setFar_area_mode(int far_area_mode) {
                this.far_area_mode = far_area_mode;
            }

            public int getOn_way_distance() {
                return on_way_distance;
            }

            public void setOn_way_distance(int on_way_distance) {
                this.on_way_distance = on_way_distance;
            }

            public int getOn_way_duration() {
                return on_way_duration;
            }

            public void setOn_way_duration(int on_way_duration) {
                this.on_way_duration = on_way_duration;
            }

            public int getWait_duration() {
                return wait_duration;
            }

            public void setWait_duration(int wait_duration) {
                this.wait_duration = wait_duration;
            }

            public int getWait_mode() {
                return wait_mode;
            }

            public void setWait_mode(int wait_mode) {
                this.wait_mode = wait_mode;
            }

            public int getSynchro_time_stamp() {
                return synchro_time_stamp;
            }

            public void setSynchro_time_stamp(int synchro_time_stamp) {
                this.synchro_time_stamp = synchro_time_stamp;
            }

            public int getStarting_amount() {
                return starting_amount;
            }

            public void setStarting_amount(int starting_amount) {
                this.starting_amount = starting_amount;
            }

            public int getDuration_amount() {
                return duration_amount;
            }

            public void setDuration_amount(int duration_amount) {
                this.duration_amount = duration_amount;
            }

            public int getDistance_amount() {
                return distance_amount;
            }

            public void setDistance_amount(int distance_amount) {
                this.distance_amount = distance_amount;
            }

            public int getWait_amount() {
                return wait_amount;
            }

            public void setWait_amount(int wait_amount) {
                this.wait_amount = wait_amount;
            }

            public int getFar_area_amount() {
                return far_area_amount;
            }

            public void setFar_area_amount(int far_area_amount) {
                this.far_area_amount = far_area_amount;
            }

            public int getAdditional_services_amount() {
                return additional_services_amount;
            }

            public void setAdditional_services_amount(int additional_services_amount) {
                this.additional_services_amount = additional_services_amount;
            }

            public int getAdvance_payment_amount() {
                return advance_payment_amount;
            }

            public void setAdvance_payment_amount(int advance_payment_amount) {
                this.advance_payment_amount = advance_payment_amount;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public CoordinateStartBean getCoordinate_start() {
                return coordinate_start;
            }

            public void setCoordinate_start(CoordinateStartBean coordinate_start) {
                this.coordinate_start = coordinate_start;
            }

            public CoordinateLastBean getCoordinate_last() {
                return coordinate_last;
            }

            public void setCoordinate_last(CoordinateLastBean coordinate_last) {
                this.coordinate_last = coordinate_last;
            }

            public String getCoordinate_start_name() {
                return coordinate_start_name;
            }

            public void setCoordinate_start_name(String coordinate_start_name) {
                this.coordinate_start_name = coordinate_start_name;
            }

            public String getCoordinate_end_name() {
                return coordinate_end_name;
            }

            public void setCoordinate_end_name(String coordinate_end_name) {
                this.coordinate_end_name = coordinate_end_name;
            }

            public List<?> getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(List<?> coordinate) {
                this.coordinate = coordinate;
            }

            /**
             * Has the same shape as CoordinateLastBean and as both coordinate classes in
             * OrderChoosePayBean, yet each of the four is its own type and none can stand in for
             * another.
             */
            public static class CoordinateStartBean {

                /**
                 * Defaults to 0.0 when unset, so a zero coordinate is indistinguishable from a
                 * missing one.
                 */
                private double lng;
                private double lat;
                private String accuracy;
                private String location_type;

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

                public String getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(String accuracy) {
                    this.accuracy = accuracy;
                }

                public String getLocation_type() {
                    return location_type;
                }

                public void setLocation_type(String location_type) {
                    this.location_type = location_type;
                }
            }

            /**
             * A separate type from CoordinateStartBean, so edits made to one class are not carried
             * over to the other.
             */
            public static class CoordinateLastBean {

                private double lng;
                private double lat;
                private String accuracy;
                private String location_type;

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

                public String getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(String accuracy) {
                    this.accuracy = accuracy;
                }

                public String getLocation_type() {
                    return location_type;
                }

                public void setLocation_type(String location_type) {
                    this.location_type = location_type;
                }
            }
        }
    }

    /**
     * Pairs the strings tag and title. The outer tag list holds these, while tag at this level is
     * a single String.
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
