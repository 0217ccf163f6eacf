/*
 * Takes payment for an errand order. onCreate reads the order code, bill number and amount saved
 * through SPUtils, shows the amount and bill number, and records which payment channel the radio
 * group selects. Confirming posts the order code and channel to "legwork/consumerOrderSubmit". The
 * reply is parsed according to pay_mode at the moment it arrives: a wallet success leaves the
 * screen at once, WeChat gets a PayReq, and Alipay runs PayTask on a worker thread that reports
 * back through mHandler. onCreate registers this activity with WXPayEntryActivity as its
 * WxPayCallBack. Back, from the button or the key, goes through RxActivityTool and opens
 * ErrandActivity.
 */
package com.bralavio.consumer_android.errand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.base.WxPayCallBack;
import com.bralavio.consumer_android.bean.errandbean.JsonPayWx;
import com.bralavio.consumer_android.bean.errandbean.JsonPayZfbInfo;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.tools.SPUtils;
import com.bralavio.consumer_android.wxapi.WXPayEntryActivity;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class ErrandOrderPayActivity extends BaseActivity implements WxPayCallBack {
    @BindView(R.id.all_money_num)
    TextView allMoneyNum;
    @BindView(R.id.errand_order_code)
    TextView errandOrderCode;
    @BindView(R.id.pay_group)
    RadioGroup payGroup;
    /**
     * pay_mode stays null until a radio button is checked. The confirm handler refuses to submit
     * while RxTool.isNullString reports it empty, and _onResponse branches on its exact value.
     */
    private String pay_mode = null;
    private String billno = null;
    private String finish_amount = null;
    private double lat;
    private double lng;
    private String legwork_order_code;
    private Gson gson = null;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errand_order_pay);
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);
        WXPayEntryActivity.setWxPayCall(this);
        loadingDialog=LoadingDialog.getInstance(this);
        gson = new Gson();
        // A missing key falls back to "0", which parses to 0.0. A stored value that is not a
        // number makes parseDouble throw NumberFormatException inside onCreate.
        this.lat = Double.parseDouble(SPUtils.getString(this, "errandStartLat", "0"));
        this.lng = Double.parseDouble(SPUtils.getString(this, "errandStartLng", "0"));
        this.legwork_order_code=SPUtils.getString(this,"legwork_order_code","0");
        this.billno=SPUtils.getString(this,"billno","0");
        this.finish_amount=SPUtils.getString(this,"finish_amount","0");
        // With finish_amount "12.5" the label reads "12.5元"; with nothing saved it reads "0元".
        allMoneyNum.setText(finish_amount+"元");
        errandOrderCode.setText(billno);
        // Each checked id maps to the string sent as pay_channel and later compared in
        // _onResponse. An id outside these three leaves pay_mode unchanged.
        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               switch (checkedId){
                   case R.id.ye_pay:
                       pay_mode="wallet_mode";
                       break;
                   case R.id.wx_pay:
                       pay_mode="wexinpay_mode";
                       break;
                   case R.id.zfb_pay:
                       pay_mode="alipay_mode";
                       break;
               }
            }
        });

    }

    @OnClick({R.id.pay_back, R.id.ok_payBtn})
    public void onViewClicked(View view) {
        // Both bound views share this handler, and the id picks the action.
        switch (view.getId()) {
            case R.id.pay_back:
                // This is the same exit path as the back key in onKeyDown, so keep the two in
                // step.
                ActivityUtils.removeAllActivity();
                startActivity(new Intent(ErrandOrderPayActivity.this, ErrandActivity.class));
                break;
            case R.id.ok_payBtn:
                if (ToolsUtils.isNullString(pay_mode)) {
                    toastMessage("请选择一种支付方式");
                } else {
                    // The dialog is shown before the request and dismissed in both _onResponse and
                    // _onError, so either completion hides it.
                    loadingDialog.show();
                    requestPayOrder();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and only the
        // RxActivityTool path does.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            ActivityUtils.removeAllActivity();
            startActivity(new Intent(ErrandOrderPayActivity.this, ErrandActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestPayOrder() {
        HttpParams params = new HttpParams();
        // The order code comes from SPUtils, so a missing key sends "0".
        params.put("legwork_order_code", legwork_order_code);
        params.put("pay_channel", pay_mode);
        new OkGoUtil() {

            @Override
            protected void _onResponse(String string) {
                try {
                    loadingDialog.dismiss();
                    // Each channel parses a different response class. Only code 200 counts as
                    // success; any other code toasts the msg from the response.
                    if ("wallet_mode".equals(pay_mode)) {
                        JsonPayZfbInfo jsonPayInfo = gson.fromJson(string, JsonPayZfbInfo.class);
                        if (jsonPayInfo.getCode() == 200) {
                            toastMessage("支付成功");
                            // A wallet payment completes within this response, so the screen moves
                            // straight to ErrandOrderActivity and finishes.
                            Intent intent = new Intent(ErrandOrderPayActivity.this, ErrandOrderActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            toastMessage(jsonPayInfo.getMsg());
                        }
                    } else if ("wexinpay_mode".equals(pay_mode)) {
                        JsonPayWx jsonPayWx = gson.fromJson(string, JsonPayWx.class);
                        if (jsonPayWx.getCode() == 200) {
                            // createWXAPI, registerApp and req.appId use the same app id. The
                            // remaining request fields are copied one to one from data.parameter,
                            // and the timestamp becomes a string by concatenation.
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(ErrandOrderPayActivity.this, "YOUR_WX_APP_ID");
                            wxApi.registerApp("YOUR_WX_APP_ID");
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = jsonPayWx.getData().getParameter().getPartnerid();
                            req.prepayId = jsonPayWx.getData().getParameter().getPrepayid();
                            req.packageValue = jsonPayWx.getData().getParameter().getPackageX();
                            req.nonceStr = jsonPayWx.getData().getParameter().getNoncestr();
                            req.timeStamp = jsonPayWx.getData().getParameter().getTimestamp() + "";
                            req.sign = jsonPayWx.getData().getParameter().getPaySign();
                            // sendReq only hands the request over to WeChat. No navigation happens
                            // here; leaving the screen is left to onSuccess.
                            wxApi.sendReq(req);
                        } else {
                            toastMessage(jsonPayWx.getMsg());
                        }
                    } else if ("alipay_mode".equals(pay_mode)) {
                        JsonPayZfbInfo jsonPay = gson.fromJson(string, JsonPayZfbInfo.class);
                        if (jsonPay.getCode() == 200) {
                            // data.parameter is passed unchanged to payV2 as the order string.
                            String parameter = jsonPay.getData().getParameter();
                            loadAlipay(parameter);
                        } else {
                            toastMessage(jsonPay.getMsg());
                        }

                    }
                } catch (Exception e) {
                    // Any exception, such as a null getData() or malformed JSON, is only printed.
                    // The dialog was already dismissed at the top of the try.
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String msg) {
                // On a network error only the dialog is closed. No message is shown, and pay_mode
                // keeps its value so the user can confirm again.
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params,"legwork/consumerOrderSubmit",this);
    }

    private void loadAlipay(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ErrandOrderPayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                // 10 is only a tag matched by mHandler's check, so change both together.
                msg.what = 10;
                msg.obj = result;
                // mHandler was created with this activity on the main thread, so handleMessage
                // runs there and can toast and start activities.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) msg.obj;
                // Only resultStatus "9000" counts as success. Any other value, including a missing
                // key that gives null, shows the failure toast and leaves the user here to retry.
                String status = map.get("resultStatus");
                if ("9000".equals(status)) {  //支付成功
                    toastMessage("支付成功");
                    Intent intent=new Intent(ErrandOrderPayActivity.this,ErrandOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    toastMessage("未支付成功");
                }
            }
        }
    };

    @Override
    public void onSuccess() {
        startActivity(new Intent(ErrandOrderPayActivity.this, ErrandOrderActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
