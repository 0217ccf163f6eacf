package com.bralavio.consumer_android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bralavio.consumer_android.base.WxPayCallBack;

/**
 * WeChat pay result screen: WeChat opens it with its answer to the payment request. Only a paid
 * answer (errCode 0; -1 failed, -2 cancelled) reaches the screen that registered with
 * setWxPayCall; the screen then closes.
 */
public class WXPayEntryActivity extends Activity {
    private static WxPayCallBack wxPayCallBack;

    public static void setWxPayCall(WxPayCallBack callBack) {
        wxPayCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("_wxapi_baseresp_errcode", -2) == 0 && wxPayCallBack != null) {
            wxPayCallBack.onSuccess();
        }
        finish();
    }
}
