/*
 * Parses the login reply into code, msg and a data object holding only the token string; the token
 * is null when data or its key is absent.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of welcome/loginMsgSubmit: the access token of the logged-in passenger.
 */
public class UserBean {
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
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
