/*
 * Same shape as WxPayjzBean: a code/msg envelope, then data, then parameter, with every payment
 * field as a String. A caller copies the six values across one by one, with no conversion needed.
 */
package com.bralavio.consumer_android.bean.errandbean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of legwork/consumerOrderSubmit for WeChat: data.parameter holds the fields of the WeChat PayReq.
 */
public class JsonPayWx {
    private int code;
    private String msg;
    /**
     * data and parameter are both objects, and a missing one leaves null, so
     * getData().getParameter() needs both present.
     */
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
        private ParameterBean parameter;

        public ParameterBean getParameter() {
            return parameter;
        }

        public static class ParameterBean {
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String paySign;
            @SerializedName("package")
            private String packageX;

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPaySign() {
                return paySign;
            }

            public String getPackageX() {
                return packageX;
            }
        }
    }
}
