package com.bralavio.consumer_android.bean;

/**
 * Reply of msg/sendMsg and other plain submits: data is a plain value (a message or a phone number).
 */
public class GetYzmBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
