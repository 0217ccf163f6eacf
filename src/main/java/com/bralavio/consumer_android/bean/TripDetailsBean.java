/*
 * Holds one trip as a code/msg/data wrapper. The data object groups flat strings (driver code and
 * phone, final amount, appraise and triple flags) with small nested holders for city, driver, both
 * route ends, the fare breakdown, pay channel and status. Gson fills every field by name and no
 * setters exist, so the tree is fixed once parsed. Nearly every value arrives as a string the
 * caller must parse; the fare total amount is the one double.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of order/getOrderDetails: one trip with its driver, route ends, fare parts, payment and status.
 */
public class TripDetailsBean {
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
        private String driver_code;
        /**
         * The phone also appears as DriverBean.phone; the two come from separate keys, so they can
         * differ or one can be null.
         */
        private String driver_phone;
        /**
         * A string, while OrderSynchronizationBean.amount is a double, so the two totals need
         * different handling before they are compared.
         */
        private String finish_amount;
        /**
         * These flags stay raw strings, so compare them as strings, not numbers.
         */
        private String appraise_status;
        private String is_triple;
        private CityBean city;
        private DriverBean driver;
        private StartCoordinateBean start_coordinate;
        private EndCoordinateBean end_coordinate;
        private OrderSynchronizationBean order_synchronization;
        private PayChannelBean pay_channel;
        private StatusBean status;

        public String getDriver_code() {
            return driver_code;
        }

        public String getDriver_phone() {
            return driver_phone;
        }

        public String getFinish_amount() {
            return finish_amount;
        }

        public String getAppraise_status() {
            return appraise_status;
        }

        public String getIs_triple() {
            return is_triple;
        }

        public CityBean getCity() {
            return city;
        }

        public DriverBean getDriver() {
            return driver;
        }

        public StartCoordinateBean getStart_coordinate() {
            return start_coordinate;
        }

        public EndCoordinateBean getEnd_coordinate() {
            return end_coordinate;
        }

        public OrderSynchronizationBean getOrder_synchronization() {
            return order_synchronization;
        }

        public PayChannelBean getPay_channel() {
            return pay_channel;
        }

        public StatusBean getStatus() {
            return status;
        }

        public static class CityBean {
            private String city_code;

            public String getCity_code() {
                return city_code;
            }
        }

        public static class DriverBean {
            private String driver_code;
            private String driver_time;
            private String name;
            private String phone;
            /**
             * A string; parse it before numeric use, e.g. "4.8" becomes 4.8.
             */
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

        public static class StartCoordinateBean {
            /**
             * Coordinates are strings here but doubles in OrderGoBean's last position, so moving
             * between the two needs parsing.
             */
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }

        public static class EndCoordinateBean {
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }

        public static class OrderSynchronizationBean {
            /**
             * The only numeric fare field; it stays 0.0 when the key is missing.
             */
            private double amount;
            /**
             * The breakdown parts are strings, so adding them up means parsing each one, e.g.
             * starting "10" and distance "5.5" give 15.5.
             */
            private String starting_amount;
            private String distance_amount;
            private String duration_amount;
            private String wait_amount;
            private String far_area_amount;
            private String additional_services_amount;
            private String advance_payment_amount;
            /**
             * A distance, not an amount, even though it sits among the fare parts.
             */
            private String un_free_area_distance;

            public double getAmount() {
                return amount;
            }

            public String getStarting_amount() {
                return starting_amount;
            }

            public String getDistance_amount() {
                return distance_amount;
            }

            public String getDuration_amount() {
                return duration_amount;
            }

            public String getWait_amount() {
                return wait_amount;
            }

            public String getFar_area_amount() {
                return far_area_amount;
            }

            public String getAdditional_services_amount() {
                return additional_services_amount;
            }

            public String getAdvance_payment_amount() {
                return advance_payment_amount;
            }

            public String getUn_free_area_distance() {
                return un_free_area_distance;
            }
        }

        public static class PayChannelBean {
            private String alias;

            public String getAlias() {
                return alias;
            }
        }

        public static class StatusBean {
            /**
             * Status is only a raw val string here; TripRecordBean's status also carries an alias.
             */
            private String val;

            public String getVal() {
                return val;
            }
        }
    }
}
