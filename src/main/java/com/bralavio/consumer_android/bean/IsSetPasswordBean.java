package com.bralavio.consumer_android.bean;

/**
 * Reply of mine/passwordIsset: data.isset is 1 when the account has a password.
 */
public class IsSetPasswordBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int isset;

        public int getIsset() {
            return isset;
        }
    }
}
