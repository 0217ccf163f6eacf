/*
 * Lets the user choose or type a balance top-up amount, shows the server's bonus offer for that
 * amount, and pays it through Alipay or WeChat Pay. The chosen amount lives in moneyNum, which is
 * set by the preset buttons, by initView and by the input's text watcher; the watcher also asks
 * mine/getConsumerProportion for the bonus and refreshes the bonus labels. Tapping recharge_ok
 * opens PayDialog to pick a channel, then payRemarksDialog to confirm the city, then
 * loadRechargeBalance asks mine/rechargeBalance to create the order. For Alipay, loadAlipay runs
 * the SDK on a worker thread and posts the result to mHandler. For WeChat, a PayReq is sent and
 * the result arrives through onSuccess, which is registered with WXPayEntryActivity; both success
 * paths clear the input and close the screen.
 */
package com.bralavio.consumer_android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.base.WxPayCallBack;
import com.bralavio.consumer_android.bean.AlipayBalanceBean;
import com.bralavio.consumer_android.bean.WxPayjzBean;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.bralavio.consumer_android.wxapi.WXPayEntryActivity;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WxPayCallBack so that WXPayEntryActivity can reach onSuccess once a WeChat payment
 * started here completes.
 */
public class RechargeActivity extends BaseActivity implements WxPayCallBack {
    @BindView(R.id.set_wallet_back)
    ImageView setWalletBack;
    @BindView(R.id.recharge_ok)
    TextView rechargeOk;
    @BindView(R.id.user_balance)
    TextView userBalance;
    /**
     * The six preset buttons are read by their visible text: the "¥" is stripped and the rest
     * becomes moneyNum, so changing a label changes the amount that is charged. For example, a
     * label "¥500" gives "500".
     */
    @BindView(R.id.money_100)
    TextView money100;
    @BindView(R.id.money_200)
    TextView money200;
    @BindView(R.id.money_500)
    TextView money500;
    @BindView(R.id.money_1000)
    TextView money1000;
    @BindView(R.id.money_2000)
    TextView money2000;
    @BindView(R.id.money_648)
    TextView money648;

    /**
     * Holds the amount as text; presets write it with a "元" suffix, which afterTextChanged strips
     * again before using the value.
     */
    @BindView(R.id.input_recharge_num)
    EditText inputRechargeNum;
    /**
     * ic_proportion, mProportion and mProportionMoeny together form the bonus banner, which only
     * getConsumerProportion and the empty-input branch of the watcher show or hide.
     */
    @BindView(R.id.ic_proportion)
    ImageView ic_proportion;
    @BindView(R.id.proportion)
    TextView mProportion;
    @BindView(R.id.proportion_moeny)
    TextView mProportionMoeny;

    /**
     * Single source of the amount used by both the bonus query and the recharge order; an empty
     * string means nothing is chosen, and recharge_ok refuses to continue in that case.
     */
    private String moneyNum = "";
    private View view;
    /**
     * Tag on the Message that loadAlipay posts, so handleMessage can tell the Alipay result apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Used in three places for WeChat Pay (createWXAPI, registerApp and PayReq.appId), and all
     * three must stay the same value.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付的appid

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    Log.e("TAG", "这里接收支付宝的回调信息handleMessage: " +msg );
                    String resultStatus = payResult.get("resultStatus");
                    // Any status other than "9000", for example a cancelled payment, ends in the
                    // failure toast and keeps the screen open so the user can retry.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        ToastUtils.show("充值成功");
                        // Clearing the text fires afterTextChanged, which empties moneyNum and
                        // hides the bonus amount before the activity finishes.
                        inputRechargeNum.setText("");
                        finish();
                    } else {
                        ToastUtils.show("未支付成功");
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_layout);
        // Registers the callback before any WeChat payment can be started, so a later success can
        // call onSuccess.
        WXPayEntryActivity.setWxPayCall(this);
        // The bind must come after setContentView and before any bound view is touched, because
        // the query response and init both use these fields.
        ButterKnife.bind(this);
        // The watcher is attached only after init(), so init's setText does not trigger a query;
        // this explicit call fetches the bonus for the preset that init selects. The literal "100"
        // matches that preset only while its label reads that amount.
        getConsumerProportion("100");
        String user_balance = getIntent().getStringExtra("user_balance");
        userBalance.setText(""+user_balance);
        init();

        inputRechargeNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on ACTION_DOWN only: a touch on the field clears every preset highlight and
                // the amount, so the user starts typing from empty. Returning false still lets the
                // EditText take focus and place the cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //点击输入框时清除已选金额
                    money100.setBackgroundResource(R.drawable.gradients_bian_shape10);
                    money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
                    money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
                    money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                    money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                    money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
                    money100.setTextColor(getResources().getColor(R.color.background_00ABFB));
                    money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
                    money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
                    money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                    money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                    money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
                    moneyNum = "";
                    // This setText fires the watcher's empty branch, which also hides the bonus
                    // amount label.
                    inputRechargeNum.setText("");

                }
                return false;
            }
        });

        inputRechargeNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On empty input the amount is cleared and only the bonus amount label is hidden;
                // mProportion and the icon keep whatever the last response set.
                if (ToolsUtils.isNullString(inputRechargeNum.getText().toString())) {
                    moneyNum = "";
                    mProportionMoeny.setVisibility(View.GONE);
                    return;
                }
                // Presets write "200元", which becomes "200"; typed digits pass through unchanged.
                // Every edit sends its own query, and the banner shows whichever response is
                // handled last.
                moneyNum = editable.toString().replace("元","");
                getConsumerProportion(moneyNum);
            }
        });
    }


    private void init() {
        initView();
    }

    /**
     * Preselects the first preset using the same styling as the money_100 click case, but without
     * clearFocus. For a label "¥100", moneyNum becomes "100" and the field shows "100元".
     */
    private void initView() {
        money100.setBackgroundResource(R.drawable.gradients_shape10);
        money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
        money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
        money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
        money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
        money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
        money100.setTextColor(getResources().getColor(R.color.white));
        money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
        money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
        money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
        money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
        money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
        moneyNum = money100.getText().toString().replace("¥","");
        inputRechargeNum.setText(moneyNum+"元");
    }

    //充值支付选择
    public void PayDialog(Context mContext, String money) {
        // A full-width dialog pinned to the bottom offers the payment channel. The money argument
        // is only used for the label; the order later uses moneyNum.
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        view = View.inflate(mContext, R.layout.pay_dialog, null);
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView pay_money_num = (TextView) dialog.findViewById(R.id.pay_money_num);
        pay_money_num.setText("您需支付"+money+"元");
        dialog.findViewById(R.id.aliPay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each channel row closes this sheet and opens the city confirmation, passing 1
                // for Alipay or 2 for WeChat; payRemarksDialog maps these indexes to pay_channel
                // values.
                if (dialog != null) {
                    dialog.dismiss();
                }
                payRemarksDialog(1);
            }
        });
        dialog.findViewById(R.id.wxpay_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                payRemarksDialog(2);
            }
        });
        // Cancelling only closes the sheet; moneyNum and the selection stay as they were.
        dialog.findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /***
     * 充值余额
     **/
    private void loadRechargeBalance(String digMoneyNum, String payMode) {

        // Sends amount and pay_channel to mine/rechargeBalance. The same payMode string also
        // decides below which bean class parses the reply.
        HttpParams params = new HttpParams();
        params.put("amount", "" + digMoneyNum);
        params.put("pay_channel", payMode);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                // Any exception while parsing or starting a payment, such as a missing data
                // object, lands in the catch below, which logs it and tells the user the recharge
                // did not start.
                try {
                    Gson gson = new Gson();
                    // The mode strings must match exactly the ones payRemarksDialog passes; any
                    // other value parses nothing and does nothing.
                    if ("alipay_mode".equals(payMode)) {
                        AlipayBalanceBean aliPayBalanceBean = gson.fromJson(s, AlipayBalanceBean.class);
                        if (aliPayBalanceBean.getCode() == 200) {
                            // The parameter string is the signed order info, handed unchanged to
                            // Alipay's payV2.
                            String aliInfo = aliPayBalanceBean.getData().getParameter();
                            loadAlipay(aliInfo);
                        } else {
                            ToastUtils.show(aliPayBalanceBean.getMsg());
                        }
                    } else if ("wexinpay_mode".equals(payMode)) {
                        WxPayjzBean wxpayBean = gson.fromJson(s, WxPayjzBean.class);
                        // When code is 200, the PayReq is filled from the server-supplied partner
                        // id, prepay id, package, nonce, timestamp and signature; otherwise the
                        // server's msg is shown.
                        if (wxpayBean.getCode() == 200) {
                            // 通过WXAPIFactory工厂，获取IWXAPI的实例
                            IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, APP_ID);
                            api.registerApp(APP_ID);
                            PayReq payReq = new PayReq();  //构造PayReq请求对象
                            payReq.appId = APP_ID;  //将APPID赋值给PayReq的appid参数
                            payReq.partnerId = wxpayBean.getData().getParameter().getPartnerid();  //微信支付分配的商户号
                            payReq.prepayId = wxpayBean.getData().getParameter().getPrepayid();  //预支付交易会话ID
                            payReq.packageValue = wxpayBean.getData().getParameter().getPackageX();  //扩展字段
                            payReq.nonceStr = wxpayBean.getData().getParameter().getNoncestr();  //随机字符串
                            // The timestamp is turned into a String by concatenation because
                            // PayReq.timeStamp is a String field.
                            payReq.timeStamp = wxpayBean.getData().getParameter().getTimestamp() + "";  //时间戳
                            payReq.sign = wxpayBean.getData().getParameter().getPaySign();  //签名
                            // sendReq only hands the request to the WeChat client and returns. The
                            // outcome comes back later through WXPayEntryActivity and onSuccess,
                            // not through this method.
                            api.sendReq(payReq);

                        } else {
                            ToastUtils.show(wxpayBean.getMsg());
                        }
                    }

                } catch (Exception e) {
                    Log.e("TAG", "充值到余额_onResponse: " + s, e);
                    ToastUtils.show("充值失败，请重试");
                }

            }

            @Override
            protected void _onError(String exception) {
                // Network errors are only logged; the user sees no message and can tap recharge
                // again.
                Log.e("TAG", "充值到余额_onError: " + exception);
            }

        }.loadDataConsumerNoDeal(params, "mine/rechargeBalance", this);
    }

    //调起支付宝支付，结果交给mHandler处理
    private void loadAlipay(String toStr) {
        final String orderInfo = toStr;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why this runs on the worker
                // thread started below.
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map is wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler,
                // so the toast and finish() run on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @OnClick({R.id.set_wallet_back, R.id.money_100, R.id.money_200, R.id.money_500, R.id.money_1000, R.id.money_2000, R.id.money_648, R.id.recharge_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_wallet_back:
                // The back arrow just closes the screen; no payment state needs to be kept.
                finish();
                break;

            case R.id.money_100:
                money100.setBackgroundResource(R.drawable.gradients_shape10);
                money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money100.setTextColor(getResources().getColor(R.color.white));
                money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
                moneyNum = money100.getText().toString().replace("¥","");
                inputRechargeNum.setText(moneyNum+"元");
                // Dropping focus removes the cursor from the field, because the amount now comes
                // from a preset rather than from typing.
                inputRechargeNum.clearFocus();
                break;
            case R.id.money_200:
                money100.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money200.setBackgroundResource(R.drawable.gradients_shape10);
                money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money100.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money200.setTextColor(getResources().getColor(R.color.white));
                money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
                moneyNum = money200.getText().toString().replace("¥","");
                inputRechargeNum.setText(moneyNum+"元");
                inputRechargeNum.clearFocus();
                break;
            case R.id.money_500:
                money100.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money500.setBackgroundResource(R.drawable.gradients_shape10);
                money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money100.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money500.setTextColor(getResources().getColor(R.color.white));
                money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
                moneyNum = money500.getText().toString().replace("¥","");
                inputRechargeNum.setText(moneyNum+"元");
                inputRechargeNum.clearFocus();
                break;
            case R.id.money_1000:
                money100.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money1000.setBackgroundResource(R.drawable.gradients_shape10);
                money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money100.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money1000.setTextColor(getResources().getColor(R.color.white));
                money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
                moneyNum = money1000.getText().toString().replace("¥","");
                inputRechargeNum.setText(moneyNum+"元");
                inputRechargeNum.clearFocus();
                break;
            case R.id.money_2000:
                money100.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money2000.setBackgroundResource(R.drawable.gradients_shape10);
                money648.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money100.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money2000.setTextColor(getResources().getColor(R.color.white));
                money648.setTextColor(getResources().getColor(R.color.background_00ABFB));
                moneyNum = money2000.getText().toString().replace("¥","");
                inputRechargeNum.setText(moneyNum+"元");
                inputRechargeNum.clearFocus();
                break;
            case R.id.money_648:
                money100.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money200.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money500.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money1000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money2000.setBackgroundResource(R.drawable.gradients_bian_shape10);
                money648.setBackgroundResource(R.drawable.gradients_shape10);
                money100.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money200.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money500.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money1000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money2000.setTextColor(getResources().getColor(R.color.background_00ABFB));
                money648.setTextColor(getResources().getColor(R.color.white));
                moneyNum = money648.getText().toString().replace("¥","");
                inputRechargeNum.setText(moneyNum+"元");
                inputRechargeNum.clearFocus();
                break;

            case R.id.recharge_ok:
                // The channel sheet opens only when ToolsUtils.isFastClick() returns false;
                // otherwise the tap is ignored.
                if (!ToolsUtils.isFastClick()) {

                    // moneyNum is empty after the field was touched and left blank, or after it
                    // was cleared, so the user is asked to choose or type an amount.
                    if (!"".equals(moneyNum)) {
                        PayDialog(RechargeActivity.this, moneyNum);
                    } else {
                        ToastUtils.show("请选择或输入金额");
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        inputRechargeNum.setText("");
        finish();
    }

    //查询充值赠送比例
    private void getConsumerProportion(String strmoney) {
        // A null or empty amount is sent as "0", so the request always carries an amount.
        if (ToolsUtils.isNullString(strmoney))
            strmoney = "0";
        HttpParams params = new HttpParams();
        params.put("amount", strmoney);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The code is compared as the string "200"; JSONObject.getString also turns a
                    // numeric code into text, so both a number and a string from the server pass
                    // this check.
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String proportion = jsonObject1.getString("proportion");
                        String proportion_moeny = jsonObject1.getString("proportion_moeny");
                        String exceed_amount = jsonObject1.getString("exceed_amount");

                        // A positive proportion shows the whole banner; zero or negative hides the
                        // icon, the text and the bonus amount.
                        if (Double.parseDouble(proportion) > 0) {
                            mProportion.setVisibility(View.VISIBLE);
                            mProportionMoeny.setVisibility(View.VISIBLE);
                            ic_proportion.setVisibility(View.VISIBLE);

                            // Two values are highlighted in red inside HTML text: with
                            // exceed_amount "500" and proportion "10", the sentence reads that
                            // topping up 500元 or more earns an extra 10% of the paid amount.
                            mProportion.setText(HtmlCompat.fromHtml("满就送！现在充值满"
                                    + "<font color=\"#F63D18\">" + exceed_amount + "元</font>" +
                                    "以上，示例出行将额外赠送您 支付金额的"
                                    + "<font color=\"#F63D18\">" + proportion +
                                    "%</font>" + "到账户余额，先到先得，赠完为止。",
                                    HtmlCompat.FROM_HTML_MODE_LEGACY));
                            // A bonus amount of "0" hides only the amount label; the offer text
                            // stays visible, and the label text is still updated below.
                            if ("0".equals(proportion_moeny)){
                                mProportionMoeny.setVisibility(View.GONE);
                            }
                            mProportionMoeny.setText("多得" + proportion_moeny + "元");
                        } else {
                            ic_proportion.setVisibility(View.GONE);
                            mProportionMoeny.setVisibility(View.GONE);
                            mProportion.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String exception) {
            }

        }.loadDataConsumerNoDeal(params, "mine/getConsumerProportion", this);
    }

    /**
     * 充值城市确认dialog
     */
    private void payRemarksDialog(int index) {
        // A centered confirmation dialog that reuses the cancel_order_dialog layout and relabels
        // its buttons; it shows the city saved under "city_name", or an empty name if none is
        // saved.
        final Dialog dialog = new Dialog(this, R.style.WtDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_order_dialog);
        Window window = dialog.getWindow();
        // getWindow() may return null, so the layout is only adjusted when a window exists.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();

        //取消
        TextView cancel = dialog.findViewById(R.id.dialog_cancel);
        cancel.setText("取消");
        cancel.setTextColor(ContextCompat.getColor(this, R.color.background_E6E6E6));
        // Cancel only dismisses; no order is created.
        cancel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        //确定
        TextView content = dialog.findViewById(R.id.content);
        content.setText("您当前充值城市为:"+SPUtils.getString(this, "city_name", "")+"，是否继续充值？");
        TextView ok = dialog.findViewById(R.id.dialog_ok);
        ok.setText("确认充值");
        ok.setTextColor(ContextCompat.getColor(this, R.color.background_3690EC));
        // The recharge uses moneyNum as it stands when the user confirms. It starts only while
        // this dialog is still showing and ToolsUtils.isFastClick() returns false.
        ok.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                Log.e("TAG", "index - " + index);
                if (!ToolsUtils.isFastClick()) {
                    Log.e("TAG", "index =  "+index);
                    // Index 1 maps to "alipay_mode" and 2 to "wexinpay_mode", the two strings
                    // loadRechargeBalance recognises; any other index does nothing.
                    switch (index) {
                        case 1://支付宝
                            loadRechargeBalance(moneyNum,"alipay_mode");
                            break;
                        case 2://微信
                            loadRechargeBalance(moneyNum,"wexinpay_mode");
                            break;
                    }
                }
            }
        });
    }

}
