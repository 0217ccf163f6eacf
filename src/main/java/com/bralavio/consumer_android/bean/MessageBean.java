package com.bralavio.consumer_android.bean;

/**
 * EventBus event carrying one keyword ("submit_over", "sign_out", "use_coupon_finish", ...).
 */
public class MessageBean {
    private final String str;

    public MessageBean(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
