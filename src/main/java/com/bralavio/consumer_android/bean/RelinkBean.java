/*
 * RelinkBean declares no fields, so it and DataBean act only as namespaces around ResultBean.
 */
package com.bralavio.consumer_android.bean;

/**
 * Orders to reconnect to; only the item type (DataBean.ResultBean) is read, by RelinkPopListAdapter.
 */
public class RelinkBean {
    public static class DataBean {
        public static class ResultBean {
            /**
             * The order time and the status each sit in their own holder, so reading getYmdHis()
             * or getAlias() first needs a null check on that holder.
             */
            private String start_name;
            private OrderTimeBean order_time;
            private StatusBean status;

            public String getStart_name() {
                return start_name;
            }

            public OrderTimeBean getOrder_time() {
                return order_time;
            }

            public StatusBean getStatus() {
                return status;
            }

            public static class OrderTimeBean {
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
