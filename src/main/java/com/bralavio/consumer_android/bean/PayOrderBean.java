package com.bralavio.consumer_android.bean;

/**
 * Reply of order/consumerOrderSubmit for Alipay, wallet and company payment: data.parameter is the
 * Alipay order string.
 */
public class PayOrderBean {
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
        private String parameter;

        public String getParameter() {
            return parameter;
        }
    }
}
