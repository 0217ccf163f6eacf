/*
 * Holds a response payload as plain mutable objects: a top level with an int fd, three text
 * fields, one DataBean and a list of TagBean, where DataBean nests an OrderSynchronizationBean
 * that in turn nests start and last coordinate objects. No method computes anything: each getter
 * returns the stored field and each setter overwrites it, so a value reads back exactly as it was
 * last set. A field that is never set keeps its Java default, which is 0 for int, 0.0 for double
 * and null for references.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has fd 0 and every reference
 * field null. equals and hashCode are not overridden, so two instances with equal contents still
 * compare by identity.
 */
public class OrderChoosePayBean {

    /**
     * Defaults to 0 when never set, and that default cannot be told apart from an explicit 0.
     */
    private int fd;
    private String identification;
    private String header;
    private String msg;
    /**
     * Stays null until setData is called, so a chain such as getData().getOrder_synchronization()
     * must check each step for null first.
     */
    private DataBean data;
    /**
     * The list reference is stored and returned as is, with no copy. Changes a caller makes to the
     * list it passed in, or to the list it got back, show up in this bean.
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * As a static nested class it can be created without an outer instance. Its amount-like fields
     * are String, so any arithmetic needs parsing first, and a null or non-numeric value fails at
     * that parse step rather than when it is set.
     */
    public static class DataBean {

        private String pay_mode;
        private String order_code;
        /**
         * finish_amount exists here but not in the DataBean of OrderChoosePayBeans, so it is lost
         * when data is moved between the two classes.
         */
        private String finish_amount;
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

        public String getFinish_amount() {
            return finish_amount;
        }

        public void setFinish_amount(String finish_amount) {
            this.finish_amount = finish_amount;
        }

        /**
         * Mixes String amounts, int counters and modes, and double distances. Each getter and
         * setter pair is typed to its field, so changing a field's type means changing both
         * accessors with it.
         */
        public static class OrderSynchronizationBean {

            /**
             * As an int this holds at most 2147483647, so no larger value can be stored here.
             */
            private int synchro_time_stamp;
            private CoordinateStartBean coordinate_start;
            private CoordinateLastBean coordinate_last;
            private String coordinate_start_name;
            private String coordinate_end_name;
            /**
             * Kept as text like most amounts in this class, whereas the same names are int in
             * OrderChoosePayBeans.OrderSynchronizationBean.
             */
            private String starting_amount;
            private String duration_amount;
            private String distance_amount;
            private String wait_amount;
            private String far_area_amount;
            private String amount;
            private int free_area_mode;
            private int free_area_duration;
            /**
             * Boxed Double, unlike the other distances, so it is null until set. Assigning
             * getFree_area_distance() to a primitive double unboxes it and throws
             * NullPointerException when the field is null.
             */
            private Double free_area_distance;
            /**
             * This field is int while un_free_area_distance below is double, so only the latter
             * keeps a fractional part. For example, 2.5 stays 2.5 in un_free_area_distance, but
             * this setter cannot accept 2.5 without an explicit cast that truncates it to 2.
             */
            private int out_time_free_area_distance;
            private double un_free_area_distance;
            private int far_area_mode;
            private int on_way_duration;
            private double on_way_distance;
            private int wait_duration;
            private int wait_mode;
            /**
             * additional_services_amount and advance_payment_amount are int here, although the
             * other amounts in this class are String. They therefore default to 0 rather than
             * null.
             */
            private int additional_services_amount;
            private int advance_payment_amount;
            /**
             * The wildcard element type means elements of getCoordinate() read back as Object and
             * must be cast. Through this type nothing but null can be added to the list.
             */
            private List<?> coordinate;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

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

            public Double getFree_area_distance() {
                return free_area_distance;
            }

            public void setFree_area_distance(Double free_area_distance) {
                this.free_area_distance = free_area_distance;
            }

            public int getOut_time_free_area_distance() {
                return out_time_free_area_distance;
            }

            public void setOut_time_free_area_distance(int out_time_free_area_distance) {
                this.out_time_free_area_distance = out_time_free_area_distance;
            }

            public double getUn_free_area_distance() {
                return un_free_area_distance;
            }

            public void setUn_free_area_distance(double un_free_area_distance) {
                this.un_free_area_distance = un_free_area_distance;
            }

            public int getFar_area_mode() {
                return far_area_mode;
            }

            public void setFar_area_mode(int far_area_mode) {
                this.far_area_mode = far_area_mode;
            }

            public double getOn_way_distance() {
                return on_way_distance;
            }

            public void setOn_way_distance(double on_way_distance) {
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
             * CoordinateStartBean and CoordinateLastBean declare the same four fields but are
             * separate types. One cannot be passed where the other is expected, so converting
             * between them means copying field by field.
             */
            public static class CoordinateStartBean {

                /**
                 * lng and lat are primitive double, so an unset coordinate reads as 0.0. That is a
                 * valid position, not a marker for a missing value.
                 */
                private double lng;
                private double lat;
                /**
                 * accuracy is a String rather than a number, so comparing or computing with it
                 * requires parsing first.
                 */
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
             * Has the same layout as CoordinateStartBean, but a change made to one class is not
             * reflected in the other.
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
     * Pairs two strings, tag and title, both null until set. The enclosing class's tag field holds
     * a List of these, while the field named tag here is a single String, so the same name means
     * different things at the two levels.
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
