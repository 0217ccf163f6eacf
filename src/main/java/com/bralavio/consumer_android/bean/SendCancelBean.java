package com.bralavio.consumer_android.bean;

/**
 * EventBus event: the passenger cancels the order (mode "consumerCancel", the reason, the order code).
 */
public class SendCancelBean {
    private final String ws_mode;
    private final String remarks;
    private final String order_code;

    public SendCancelBean(String ws_mode, String remarks, String order_code) {
        this.ws_mode = ws_mode;
        this.remarks = remarks;
        this.order_code = order_code;
    }

    public String getWs_mode() {
        return ws_mode;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOrder_code() {
        return order_code;
    }
}
