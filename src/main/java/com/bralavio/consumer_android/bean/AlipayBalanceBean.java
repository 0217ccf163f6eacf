package com.bralavio.consumer_android.bean;

/**
 * Reply of mine/rechargeBalance for Alipay: data.parameter is the order string for the Alipay SDK.
 */
public class AlipayBalanceBean {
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
