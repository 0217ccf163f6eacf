/*
 * The mode code sits at the end of a chain, data.normal_mode.legwork_mode.legwork_mode_code. Each
 * level is an object, and a null at any level makes the chain throw NullPointerException.
 */
package com.bralavio.consumer_android.bean.errandbean;

/**
 * Reply of legwork_order/orderModeLists: the errand mode code to order with.
 */
public class JsonErrandModeList {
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
         * Here normal_mode is a single object, whereas EstimatePriceActivity indexes its
         * normal_mode as a list.
         */
        private NormalModeBean normal_mode;

        public NormalModeBean getNormal_mode() {
            return normal_mode;
        }

        public static class NormalModeBean {
            private LegworkModeBean legwork_mode;

            public LegworkModeBean getLegwork_mode() {
                return legwork_mode;
            }

            public static class LegworkModeBean {
                private String legwork_mode_code;

                public String getLegwork_mode_code() {
                    return legwork_mode_code;
                }
            }
        }
    }
}
