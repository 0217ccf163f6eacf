package com.bralavio.consumer_android.bean;

/**
 * Reply of coupon/sendCoupon (collect a coupon).
 */
public class CouponModelistBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
