/*
 * Shows the fare breakdown and driver of a finished order, and takes payment by wallet, company
 * account, WeChat Pay or Alipay. init reads the order and fee strings from the launching Intent,
 * or reloads them from order/getOrderDetails when an isSocket extra is present. It then asks the
 * server whether third-party pay and company pay are enabled. The two pay buttons open a bottom
 * dialog whose rows set the shared payChannel field, and confirming sends that field to
 * consumerOrderSubmit or consumerOrderTriple. Every success path (direct, Alipay handler or WeChat
 * onSuccess) dismisses the dialog, calls unBinding, opens ChoosePayActivity with the fee strings
 * and finishes.
 */
package com.bralavio.consumer_android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.base.WxPayCallBack;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.bean.MessageCouponBean;
import com.bralavio.consumer_android.bean.OrderChoosePayBeans;
import com.bralavio.consumer_android.bean.ParameterBean;
import com.bralavio.consumer_android.bean.PayOrderBean;
import com.bralavio.consumer_android.bean.TripDetailsBean;
import com.bralavio.consumer_android.bean.WxPayjzBean;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.bralavio.consumer_android.wxapi.WXPayEntryActivity;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待支付
 */
public class WaitPayActivity extends BaseActivity implements WxPayCallBack {


    @BindView(R.id.wait_pay_driver_msg_num)
    TextView waitPayDriverMsgNum;
    @BindView(R.id.wait_pay_driving_age)
    TextView waitPayDrivingAge;
    @BindView(R.id.wait_pay_star_point)
    TextView waitPayStarPoint;
    /**
     * Shows the order total. After a coupon event it shows allCarMoney minus the coupon amount,
     * computed by sub, instead of the raw fee string.
     */
    @BindView(R.id.all_car_cost)
    TextView allCarCost;
    /**
     * Tapping this row toggles allLayout between VISIBLE and GONE, with the show flag tracking
     * which state comes next.
     */
    @BindView(R.id.look_all_layout)
    LinearLayout lookAllLayout;
    @BindView(R.id.all_layout)
    LinearLayout allLayout;
    @BindView(R.id.call_tel)
    ImageView callTel;
    @BindView(R.id.go_to_coupon)
    LinearLayout goToCoupon;
    @BindView(R.id.ok_pay)
    TextView okPay;
    /**
     * Its visibility is set only by the isThreePayOpen response; it is VISIBLE when the server
     * returns data "1" and INVISIBLE otherwise.
     */
    @BindView(R.id.three_pay)
    TextView three_pay;
    /**
     * Both couponTotal and couponNum are given the same couponMoney string when a
     * MessageCouponBean arrives.
     */
    @BindView(R.id.coupon_total)
    TextView couponTotal;
    @BindView(R.id.coupon_num)
    TextView couponNum;
    @BindView(R.id.wait_pay_back)
    ImageView waitPayBack;
    @BindView(R.id.order_on_going_title_text)
    TextView orderOnGoingTitleText;
    /* *
     * 弹框
     * */
    private Dialog dialog;
    /**
     * Content view of the most recently inflated dialog. PayDialog, PayHasCompanyDialog and
     * DriverBottomDialog each overwrite it, so it is only valid for the dialog opened last.
     */
    private View view;
    /* *
     * 访问加载框
     * */
    private LoadingDialog loadingDialog;
    private String TAG = "支付界面: ";
    /**
     * The what code that loadAlipay's worker thread puts on its Message. mHandler acts only on
     * messages carrying this code.
     */
    private static final int SDK_PAY_FLAG = 1;
    /* *
     * 某个订单号
     * */

    public String orderCode;
    /* *
     * 总费用
     * */
    public String _allCarCost;
    /* *
     * 起步价格
     * */
    public String _qiBuJiaGe;
    /* *
     * 时长费用
     * */
    public String _shiChangFeiYong;
    /* *
     * 距离费用
     * */
    public String _juLiFeiYong;
    /* *
     * 等候费用
     * */
    public String _dengDaiFeiYong;
    /* *
     * 超远费用
     * */
    public String _chaoYuanFeiYong;
    /* *
     * 点付费用
     * */
    public String _dianFuFeiYong;
    /* *
     * 附加费用
     * */
    public String _fuJiaFeiYong;
    /* *
     * 判断 展开 或 折叠
     * */
    private boolean show = true;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.qi_bu_jia_ge)
    TextView qiBuJiaGe;
    @BindView(R.id.shi_chang_fei_yong)
    TextView shiChangFeiYong;
    @BindView(R.id.ju_li_fei_yong)
    TextView juLiFeiYong;
    @BindView(R.id.deng_dai_fei_yong)
    TextView dengDaiFeiYong;
    @BindView(R.id.chao_yuan_fei_yong)
    TextView chaoYuanFeiYong;
    @BindView(R.id.dian_fu_fei_yong)
    TextView dianFuFeiYong;
    @BindView(R.id.fu_jia_fei_yong)
    TextView fuJiaFeiYong;
    /**
     * Made VISIBLE only in the Intent branch of init; the isSocket branch fills the fee texts but
     * leaves this layout's visibility as the layout file sets it.
     */
    @BindView(R.id.che_fei_xiang_qing)
    LinearLayout cheFeiXiangQing;
    /**
     * Stays empty until a MessageCouponBean arrives. Only loadPay sends it as coupon_code, so the
     * third-party path (threePay) never sends a coupon.
     */
    private String couponCode = "";
    /**
     * Coupon amount as text from the event, parsed with Double.valueOf before subtraction; a
     * non-numeric value throws there.
     */
    private String couponMoney;
    /**
     * Built once in init from the Intent fee strings, so it keeps those values even after
     * loadOrderDetails overwrites the fee fields. It is posted as a sticky EventBus event right
     * after a WeChat pay request is sent.
     */
    private ParameterBean parameterBean;
    /**
     * One of wallet_mode, wexinpay_mode, alipay_mode or group_mode. init sets wallet_mode; the
     * dialog rows change it, and the value carries over between dialog openings, so confirming
     * without tapping a row sends whatever was chosen last.
     */
    private String payChannel;
    private HashMap map;
    /**
     * Base amount for coupon subtraction. In the Intent path it is the parsed allCarCost extra; in
     * the isSocket path it is order_synchronization's amount, while the text shown comes from
     * finish_amount.
     */
    private double allCarMoney;
    private OrderChoosePayBeans beans;
    /**
     * Read from the Intent but not used for calling. The call button fetches the phone again from
     * order details.
     */
    private String driverPhone;
    /**
     * Stays false until the isCompanyOpen response says otherwise, so a pay button pressed before
     * that reply arrives opens the plain PayDialog.
     */
    private boolean isCompanyFlag = false;

    /**
     * The Handler is created on the main thread when the activity is constructed, so handleMessage
     * runs there. This lets the Alipay result, produced on a worker thread, update views and start
     * activities.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
               Map<String,String> map = (Map<String,String>) msg.obj;
                // The Alipay result map carries resultStatus. Only the exact string "9000" is
                // treated as paid here; any other value, including null, shows the not-paid toast.
                String resultStatus = map.get("resultStatus");
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Unbinding runs before navigation. Its response is not awaited, so the next
                    // activity starts whether or not it succeeds.
                    unBinding(orderCode);
                    ToastUtils.show("支付成功");
                    Intent intent2 = new Intent();
                    intent2.putExtra("tip", "");
                    // The result is set before finish so the activity that launched this one
                    // receives RESULT_CODE_105 with an empty tip extra.
                    setResult(Constants.RESULT_CODE_105, intent2);
                    // Only this Alipay path posts submit_over. The direct success paths in loadPay
                    // and the WeChat onSuccess callback do not.
                    EventBus.getDefault().post(new MessageBean("submit_over"));
                    // ChoosePayActivity gets the fee strings under keys with a leading underscore,
                    // unlike the keys init reads, such as allCarCost. In the isSocket path these
                    // are the server values written by loadOrderDetails.
                    Intent intent = new Intent(WaitPayActivity.this, ChoosePayActivity.class);
                    intent.putExtra("order_code", orderCode);
                    intent.putExtra("_allCarCost", _allCarCost);
                    intent.putExtra("_qiBuJiaGe", _qiBuJiaGe);
                    intent.putExtra("_shiChangFeiYong", _shiChangFeiYong);
                    intent.putExtra("_juLiFeiYong", _juLiFeiYong);
                    intent.putExtra("_dengDaiFeiYong", _dengDaiFeiYong);
                    intent.putExtra("_chaoYuanFeiYong", _chaoYuanFeiYong);
                    intent.putExtra("_dianFuFeiYong", _dianFuFeiYong);
                    intent.putExtra("_fuJiaFeiYong", _fuJiaFeiYong);
                    startActivity(intent);
                    finish();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    ToastUtils.show("未支付成功");
                }
            }
        }


    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_pay_layout);
        // Registers this activity as the WxPayCallBack, whose onSuccess method is implemented at
        // the bottom of this class and completes the WeChat path.
        WXPayEntryActivity.setWxPayCall(this);

        // Binding must come before init, because init writes into the bound TextViews straight
        // away.
        ButterKnife.bind(this);
        // Registration enables both MessageBeanEventBus subscribers. It is matched by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getInstance(this);

        init();
    }

    /* *
     * 初始化方法
     * */
    private void init() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        // Any non-null, non-empty value selects the server reload; the value itself is never read.
        String isSocket = intent.getStringExtra("isSocket");
        _allCarCost = intent.getStringExtra("allCarCost");
        _qiBuJiaGe = intent.getStringExtra("qiBuJiaGe");
        Log.e("TAG", "_qiBuJiaGe = " + _qiBuJiaGe);
        _shiChangFeiYong = intent.getStringExtra("shiChangFeiYong");
        _juLiFeiYong = intent.getStringExtra("juLiFeiYong");
        _dengDaiFeiYong = intent.getStringExtra("dengDaiFeiYong");
        _chaoYuanFeiYong = intent.getStringExtra("chaoYuanFeiYong");
        _dianFuFeiYong = intent.getStringExtra("dianFuFeiYong");
        _fuJiaFeiYong = intent.getStringExtra("fuJiaFeiYong");
        // Snapshot of the fee strings as they arrived in the Intent, before any server reload.
        parameterBean = new ParameterBean(orderCode, _allCarCost, _qiBuJiaGe, _shiChangFeiYong, _juLiFeiYong, _dengDaiFeiYong, _chaoYuanFeiYong, _dianFuFeiYong, _fuJiaFeiYong);

        String driverName = intent.getStringExtra("driverName");
        String driverCode = intent.getStringExtra("driverCode");
        String driverStarPoint = intent.getStringExtra("driverStarPoint");
        String driverAge = intent.getStringExtra("driverAge");
        driverPhone = intent.getStringExtra("driverPhone");
        // Concatenating with an empty string turns a missing extra into the text null instead of
        // throwing. For example, an absent driverAge shows 驾龄null年.
        waitPayDriverMsgNum.setText("" + driverName);
        waitPayDrivingAge.setText("驾龄" + driverAge + "年");
        waitPayStarPoint.setText("" + driverStarPoint);

        // With isSocket set, the fees come from loadOrderDetails and the Intent fee extras are
        // only kept in the fields until that response overwrites them.
        if (isSocket != null && !"".equals(isSocket)) {
            loadingDialog.show();
            loadOrderDetails(orderCode);
        } else {
            // The allCarCost extra must parse as a number here. For example, "35.5" gives 35.5,
            // while null or non-numeric text throws before the views are filled.
            allCarMoney = Double.valueOf(_allCarCost);
            allCarCost.setText("" + _allCarCost);
            qiBuJiaGe.setText("" + _qiBuJiaGe);
            shiChangFeiYong.setText("" + _shiChangFeiYong);
            juLiFeiYong.setText("" + _juLiFeiYong);
            dengDaiFeiYong.setText("" + _dengDaiFeiYong);
            chaoYuanFeiYong.setText("" + _chaoYuanFeiYong);
            dianFuFeiYong.setText("" + _dianFuFeiYong);
            cheFeiXiangQing.setVisibility(View.VISIBLE);
            fuJiaFeiYong.setText("" + _fuJiaFeiYong);
        }
        // Wallet is the default channel, which matches the balance row being the first choice
        // shown by PayDialog when isBalance is true.
        payChannel = "wallet_mode";
        // The loading dialog is shown again, and both following requests run at once.
        // isThreePayOpen dismisses it on reply, while isCompanyOpen leaves it alone.
        loadingDialog.show();
        isThreePayOpen();
        isCompanyOpen();
    }

    /**
     * 判断该订单是否可用企业支付
     */
    private void isCompanyOpen() {
        // Asks the server whether this order may be paid by the company account; the answer sets
        // isCompanyFlag.
        HttpParams params = new HttpParams();
        params.put("order_code", orderCode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {

                try {
                    JSONObject string = new JSONObject(response);
                    // data is itself a JSON string, so it is parsed a second time to read
                    // is_true_company.
                    String data = string.getString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    String is_true_company = jsonObject.getString("is_true_company");
                    // Only the exact string "0" disables company pay; any other value, such as
                    // "1", enables it.
                    if ("0".equals(is_true_company)) {
                        isCompanyFlag = false;
                    } else {
                        isCompanyFlag = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or a missing key falls back to no company pay. _onError
                    // does the same for network failures.
                    isCompanyFlag = false;
                }
            }

            @Override
            protected void _onError(String error) {
                isCompanyFlag = false;
            }
        }.loadDataNormal(params, "order/checkCompanySubmit", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 判断三方支付是否开启
     */
    public void isThreePayOpen() {
        // No parameters are sent; the server answers a global switch for third-party pay, not one
        // tied to this order.
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void _onResponse(String response) {
                // Dismissed before parsing, so the spinner clears even when the body cannot be
                // parsed.
                loadingDialog.dismiss();
                try {
                    JSONObject string = new JSONObject(response);
                    String code = string.getString("code");
                    String msg = string.getString("msg");
                    String data = string.getString("data");
                    if ("200".equals(code)) {
                        // INVISIBLE, not GONE, keeps the button's space in the layout when
                        // third-party pay is off.
                        if ("1".equals(data)) {
                            three_pay.setVisibility(View.VISIBLE);
                        } else {
                            three_pay.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        // A non-200 code shows the server's msg and leaves three_pay's visibility
                        // unchanged.
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String error) {
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "mine/getConfTriplePay", this);
    }

    /* *
     * 接收Eventbus 发来的消息
     * @param s -> 消息内容
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(MessageBean s) {
        // Only the string wait_pay_close closes this screen; every other MessageBean string is
        // ignored here.
        if ("wait_pay_close".equals(s.getStr())) {
            finish();
        }
    }

    /* *
     * 接收Eventbus 发来的消息
     * @param s -> 消息内容 优惠券相关
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(MessageCouponBean s) {
        // Handles a chosen coupon. It stores the code for loadPay and shows the reduced total. A
        // later coupon replaces the earlier one, because the subtraction always starts from
        // allCarMoney.
        couponCode = s.getCode();
        couponMoney = s.getNum();
        couponTotal.setText("" + couponMoney);
        couponNum.setText("" + couponMoney);
        Double sub = Double.valueOf(couponMoney);
        // For example, allCarMoney 30.5 and coupon "10" show 20.5, and coupon "40" shows 0.0.
        allCarCost.setText("" + sub(allCarMoney, sub));
    }

    /**
     * Subtracts v2 from v1 in decimal, never returning below zero. Going through Double.toString
     * and BigDecimal avoids binary rounding, so 0.3 minus 0.1 gives 0.2 instead of
     * 0.19999999999999998; a negative difference is clamped to 0.0.
     */
    private double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        if (b1.subtract(b2).doubleValue() < 0) {
            return 0.0;
        } else {
            return b1.subtract(b2).doubleValue();
        }
    }


    /* *
     * socket 调用订单详情接口
     * @param orderNo -> 订单号
     * */
    @SuppressLint("SetTextI18n")
    private void loadOrderDetails(String orderNo) {
        // Reloads the fare from the server when the screen was opened with isSocket. It fills the
        // fee views and overwrites the fee fields so later navigation carries the server values.
        HttpParams params = new HttpParams();
        params.put("order_code", orderNo);
        new OkGoUtil() {
            @SuppressLint("SetTextI18n")
            @Override
            protected void _onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    TripDetailsBean bean = gson.fromJson(response, TripDetailsBean.class);
                    // A non-200 code leaves the views and fields untouched; the spinner is still
                    // dismissed below.
                    if (bean.getCode() == 200) {
                        // The coupon base is order_synchronization's amount, while the total text
                        // and _allCarCost come from finish_amount.
                        allCarMoney = bean.getData().getOrder_synchronization().getAmount();
                        allCarCost.setText("" + bean.getData().getFinish_amount());
                        qiBuJiaGe.setText("" + bean.getData().getOrder_synchronization().getStarting_amount());
                        shiChangFeiYong.setText("" + bean.getData().getOrder_synchronization().getDuration_amount());
                        juLiFeiYong.setText("" + bean.getData().getOrder_synchronization().getDistance_amount());
                        dengDaiFeiYong.setText("" + bean.getData().getOrder_synchronization().getWait_amount());
                        chaoYuanFeiYong.setText("" + bean.getData().getOrder_synchronization().getUn_free_area_distance());
                        dianFuFeiYong.setText("" + bean.getData().getOrder_synchronization().getAdvance_payment_amount());
                        fuJiaFeiYong.setText("" + bean.getData().getOrder_synchronization().getAdditional_services_amount());
                        // String.valueOf turns the numeric getters into text for the Intent extras
                        // sent to ChoosePayActivity.
                        _allCarCost = String.valueOf(bean.getData().getFinish_amount());
                        _qiBuJiaGe = String.valueOf(bean.getData().getOrder_synchronization().getStarting_amount());
                        _shiChangFeiYong = String.valueOf(bean.getData().getOrder_synchronization().getDuration_amount());
                        _juLiFeiYong = String.valueOf(bean.getData().getOrder_synchronization().getDistance_amount());
                        _dengDaiFeiYong = String.valueOf(bean.getData().getOrder_synchronization().getWait_amount());
                        _chaoYuanFeiYong = String.valueOf(bean.getData().getOrder_synchronization().getUn_free_area_distance());
                        _dianFuFeiYong = String.valueOf(bean.getData().getOrder_synchronization().getAdvance_payment_amount());
                        _fuJiaFeiYong = String.valueOf(bean.getData().getOrder_synchronization().getAdditional_services_amount());
                    }
                } catch (Exception e) {

                }
                // Placed after the try block, so parse errors and non-200 codes still clear the
                // spinner.
                loadingDialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "订单详情_onError: " + error);
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "order/getOrderDetails", this);
    }

    /* *
     * 打电话调用接口
     * */
    private void loadOrderDetail() {
        // Runs when the call icon is tapped. It fetches order details to get the driver's phone,
        // then shows a confirmation dialog before the call sheet.
        HttpParams params = new HttpParams();
        params.put("order_code", orderCode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    TripDetailsBean bean = gson.fromJson(response, TripDetailsBean.class);
                    // The numeric code is compared as a string, so only a code of exactly 200
                    // opens the dialog.
                    if ("200".equals(String.valueOf(bean.getCode()))) {
                        // This local dialog shadows the dialog field, so the pay success paths
                        // that dismiss the field never close this one.
                        final Dialog dialog = new Dialog(WaitPayActivity.this, R.style.WtDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.xn_layout);
                        final Window window = dialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams windowParams = window.getAttributes();
                            windowParams.gravity = Gravity.CENTER;
                            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(windowParams);
                        }
                        dialog.show();

                        View okBtn = dialog.findViewById(R.id.ok_btn);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                    // The phone is read from the response captured when the dialog
                                    // was built, not from the driverPhone field.
                                    String driver_phone = bean.getData().getDriver_phone();
                                    DriverBottomDialog(WaitPayActivity.this, driver_phone);
                                }
                            }
                        });
                        TextView myPhone = (TextView) dialog.findViewById(R.id.my_phone);
                        // Shows the user's own phone stored under user_phone, or an empty string
                        // when none is saved.
                        myPhone.setText(SPUtils.getString(WaitPayActivity.this, "user_phone", ""));
                        View cancelBtn = dialog.findViewById(R.id.cancel_btn);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }

            // Network errors are dropped silently; tapping the call icon then does nothing
            // visible.
            @Override
            protected void _onError(String error) {

            }
        }.loadDataConsumerNoDeal(params, "order/getOrderDetails", this);

    }

    /**
     * Dispatches every click handled on this screen by view id. Ids not listed here never reach
     * this method.
     */
    @OnClick({R.id.call_tel, R.id.look_all_layout, R.id.ok_pay, R.id.go_to_coupon, R.id.three_pay, R.id.wait_pay_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_tel:
                loadOrderDetail();
                break;
            case R.id.look_all_layout:
                // show is true while allLayout is collapsed, so the first tap expands it.
                if (show) {
                    allLayout.setVisibility(View.VISIBLE);
                    show = false;
                } else {
                    allLayout.setVisibility(View.GONE);
                    show = true;
                }
                break;
            case R.id.go_to_coupon:
                // When isFastClick returns true the tap is skipped, which avoids opening the
                // coupon screen twice.
                if (!ToolsUtils.isFastClick()) {
                    Intent intent = new Intent(this, MyPayCouponActivity.class);
                    intent.putExtra("orderCode", orderCode);
                    startActivity(intent);
                }
                break;
            case R.id.ok_pay:
                if (!ToolsUtils.isFastClick()) {
                    // ok_pay passes isBalance true, so the dialog includes the wallet row and,
                    // with company pay, the company row; confirming calls loadPay.
                    if (!isCompanyFlag) {
                        PayDialog(this, true);
                    } else {
                        PayHasCompanyDialog(this, true);
                    }


                }
                break;
            case R.id.three_pay:
                if (!ToolsUtils.isFastClick()) {
                    if (!isCompanyFlag) {
                        // three_pay passes isBalance false, hiding the wallet and company rows;
                        // confirming calls threePay.
                        PayDialog(this, false);
                    } else {
                        PayHasCompanyDialog(this, false);
                    }

                }
                break;
            case R.id.wait_pay_back:
                finish();
                break;
        }
    }

    /**
     * Builds the bottom pay dialog without a company option. Each row marks its own check image
     * and sets payChannel, and the confirm button sends the request chosen by isBalance.
     */
    public void PayDialog(Context context, boolean isBalance) {
        dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.dialog_pay, null);
        dialog.setContentView(view);

        ImageView balance_check = (ImageView) view.findViewById(R.id.balance_check_box);
        ImageView wechat_check = (ImageView) view.findViewById(R.id.weChat_check_box);
        ImageView alipay_check = (ImageView) view.findViewById(R.id.alipay_check_box);
        LinearLayout balance_check_layout = (LinearLayout) view.findViewById(R.id.balance_pay_layout);

        LinearLayout weChat_check_layout = (LinearLayout) view.findViewById(R.id.weChat_pay_layout);
        // Selecting a row sets the other rows' checks to login_false, so only one option appears
        // chosen at a time.
        weChat_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_false);
            wechat_check.setBackgroundResource(R.drawable.login_ture);
            alipay_check.setBackgroundResource(R.drawable.login_false);

            payChannel = "wexinpay_mode";
        });

        LinearLayout alipay_check_layout = (LinearLayout) view.findViewById(R.id.alipay_pay_layout);
        alipay_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_false);
            wechat_check.setBackgroundResource(R.drawable.login_false);
            alipay_check.setBackgroundResource(R.drawable.login_ture);

            payChannel = "alipay_mode";
        });
        balance_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_ture);
            wechat_check.setBackgroundResource(R.drawable.login_false);
            alipay_check.setBackgroundResource(R.drawable.login_false);
            payChannel = "wallet_mode";
        });
        // With isBalance false the wallet row is GONE, but payChannel may still hold wallet_mode
        // from init until another row is tapped.
        if (isBalance) {
            balance_check_layout.setVisibility(View.VISIBLE);
        } else {
            balance_check_layout.setVisibility(View.GONE);
        }

        // The loading dialog is fetched again before each request, and the request handlers
        // dismiss it when they finish.
        view.findViewById(R.id.dialog_ok_pay).setOnClickListener(v -> {
            if (isBalance) {
                loadingDialog = LoadingDialog.getInstance(this);
                loadingDialog.show();
                loadPay();
            } else {
                loadingDialog = LoadingDialog.getInstance(this);
                loadingDialog.show();
                threePay();
            }

        });

        // Shows the dialog as a full-width sheet at the bottom of the screen with the menu
        // animation.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // A cancelled dialog is also dismissed; payChannel keeps whatever was selected.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Same as PayDialog but also offers company pay, which sets payChannel to group_mode. It is
     * opened instead of PayDialog whenever isCompanyFlag is true.
     */
    public void PayHasCompanyDialog(Context context, boolean isBalance) {
        dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.dialog_has_company_pay, null);
        dialog.setContentView(view);

        ImageView balance_check = (ImageView) view.findViewById(R.id.balance_check_box);
        ImageView company_check = (ImageView) view.findViewById(R.id.company_check_box);
        ImageView wechat_check = (ImageView) view.findViewById(R.id.weChat_check_box);
        ImageView alipay_check = (ImageView) view.findViewById(R.id.alipay_check_box);
        LinearLayout balance_check_layout = (LinearLayout) view.findViewById(R.id.balance_pay_layout);

        LinearLayout company_check_layout = (LinearLayout) view.findViewById(R.id.company_pay_layout);
        LinearLayout weChat_check_layout = (LinearLayout) view.findViewById(R.id.weChat_pay_layout);
        weChat_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_false);
            wechat_check.setBackgroundResource(R.drawable.login_ture);
            alipay_check.setBackgroundResource(R.drawable.login_false);
            company_check.setBackgroundResource(R.drawable.login_false);

            payChannel = "wexinpay_mode";
        });

        LinearLayout alipay_check_layout = (LinearLayout) view.findViewById(R.id.alipay_pay_layout);
        alipay_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_false);
            wechat_check.setBackgroundResource(R.drawable.login_false);
            alipay_check.setBackgroundResource(R.drawable.login_ture);
            company_check.setBackgroundResource(R.drawable.login_false);

            payChannel = "alipay_mode";
        });
        balance_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_ture);
            wechat_check.setBackgroundResource(R.drawable.login_false);
            alipay_check.setBackgroundResource(R.drawable.login_false);
            company_check.setBackgroundResource(R.drawable.login_false);
            payChannel = "wallet_mode";
        });
        // The company row is shown only together with the wallet row, so company pay is reachable
        // only from the ok_pay button.
        if (isBalance) {
            balance_check_layout.setVisibility(View.VISIBLE);
            company_check_layout.setVisibility(View.VISIBLE);
        } else {
            balance_check_layout.setVisibility(View.GONE);
            company_check_layout.setVisibility(View.GONE);
        }

        // This listener is attached after the visibility is set; while the row is GONE it cannot
        // be tapped.
        company_check_layout.setOnClickListener(v -> {
            balance_check.setBackgroundResource(R.drawable.login_false);
            wechat_check.setBackgroundResource(R.drawable.login_false);
            alipay_check.setBackgroundResource(R.drawable.login_false);
            company_check.setBackgroundResource(R.drawable.login_ture);
            payChannel = "group_mode";
        });

        view.findViewById(R.id.dialog_ok_pay).setOnClickListener(v -> {
            if (isBalance) {
                loadingDialog = LoadingDialog.getInstance(this);
                loadingDialog.show();
                loadPay();
            } else {
                loadingDialog = LoadingDialog.getInstance(this);
                loadingDialog.show();
                threePay();
            }

        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the order and channel to consumerOrderTriple for third-party payment. It opens WeChat
     * or Alipay with the parameters the server returns; no coupon code is included.
     */
    private void threePay() {
        HttpParams params = new HttpParams();
        params.put("order_code", orderCode);
        params.put("pay_channel", payChannel);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                Log.e(TAG, "_onResponse: " + response);
                try {
                    Gson gson = new Gson();
                    // payChannel is read when the reply arrives, not when the request was sent,
                    // and it decides whether the body is parsed as WxPayjzBean or PayOrderBean.
                    if ("wexinpay_mode".equals(payChannel)) {
                        WxPayjzBean bean2 = gson.fromJson(response, WxPayjzBean.class);
                        if (bean2.getCode() == 200) {
                            // The same app id string is passed to createWXAPI, registerApp and
                            // req.appId; the request fields come from the server's parameter
                            // object.
                            IWXAPI api = WXAPIFactory.createWXAPI(WaitPayActivity.this, "WECHAT_APP_ID_PLACEHOLDER");
                            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                            PayReq req = new PayReq();
                            req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                            req.partnerId = bean2.getData().getParameter().getPartnerid();
                            req.prepayId = bean2.getData().getParameter().getPrepayid();
                            req.packageValue = bean2.getData().getParameter().getPackageX();
                            req.nonceStr = bean2.getData().getParameter().getNoncestr();
                            // The timestamp is converted to text because PayReq.timeStamp is a
                            // String.
                            req.timeStamp = bean2.getData().getParameter().getTimestamp() + "";
                            req.sign = bean2.getData().getParameter().getPaySign();
                            api.sendReq(req);
                            // Posted sticky so that a subscriber registering after WeChat returns
                            // still receives the fee snapshot.
                            EventBus.getDefault().postSticky(parameterBean);
                        } else {
                            ToastUtils.show(bean2.getMsg());
                        }
                    } else {
                        PayOrderBean bean2 = gson.fromJson(response, PayOrderBean.class);
                        if (bean2.getCode() == 200) {
                            // With code 200, only alipay_mode acts here; any other channel, such
                            // as a leftover wallet_mode, just clears the spinner.
                            if ("alipay_mode".equals(payChannel)) {
                                String parameter = bean2.getData().getParameter();
                                loadAlipay(parameter);
                            }
                        } else {
                            ToastUtils.show(bean2.getMsg());
                        }
                    }
                } catch (Exception e) {

                }
                // After the try block, so parse failures still dismiss the spinner.
                loadingDialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "order/consumerOrderTriple", this);
    }


    /* *
     * 确认支付接口
     * */
    private void loadPay() {
        // Submits payment through consumerOrderSubmit with the selected channel and any coupon.
        // Wallet and company payments finish here, while WeChat and Alipay either finish at once
        // or hand off to their SDKs.
        HttpParams params = new HttpParams();
        params.put("order_code", orderCode);
        params.put("pay_channel", payChannel);
        // Concatenation sends an empty string when no coupon has been chosen.
        params.put("coupon_code", "" + couponCode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                Log.e(TAG, "_onResponse: " + response);
                try {
                    Gson gson = new Gson();
                    if ("wexinpay_mode".equals(payChannel)) {
                        WxPayjzBean bean2 = gson.fromJson(response, WxPayjzBean.class);
                        if (bean2.getCode() == 200) {
                            // Code 200 with msg success is taken as paid without opening WeChat,
                            // for example when the coupon covers the whole fare.
                            if ("success".equals(bean2.getMsg())) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                unBinding(orderCode);
                                ToastUtils.show("支付成功");
                                Intent intent2 = new Intent();
                                intent2.putExtra("tip", "");
                                setResult(Constants.RESULT_CODE_105, intent2);
                                Intent intent = new Intent(WaitPayActivity.this, ChoosePayActivity.class);
                                intent.putExtra("order_code", orderCode);
                                intent.putExtra("_allCarCost", _allCarCost);
                                intent.putExtra("_qiBuJiaGe", _qiBuJiaGe);
                                intent.putExtra("_shiChangFeiYong", _shiChangFeiYong);
                                intent.putExtra("_juLiFeiYong", _juLiFeiYong);
                                intent.putExtra("_dengDaiFeiYong", _dengDaiFeiYong);
                                intent.putExtra("_chaoYuanFeiYong", _chaoYuanFeiYong);
                                intent.putExtra("_dianFuFeiYong", _dianFuFeiYong);
                                intent.putExtra("_fuJiaFeiYong", _fuJiaFeiYong);
                                startActivity(intent);
                                finish();
                            } else {
                                // Otherwise the server's prepay parameters are sent to WeChat, and
                                // completion arrives later through onSuccess.
                                IWXAPI api = WXAPIFactory.createWXAPI(WaitPayActivity.this, "WECHAT_APP_ID_PLACEHOLDER");
                                api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
                                PayReq req = new PayReq();
                                req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                                req.partnerId = bean2.getData().getParameter().getPartnerid();
                                req.prepayId = bean2.getData().getParameter().getPrepayid();
                                req.packageValue = bean2.getData().getParameter().getPackageX();
                                req.nonceStr = bean2.getData().getParameter().getNoncestr();
                                req.timeStamp = bean2.getData().getParameter().getTimestamp() + "";
                                req.sign = bean2.getData().getParameter().getPaySign();
                                api.sendReq(req);
                                EventBus.getDefault().postSticky(parameterBean);
                            }
                        } else {
                            ToastUtils.show(bean2.getMsg());
                        }
                    } else {
                        PayOrderBean bean2 = gson.fromJson(response, PayOrderBean.class);
                        if (bean2.getCode() == 200) {
                            // For wallet and company channels a 200 code alone means the order is
                            // paid.
                            if ("wallet_mode".equals(payChannel) || "group_mode".equals(payChannel)) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                unBinding(orderCode);
                                ToastUtils.show("支付成功");
                                Intent intent2 = new Intent();
                                intent2.putExtra("tip", "");
                                setResult(Constants.RESULT_CODE_105, intent2);
                                Intent intent = new Intent(WaitPayActivity.this, ChoosePayActivity.class);
                                intent.putExtra("order_code", orderCode);
                                intent.putExtra("_allCarCost", _allCarCost);
                                intent.putExtra("_qiBuJiaGe", _qiBuJiaGe);
                                intent.putExtra("_shiChangFeiYong", _shiChangFeiYong);
                                intent.putExtra("_juLiFeiYong", _juLiFeiYong);
                                intent.putExtra("_dengDaiFeiYong", _dengDaiFeiYong);
                                intent.putExtra("_chaoYuanFeiYong", _chaoYuanFeiYong);
                                intent.putExtra("_dianFuFeiYong", _dianFuFeiYong);
                                intent.putExtra("_fuJiaFeiYong", _fuJiaFeiYong);
                                startActivity(intent);
                                finish();
                            } else if ("alipay_mode".equals(payChannel)) {
                                // As with WeChat, a success message means no Alipay step is
                                // needed.
                                if ("success".equals(bean2.getMsg())) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    unBinding(orderCode);
                                    ToastUtils.show("支付成功");
                                    Intent intent2 = new Intent();
                                    intent2.putExtra("tip", "");
                                    setResult(Constants.RESULT_CODE_105, intent2);
                                    Intent intent = new Intent(WaitPayActivity.this, ChoosePayActivity.class);
                                    intent.putExtra("order_code", orderCode);
                                    intent.putExtra("_allCarCost", _allCarCost);
                                    intent.putExtra("_qiBuJiaGe", _qiBuJiaGe);
                                    intent.putExtra("_shiChangFeiYong", _shiChangFeiYong);
                                    intent.putExtra("_juLiFeiYong", _juLiFeiYong);
                                    intent.putExtra("_dengDaiFeiYong", _dengDaiFeiYong);
                                    intent.putExtra("_chaoYuanFeiYong", _chaoYuanFeiYong);
                                    intent.putExtra("_dianFuFeiYong", _dianFuFeiYong);
                                    intent.putExtra("_fuJiaFeiYong", _fuJiaFeiYong);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Otherwise parameter holds the order string passed to
                                    // Alipay's payV2.
                                    String parameter = bean2.getData().getParameter();
                                    loadAlipay(parameter);
                                }
                            }
                        } else {
                            ToastUtils.show(bean2.getMsg());
                        }
                    }
                } catch (Exception e) {

                }
                // Dismissed after every outcome, including parse failures caught above.
                loadingDialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "order/consumerOrderSubmit", this);

    }

    /**
     * Called on each success path before leaving the screen. Its response and error callbacks are
     * empty, so the result is never checked.
     */
    private void unBinding(String orderCode) {
        HttpParams params = new HttpParams();
        params.put("order_code", orderCode);
        new OkGoUtil() {
            @Override
            protected void _onError(String error) {

            }

            @Override
            protected void _onResponse(String response) {

            }
        }.loadDataNormal(params, "system/unbindingSubmit", this);
    }

    /**
     * 去支付宝支付
     */
    private void loadAlipay(String orderInfo) {
        // PayTask.payV2 blocks until the user leaves the Alipay screen, so it runs on its own
        // thread and returns the result map.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(WaitPayActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // The result map rides in msg.obj, and handleMessage casts it back to Map of String to
            // String.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 在子线程中发起支付，结果通过 mHandler 回到主线程
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each payment attempt.
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /* *
     * 呼叫司机弹框
     * @param context 此活动界面
     * @param driverPhone 司机电话
     * */
    private void DriverBottomDialog(Context context, String driverPhone) {
        // A local dialog is used, but the shared view field is overwritten with this sheet's
        // content.
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.driver_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView driverPhoneTv = (TextView) dialog.findViewById(R.id.driver_phone_tv);
        driverPhoneTv.setText("呼叫 " + driverPhone);
        dialog.findViewById(R.id.driver_phone_tv).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
            context.startActivity(dialIntent);
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Completes the WeChat path. Unlike the other success paths it shows no toast and sets no
     * activity result before opening ChoosePayActivity and finishing.
     */
    @Override
    public void onSuccess() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        unBinding(orderCode);
        Intent intent = new Intent(this, ChoosePayActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("_allCarCost", _allCarCost);
        intent.putExtra("_qiBuJiaGe", _qiBuJiaGe);
        intent.putExtra("_shiChangFeiYong", _shiChangFeiYong);
        intent.putExtra("_juLiFeiYong", _juLiFeiYong);
        intent.putExtra("_dengDaiFeiYong", _dengDaiFeiYong);
        intent.putExtra("_chaoYuanFeiYong", _chaoYuanFeiYong);
        intent.putExtra("_dianFuFeiYong", _dianFuFeiYong);
        intent.putExtra("_fuJiaFeiYong", _fuJiaFeiYong);
        startActivity(intent);
        finish();
    }
}
