package com.bralavio.consumer_android.bean;

/**
 * Reply of mine/getCityPhoneLists: data is the service phone of the city. The caller compares code
 * with "200", so it is a String here.
 */
public class CityPhoneBean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
