package com.bralavio.consumer_android.bean;

/**
 * Reply of welcome/logoutSubmit; only the message is shown.
 */
public class ExitBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
