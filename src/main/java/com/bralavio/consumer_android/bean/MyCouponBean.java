/*
 * Parses the coupon reply into two parallel branches, all and can, each holding a result list of
 * coupons whose details give a name, two price strings and start and end dates. The branches use
 * separate class trees (ResultBean against ResultBeanX and so on), so a coupon from one list
 * cannot be handled as one from the other, even where the fields match. Only the can branch has a
 * city, and only the all branch has coupon_mode_code. Gson fills every field and only getters
 * exist; any absent key leaves its field null, or 0 for code.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of coupon/couponLists: all the passenger's coupons, and those usable for the order.
 */
public class MyCouponBean {
    /**
     * Stays 0 when the reply has no code key.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AllBean all;
        /**
         * The field names all and can must match the JSON keys exactly, as no SerializedName is
         * given.
         */
        private CanBean can;

        public AllBean getAll() {
            return all;
        }

        public CanBean getCan() {
            return can;
        }

        public static class AllBean {
            /**
             * Null when the key is absent, so check it before looping.
             */
            private List<ResultBean> result;

            public List<ResultBean> getResult() {
                return result;
            }

            public static class ResultBean {
                /**
                 * Identifies the single coupon; it is separate from coupon_mode_code, which sits
                 * one level down on the mode.
                 */
                private String coupon_code;
                private CouponModeBean coupon_mode;

                public String getCoupon_code() {
                    return coupon_code;
                }

                public CouponModeBean getCoupon_mode() {
                    return coupon_mode;
                }

                public static class CouponModeBean {
                    /**
                     * Present only in this branch; CouponModeBeanX in the can branch has no such
                     * field.
                     */
                    private String coupon_mode_code;
                    private DetailsBean details;

                    public String getCoupon_mode_code() {
                        return coupon_mode_code;
                    }

                    public DetailsBean getDetails() {
                        return details;
                    }

                    public static class DetailsBean {
                        private String name;
                        /**
                         * Both prices are strings, so a caller must parse them before comparing or
                         * doing arithmetic; an empty or malformed value fails at that parse, not
                         * during JSON parsing.
                         */
                        private String full_price;
                        private String sub_price;
                        /**
                         * Each date sits in its own one-field object, so reading it takes two
                         * steps with a null check at each, e.g. getUse_start_time() and then
                         * getYmd().
                         */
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

                        public UseStartTimeBean getUse_start_time() {
                            return use_start_time;
                        }

                        public UseEndTimeBean getUse_end_time() {
                            return use_end_time;
                        }

                        public static class UseStartTimeBean {
                            /**
                             * Gson maps the field by its exact name, so Ymd must keep its capital
                             * Y to match the JSON key.
                             */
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
        }

        public static class CanBean {
            private List<ResultBeanX> result;

            public List<ResultBeanX> getResult() {
                return result;
            }

            /**
             * Has the same shape as ResultBean in the all branch but is declared separately, so
             * the two lists hold unrelated types.
             */
            public static class ResultBeanX {
                private String coupon_code;
                private CouponModeBeanX coupon_mode;

                public String getCoupon_code() {
                    return coupon_code;
                }

                public CouponModeBeanX getCoupon_mode() {
                    return coupon_mode;
                }

                public static class CouponModeBeanX {
                    /**
                     * Holds only details; unlike CouponModeBean, it has no mode code.
                     */
                    private DetailsBeanX details;

                    public DetailsBeanX getDetails() {
                        return details;
                    }

                    public static class DetailsBeanX {
                        /**
                         * Only coupons in this branch have a city; it is null when the key is
                         * missing.
                         */
                        private CityBean city;
                        private String name;
                        private String full_price;
                        private String sub_price;
                        private UseStartTimeBeanX use_start_time;
                        private UseEndTimeBeanX use_end_time;

                        public CityBean getCity() {
                            return city;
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

                        public UseStartTimeBeanX getUse_start_time() {
                            return use_start_time;
                        }

                        public UseEndTimeBeanX getUse_end_time() {
                            return use_end_time;
                        }

                        public static class CityBean {
                            private String name;

                            public String getName() {
                                return name;
                            }
                        }

                        public static class UseStartTimeBeanX {
                            private String Ymd;

                            public String getYmd() {
                                return Ymd;
                            }
                        }

                        public static class UseEndTimeBeanX {
                            private String Ymd;

                            public String getYmd() {
                                return Ymd;
                            }
                        }
                    }
                }
            }
        }
    }
}
