/*
 * Holds a status code, a message and a list of coupons that can be collected. Each coupon carries
 * a mode code, a name, two price strings, and start and end dates wrapped as objects.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of coupon/couponModeLists: coupons the passenger can collect.
 */
public class CollectCouponsBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String coupon_mode_code;
        private String name;
        /**
         * The prices stay Strings, so any arithmetic on them needs a parse first.
         */
        private String full_price;
        private String sub_price;
        private StartTimeBean start_time;
        private EndTimeBean end_time;

        public String getCoupon_mode_code() {
            return coupon_mode_code;
        }

        public String getName() {
            return name;
        }

        public String getFull_price() {
            return full_price;
        }

        public String getSub_price() {
            return sub_price;
        }

        public StartTimeBean getStart_time() {
            return start_time;
        }

        public EndTimeBean getEnd_time() {
            return end_time;
        }

        /**
         * StartTimeBean and EndTimeBean each hold one Ymd string. They match CanSendCouponBean's
         * date wrappers in shape but are separate types, so values cannot pass between them
         * directly.
         */
        public static class StartTimeBean {
            private String Ymd;

            public String getYmd() {
                return Ymd;
            }
        }

        public static class EndTimeBean {
            private String Ymd;

            public String getYmd() {
                return Ymd;
            }
        }
    }
}
