package com.bralavio.consumer_android.base;

/**
 * A screen paying through WeChat registers itself with wxapi.WXPayEntryActivity, which calls
 * onSuccess when WeChat answers that the payment went through.
 */
public interface WxPayCallBack {
    void onSuccess();
}
