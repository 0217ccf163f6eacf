/*
 * Holds a top-level notice, msg, beside data. DataBean adds a driver_code to the driver fields
 * that DriverInforBean carries, and every field is a String read through a getter.
 */
package com.bralavio.consumer_android.bean;

/**
 * Socket message when a driver takes the order: a notice and the driver's details.
 */
public class DriverLinkBean {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * driver_code is the only field here that DriverInforBean lacks.
         */
        private String driver_code;
        private String driver_time;
        private String name;
        private String phone;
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
}
