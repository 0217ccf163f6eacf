package com.bralavio.consumer_android.bean;

/**
 * EventBus event: the coupon chosen for payment, its code and its amount.
 */
public class MessageCouponBean {
    private final String code;
    private final String num;

    public MessageCouponBean(String code, String num) {
        this.code = code;
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    public String getNum() {
        return num;
    }
}
