/*
 * Holds the reply's integer status code and message, read through getters only.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of address/editAddressSubmit.
 */
public class EditAddressBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
