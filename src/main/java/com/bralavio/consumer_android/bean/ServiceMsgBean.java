/*
 * Wraps one received string unchanged in a final field and does no parsing.
 */
package com.bralavio.consumer_android.bean;

/**
 * WebSocket 收到的消息（原始 JSON）
 */
public class ServiceMsgBean {
    private final String msg;

    public ServiceMsgBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
