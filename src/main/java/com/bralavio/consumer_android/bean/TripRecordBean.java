/*
 * Holds one page of orders in a code/msg/data reply, where data gives a count and a result list of
 * order rows with route names, driver name and phone, order time and status. Gson fills each row
 * from its field names, and rows have only getters.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of order/orderLists (also order/orderGroupLists and legwork/orderLists): one page of orders.
 */
public class TripRecordBean {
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
        /**
         * An int, so the value is 0 both when the key is absent and when the server sends zero.
         */
        private int count;
        private List<ResultBean> result;

        public int getCount() {
            return count;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * A row can carry order_code or legwork_order_code; whichever key the reply lacks
             * stays null.
             */
            private String order_code;
            private String legwork_order_code;
            private String start_name;
            private String end_name;
            private String driver_real_name;
            private String driver_phone;
            private OrderTimeBean order_time;
            private StatusBean status;

            public String getOrder_code() {
                return order_code;
            }

            public String getLegwork_order_code() {
                return legwork_order_code;
            }

            public String getStart_name() {
                return start_name;
            }

            public String getEnd_name() {
                return end_name;
            }

            public String getDriver_real_name() {
                return driver_real_name;
            }

            public String getDriver_phone() {
                return driver_phone;
            }

            public OrderTimeBean getOrder_time() {
                return order_time;
            }

            public StatusBean getStatus() {
                return status;
            }

            public static class OrderTimeBean {
                /**
                 * The capitalised name YmdHis must match the JSON key exactly for Gson to fill it.
                 */
                private String YmdHis;

                public String getYmdHis() {
                    return YmdHis;
                }
            }

            public static class StatusBean {
                /**
                 * Status comes as two strings, alias and val, each null if its key is missing.
                 */
                private String alias;
                private String val;

                public String getAlias() {
                    return alias;
                }

                public String getVal() {
                    return val;
                }
            }
        }
    }
}
