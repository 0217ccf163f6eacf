package com.bralavio.consumer_android.bean.errandbean;

/**
 * Reply of legwork/consumerOrderSubmit for Alipay: data.parameter is the Alipay order string.
 */
public class JsonPayZfbInfo {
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
