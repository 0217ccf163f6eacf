/*
 * Only nests types: the two outer classes hold no fields, and ResultBean carries start and end
 * names plus two small wrapper objects for the order time and the status.
 */
package com.bralavio.consumer_android.bean.errandbean;

/**
 * Errand orders; only the item type (DataBean.ResultBean) is read, by ErrordOrderAdapter.
 */
public class ErrandOrderInfo {
    public static class DataBean {
        public static class ResultBean {
            private String start_name;
            private String end_name;
            /**
             * order_time and status are objects, so read them as getOrder_time().getYmdHis() and
             * getStatus().getAlias(); either object being absent makes that chain throw.
             */
            private OrderTimeBean order_time;
            private StatusBean status;

            public String getStart_name() {
                return start_name;
            }

            public String getEnd_name() {
                return end_name;
            }

            public OrderTimeBean getOrder_time() {
                return order_time;
            }

            public StatusBean getStatus() {
                return status;
            }

            public static class OrderTimeBean {
                /**
                 * The field keeps its capitals, and the getter follows them.
                 */
                private String YmdHis;

                public String getYmdHis() {
                    return YmdHis;
                }
            }

            public static class StatusBean {
                private String alias;

                public String getAlias() {
                    return alias;
                }
            }
        }
    }
}
