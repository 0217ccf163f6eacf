package com.bralavio.consumer_android.bean;

/**
 * Reply of order/orderCancelMode when the order cannot be cancelled; msg says why.
 */
public class NoOrderCancelBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
