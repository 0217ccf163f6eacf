package com.bralavio.consumer_android.bean.errandbean;

/**
 * Reply of order/legworkRefundMoenySubmit: data.driver_code is set when a rider had taken the order.
 */
public class JsonOrderCancelRefund {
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

        public String getDriver_code() {
            return driver_code;
        }
    }
}
