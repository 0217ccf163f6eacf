/*
 * Holds a price-estimate reply made of an int code, a msg string and a DataBean with the fare
 * breakdown and trip figures. The accessors only read and assign fields, with no checks or
 * conversion. Unlike the heartbeat DataBean, many fields with the same names here are int rather
 * than String, among them the wait, distance, duration and mode figures and coordinate_last.
 * Values moved between the two classes therefore need converting in both directions.
 */
package com.bralavio.consumer_android.bean;

public class EstimatedPriceBean {

    /**
     * An int, so a reply without a code reads as 0; which codes mean success is not decided here.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    /**
     * The five fee fields with comments are strings, while several of the fields after them are
     * ints, so a missing fee reads as null but a missing int reads as 0.
     */
    public static class DataBean {
        /**
         * 起步价
         */
        private String starting_amount;
        /**
         * 时长价
         */
        private String duration_amount;
        /**
         * 里程价
         */
        private String distance_amount;
        /**
         * 等待费用
         */
        private String wait_amount;
        /**
         * 远途费
         */
        private String far_area_amount;

        /**
         * amount is stored as given; nothing here adds the fee fields into it, so it can differ
         * from their total.
         */
        private String amount;
        private String free_area_distance;
        /**
         * This distance is an int while free_area_distance and un_free_area_distance beside it are
         * strings, so comparing them means parsing the strings first.
         */
        private int out_time_free_area_distance;
        private String un_free_area_distance;
        private int far_area_mode;
        private int on_way_distance;
        private int on_way_duration;
        private int wait_duration;
        private int wait_mode;
        /**
         * The timestamp is an int here, so it must fit in 32 bits; any value above 2147483647
         * cannot be held.
         */
        private int synchro_time_stamp;
        private int free_area_mode;
        private String free_area_duration;
        /**
         * Both coordinate fields are single ints, not lng/lat objects, so each holds one whole
         * number rather than a pair.
         */
        private int coordinate_last;
        private int coordinate;
        /**
         * These two amounts are ints while the other amounts are strings, so they can hold only
         * whole values, and a fraction such as 2.5 cannot be kept.
         */
        private int advance_payment_amount;
        private int additional_services_amount;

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

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getFree_area_mode() {
            return free_area_mode;
        }

        public void setFree_area_mode(int free_area_mode) {
            this.free_area_mode = free_area_mode;
        }

        public String getFree_area_duration() {
            return free_area_duration;
        }

        public void setFree_area_duration(String free_area_duration) {
            this.free_area_duration = free_area_duration;
        }

        public String getFree_area_distance() {
            return free_area_distance;
        }

        public void setFree_area_distance(String free_area_distance) {
            this.free_area_distance = free_area_distance;
        }

        public int getOut_time_free_area_distance() {
            return out_time_free_area_distance;
        }

        public void setOut_time_free_area_distance(int out_time_free_area_distance) {
            this.out_time_free_area_distance = out_time_free_area_distance;
        }

        public String getUn_free_area_distance() {
            return un_free_area_distance;
        }

        public void setUn_free_area_distance(String un_free_area_distance) {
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

        public int getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(int coordinate) {
            this.coordinate = coordinate;
        }

        public int getCoordinate_last() {
            return coordinate_last;
        }

        public void setCoordinate_last(int coordinate_last) {
            this.coordinate_last = coordinate_last;
        }
    }
}
