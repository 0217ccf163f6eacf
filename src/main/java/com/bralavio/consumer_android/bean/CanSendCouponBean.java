/*
 * A type container only: the outer class and DataBean have no fields. The item type ResultBean
 * holds a coupon's name, two price strings and its use start and end dates.
 */
package com.bralavio.consumer_android.bean;

/**
 * Coupons that can be handed out; only the list item type (DataBean.ResultBean) is read, by
 * MyGetCouponDialogAdapter.
 */
public class CanSendCouponBean {
    public static class DataBean {
        public static class ResultBean {
            private String full_price;
            private String name;
            private String sub_price;
            private UseStartTimeBean use_start_time;
            private UseEndTimeBean use_end_time;

            public String getFull_price() {
                return full_price;
            }

            public String getName() {
                return name;
            }

            public String getSub_price() {
                return sub_price;
            }

            public UseStartTimeBean getUse_start_time() {
                return use_start_time;
            }

            public UseEndTimeBean getUse_end_time() {
                return use_end_time;
            }

            /**
             * Start and end dates are each wrapped in an object with one Ymd string. The two
             * wrappers share the same shape but are separate types, so one cannot stand in for the
             * other.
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
}
