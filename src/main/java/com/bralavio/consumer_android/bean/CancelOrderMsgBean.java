package com.bralavio.consumer_android.bean;

/**
 * Reply of order/getOrderCancelDetails: data.message tells why or how the order was cancelled.
 */
public class CancelOrderMsgBean {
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
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
