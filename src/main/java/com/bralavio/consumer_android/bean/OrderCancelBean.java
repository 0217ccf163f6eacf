/*
 * Maps only code and msg; Gson ignores any other keys in the reply.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of order/orderCancelMode.
 */
public class OrderCancelBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
