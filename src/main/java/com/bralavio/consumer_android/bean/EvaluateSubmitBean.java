/*
 * Same shape as EditAddressBean: an integer status code and a message, with getters only.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of order/addOrderAssessSubmit.
 */
public class EvaluateSubmitBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
