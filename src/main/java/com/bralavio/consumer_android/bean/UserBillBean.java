/*
 * Parses one page of wallet records into a result list; each record has an amount string, an
 * operation given as alias and val, and a time. Gson fills the fields, and they are read through
 * getters only.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of wallet/consumerRecordLists: one page of wallet records.
 */
public class UserBillBean {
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
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * A string, so parse it before doing arithmetic or comparing signs.
             */
            private String amount;
            private OperationBean operation;
            private TimeBean time;

            public String getAmount() {
                return amount;
            }

            public OperationBean getOperation() {
                return operation;
            }

            public TimeBean getTime() {
                return time;
            }

            public static class OperationBean {
                private String alias;
                private String val;

                public String getAlias() {
                    return alias;
                }

                public String getVal() {
                    return val;
                }
            }

            public static class TimeBean {
                /**
                 * Must keep its exact case to match the JSON key YmdHis.
                 */
                private String YmdHis;

                public String getYmdHis() {
                    return YmdHis;
                }
            }
        }
    }
}
