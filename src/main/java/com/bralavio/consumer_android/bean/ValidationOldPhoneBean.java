/*
 * Status code and message of the old-phone check reply, exposed read-only through getters.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of mine/validationOldPhone.
 */
public class ValidationOldPhoneBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
