package com.bralavio.consumer_android.bean;

/**
 * EventBus event for the cancel-reason screen: msg "finsh" closes it.
 */
public class CancelBean {
    private final String msg;

    public CancelBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
