/*
 * Holds the driver's time, name, phone and star score under data, all as Strings. It matches
 * DriverLinkBean.DataBean except that it has no driver_code.
 */
package com.bralavio.consumer_android.bean;

/**
 * Socket message with the driver's details.
 */
public class DriverInforBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String driver_time;
        private String name;
        private String phone;
        private String star_point;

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
