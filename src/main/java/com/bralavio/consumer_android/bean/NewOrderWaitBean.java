package com.bralavio.consumer_android.bean;

/**
 * Socket message header: header "wait" with identification "newOrder" means the order waits for a driver.
 */
public class NewOrderWaitBean {
    private String header;
    private String identification;

    public String getHeader() {
        return header;
    }

    public String getIdentification() {
        return identification;
    }
}
