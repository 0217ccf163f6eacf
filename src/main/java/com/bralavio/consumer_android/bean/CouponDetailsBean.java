/*
 * Holds a status code and one coupon's details under data: its name, two price strings, a
 * usable-day value, its city, the order modes it covers, calendar limits, time windows, a
 * timestamp and a use date range. Every value is a String, a list or a small wrapper object, read
 * through getters only.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of coupon/getCouponModeDetails: one coupon with its city, order modes and the days and
 * hours it can be used.
 */
public class CouponDetailsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String full_price;
        private String sub_price;
        /**
         * can_use_day stays a String beside the prices, so numeric use needs a parse.
         */
        private String can_use_day;
        private CityBean city;
        private DateSynchronizationBean date_synchronization;
        private List<OrderModeCodeArrayBean> order_mode_code_array;
        private TimeBean time;
        private List<TimeSynchronizationBean> time_synchronization;
        private UseStartTimeBean use_start_time;
        private UseEndTimeBean use_end_time;

        public String getName() {
            return name;
        }

        public String getFull_price() {
            return full_price;
        }

        public String getSub_price() {
            return sub_price;
        }

        public String getCan_use_day() {
            return can_use_day;
        }

        public CityBean getCity() {
            return city;
        }

        public DateSynchronizationBean getDate_synchronization() {
            return date_synchronization;
        }

        public List<OrderModeCodeArrayBean> getOrder_mode_code_array() {
            return order_mode_code_array;
        }

        public TimeBean getTime() {
            return time;
        }

        public List<TimeSynchronizationBean> getTime_synchronization() {
            return time_synchronization;
        }

        public UseStartTimeBean getUse_start_time() {
            return use_start_time;
        }

        public UseEndTimeBean getUse_end_time() {
            return use_end_time;
        }

        public static class CityBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class DateSynchronizationBean {
            /**
             * Holds three separate String lists, for days, months and weeks. This class keeps them
             * side by side and does not combine them.
             */
            private List<String> day;
            private List<String> month;
            private List<String> week;

            public List<String> getDay() {
                return day;
            }

            public List<String> getMonth() {
                return month;
            }

            public List<String> getWeek() {
                return week;
            }
        }

        /**
         * Each order mode is an object with only a name, so listing the modes means mapping each
         * item to getName.
         */
        public static class OrderModeCodeArrayBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * TimeBean holds a YmdHis string, while the use dates below hold Ymd strings, so the two
         * are separate wrapper shapes.
         */
        public static class TimeBean {
            private String YmdHis;

            public String getYmdHis() {
                return YmdHis;
            }
        }

        /**
         * time_synchronization is a list, so a coupon can carry several start and end pairs, each
         * kept as two formatted Strings.
         */
        public static class TimeSynchronizationBean {
            private String start_time_format;
            private String end_time_format;

            public String getStart_time_format() {
                return start_time_format;
            }

            public String getEnd_time_format() {
                return end_time_format;
            }
        }

        /**
         * UseStartTimeBean and UseEndTimeBean match CanSendCouponBean's types of the same names in
         * shape but are separate classes.
         */
        public static class UseStartTimeBean {
            private String Ymd;

            public String getYmd() {
                return Ymd;
            }
        }

        public static class UseEndTimeBean {
            private String Ymd;

            public String getYmd() {
                return Ymd;
            }
        }
    }
}
