/*
 * Shows one errand order's progress and details. onCreate reads the order code and status codes
 * from intent extras, falling back to saved preferences. It applies one of the change* methods,
 * which set the title, the three-part status line and which rows and buttons are visible. It then
 * loads the order from the server to fill the address, goods and payment fields and to build the
 * fee breakdown list. Socket messages arrive over EventBus and switch the status views. onResume
 * polls the live order status. The title and cancel-button text then act as state that the back
 * and button handlers read.
 */
package com.bralavio.consumer_android.errand;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.utils.PostMd5;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.activity.AgreementActivity;
import com.bralavio.consumer_android.adapter.errand.ErrandAddMoney;
import com.bralavio.consumer_android.adapter.errand.ErrandMoneyDetailsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.CityPhoneBean;
import com.bralavio.consumer_android.bean.ServiceMsgBean;
import com.bralavio.consumer_android.bean.errandbean.EventBusCancelBack;
import com.bralavio.consumer_android.run_errand.aty.ErrandCancelActivity;
import com.bralavio.consumer_android.bean.errandbean.JsonErrandOrderDetails;
import com.bralavio.consumer_android.bean.errandbean.JsonIsOrderHas;
import com.bralavio.consumer_android.bean.errandbean.JsonMoneyDetails;
import com.bralavio.consumer_android.dialog.showBottomDialog;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 跑腿 订单 详情
 * @des 跑腿 订单 详情
 */
public class ErrandOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.errand_start_address)
    TextView errandStartAddress;
    @BindView(R.id.errand_start_user_info)
    TextView errandStartUserInfo;
    @BindView(R.id.errand_end_address)
    TextView errandEndAddress;
    @BindView(R.id.errand_end_user_info)
    TextView errandEndUserInfo;
    @BindView(R.id.order_goods_info)
    TextView orderGoodsInfo;
    @BindView(R.id.order_goods_money)
    TextView orderGoodsMoney;
    @BindView(R.id.order_code_value)
    TextView orderCodeValue;
    @BindView(R.id.order_time_value)
    TextView orderTimeValue;
    @BindView(R.id.order_pay_type)
    TextView orderPayType;
    /**
     * Filled with the same order amount as orderGoodsMoney; its row tui_rela is shown only by the
     * cancelled states.
     */
    @BindView(R.id.tui_money)
    TextView tuiMoney;
    @BindView(R.id.driver_name)
    TextView driverName;
    /**
     * Its text doubles as state: the back button and back key compare it with the cancelled and
     * awaiting-payment titles to choose between returning home and a plain finish.
     */
    @BindView(R.id.agreement_title)
    TextView agreementTitle;
    @BindView(R.id.about_time)
    TextView aboutTime;
    /**
     * tv3, aboutTime and tv4 form one sentence: tv3 holds the prefix, aboutTime the highlighted
     * time value and tv4 the suffix, so every change* method sets all three together.
     */
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    /**
     * Its text decides the click action: "取消订单" opens the cancel confirmation, and any other text
     * starts a new order from the errand home screen.
     */
    @BindView(R.id.order_canceBtn)
    TextView order_canceBtn;
    @BindView(R.id.now_pay_btn)
    TextView now_pay_btn;
    @BindView(R.id.driver_rela)
    RelativeLayout driver_rela;
    @BindView(R.id.tui_rela)
    RelativeLayout tui_rela;
    /**
     * Hidden unless the server returns a non-empty pt_code in the order details.
     */
    @BindView(R.id.pt_code)
    TextView pt_code;

    /**
     * Shared by the detail request and the status poll; each response and error path dismisses it.
     */
    private LoadingDialog loadingDialog = null;
    private Gson gson = new Gson();

    /**
     * Only "5" is acted on; it switches the screen to awaiting payment.
     */
    private String order_type = null;
    /**
     * Read from preferences only when order_type is "5" and passed to the payment screen; it is
     * separate from billNo, which comes from the server.
     */
    private String billno = null;
    /**
     * Set together with billno, only in the awaiting-payment branch, otherwise it stays null.
     */
    private String finish_amount = null;
    private String order_cancel_type = null;
    /**
     * Status code from the launching intent; onCreate maps it to one of the change* views.
     */
    private String errord_order_aty_type = null;
    /**
     * Kept as fields because the socket handler overwrites the pickup times when a driver links.
     */
    String driver_send_time = null;
    String tmp_get_time = null;
    String tmp_send_time = null;

    /**
     * Parsed from strings saved in preferences, defaulting to "0", which gives 0.0; only forwarded
     * as extras to the errand, cancel and payment screens.
     */
    private double lat;
    private double lng;
    /**
     * Key for every order request and for the cancel and pay screens.
     */
    private String legwork_order_code;
    /**
     * Set only from a successful detail response; the copy button does nothing while it is null or
     * empty.
     */
    private String billNo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errand_order_details);
        ActivityUtils.addActivity(this);
        loadingDialog = LoadingDialog.getInstance(this);
        //初始化ButterKnife
        ButterKnife.bind(this);

        // A stored value that is not numeric makes parseDouble throw here.
        lat = Double.parseDouble(SPUtils.getString(this, "errandStartLat", "0"));
        lng = Double.parseDouble(SPUtils.getString(this, "errandStartLng", "0"));

        legwork_order_code = getIntent().getStringExtra("legwork_order_code");

        // An intent without the extra falls back to the last saved code, and to "0" if none was
        // saved.
        if (ToolsUtils.isNullString(legwork_order_code)) {
            legwork_order_code = SPUtils.getString(this, "legwork_order_code", "0");
        }

        order_type = getIntent().getStringExtra("order_type");
        order_cancel_type = getIntent().getStringExtra("order_cancel_type");

        errord_order_aty_type = getIntent().getStringExtra("errord_order_aty_type");

        // A null or empty code skips this block. Any non-empty code not listed falls through to
        // the completed view; for example "5" shows "订单已完成".
        if (!ToolsUtils.isNullString(errord_order_aty_type)) {
            if ("0".equals(errord_order_aty_type)) {
                //等待接单
                driver_send_time = getIntent().getStringExtra("driver_send_time");
                // The estimated delivery time text goes into aboutTime.
                changeOrderWiating(driver_send_time);
            } else if ("1".equals(errord_order_aty_type)) {
                //司机正在赶来
                tmp_get_time = getIntent().getStringExtra("tmp_get_time");
                tmp_send_time = getIntent().getStringExtra("tmp_send_time");
                // Both times come from the intent here; socket updates later replace them.
                changeDriverGoing(tmp_get_time, tmp_send_time);
            } else if ("2".equals(errord_order_aty_type)) {
                //开始送货
                String time = getIntent().getStringExtra("time");
                // The extra is read under the key "time".
                changeDriverSendOrder(time);
            } else if ("7".equals(errord_order_aty_type)) {
                //订单取消
                changeCancelTxt();
            } else if ("12".equals(errord_order_aty_type)) {
                //订单取消
                changeCancelTxtYes();
            } else if ("11".equals(errord_order_aty_type)) {
                //订单完成
                changeOrderComplete();
            } else if ("13".equals(errord_order_aty_type)) {
                //订单取消
                changeCancelTxt();
            } else {
                changeOrderComplete();
            }
        }

        // Runs after the status dispatch, so a cancel type overrides whatever view that dispatch
        // chose. "0" hides the driver row, and any other value keeps it visible.
        if (order_cancel_type != null) {
            if ("0".equals(order_cancel_type)) {
                changeCancelTxt();
            } else {
                changeCancelTxtYes();
            }
        }

        // Applied last, so an order_type of "5" overrides both earlier blocks.
        if (order_type != null) {
            if ("5".equals(order_type)) {
                //订单待支付
                billno = SPUtils.getString(this, "billno", "0");
                finish_amount = SPUtils.getString(this, "finish_amount", "0");
                changeOrderWaitPay();
            }
        }

        // The request is sent before registering, so socket events posted in between are not
        // delivered here.
        requestErrandOrderDetails();
        EventBus.getDefault().register(this);
    }

    //接受socket信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketSuccess(ServiceMsgBean ss) {
        // The message is first read as a plain Map only to inspect identification and header; the
        // nested data is parsed separately below.
        Map map = gson.fromJson(ss.getMsg(), Map.class);
        // The four checks are independent ifs, but each compares the same identification value, so
        // at most one of them can match.
        if ("legworkDriverLink".equals(map.get("identification"))) {
            if ("success".equals(map.get("header"))) {
                //司机准备到达
                try {
                    // getString on data returns JSON text whether data is a nested object or a
                    // JSON string, so re-parsing it handles both forms.
                    JSONObject jsonObject = new JSONObject(ss.getMsg());
                    String data = jsonObject.getString("data");
                    JSONObject dataJson = new JSONObject(data);

                    tmp_get_time = dataJson.getString("tmp_get_time");
                    tmp_send_time = dataJson.getString("tmp_send_time");
                    // Updates the number the call-driver button dials.
                    driver_phone = dataJson.getString("phone");
                    driverName.setText(dataJson.getString("name"));
                    changeDriverGoing(tmp_get_time, tmp_send_time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if ("legworkOrderFinish".equals(map.get("identification"))) {
            if ("success".equals(map.get("header"))) {
                //订单完成
                changeOrderComplete();
            }
        }

        if ("legworkOrderCancel".equals(map.get("identification"))) {
            if ("success".equals(map.get("header"))) {
                //订单取消
                changeCancelTxt();
            }
        }

        if ("legworkReceive".equals(map.get("identification"))) {
            if ("success".equals(map.get("header"))) {
                // Forwarded as an EventBusCancelBack for other subscribers; orderToOrderDetails
                // below ignores it because its ws_mode differs.
                EventBus.getDefault().post(new EventBusCancelBack("legworkReceive"));
            }
        }

    }

    /**
     * With no thread mode given, this runs on whichever thread posts the event.
     */
    @Subscribe
    public void orderToOrderDetails(EventBusCancelBack msgEvent) {
        if ("order_to_orderDetails".equals(msgEvent.getWs_mode())) {
            // The remarks field carries the delivery time text shown in aboutTime.
            changeDriverSendOrder(msgEvent.getRemarks());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so this instance stops receiving events after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the order by legwork_order_code and fills the static detail views; the status views
     * are left to the change* methods.
     */
    private void requestErrandOrderDetails() {
        loadingDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("legwork_order_code", legwork_order_code);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    // A malformed body or any null nested object below throws; the catch only logs
                    // it, so the remaining views keep their previous text.
                    JsonErrandOrderDetails errandOrderDetails = gson.fromJson(response, JsonErrandOrderDetails.class);
                    if ("200".equals(errandOrderDetails.getCode())) {
                        JsonErrandOrderDetails.DataBean data = errandOrderDetails.getData();
                        if (data == null)
                            return;
                        // Weight "1" is labelled as under 5 kg, and a real_price of "0" leaves the
                        // price off. For example, category "文件", weight "3" and real_price "20"
                        // give "文件 3公斤 20元".
                        if ("1".equals(data.getWeight())) {
                            if ("0".equals(data.getReal_price())) {
                                orderGoodsInfo.setText(data.getCategory() + " 小于5公斤");
                            } else {
                                orderGoodsInfo.setText(data.getCategory() + " 小于5公斤 " + data.getReal_price() + "元");
                            }
                        } else {
                            if ("0".equals(data.getReal_price())) {
                                orderGoodsInfo.setText(data.getCategory() + " " + data.getWeight() + "公斤 ");
                            } else {
                                orderGoodsInfo.setText(data.getCategory() + " " + data.getWeight() + "公斤 " + data.getReal_price() + "元");
                            }
                        }

                        errandStartAddress.setText(data.getStart_name());
                        // Name, sex alias and phone are joined with single spaces; a null sex
                        // object throws and stops the fill here.
                        errandStartUserInfo.setText(data.getSend_consumer_name() + " " + data.getSend_consumer_sex().getAlias() + " " + data.getSend_consumer_phone());
                        errandEndAddress.setText(data.getEnd_name());
                        errandEndUserInfo.setText(data.getReceive_consumer_name() + " " + data.getReceive_consumer_sex().getAlias() + " " + data.getReceive_consumer_phone());
                        orderGoodsMoney.setText(data.getAmount() + "元");

                        orderCodeValue.setText(data.getBillno());
                        billNo = data.getBillno();
                        // The order time shown is the Y-m-d H:i:s form from the response.
                        orderTimeValue.setText(data.getOrder_time().getYmdHis());
                        orderPayType.setText(data.getPay_channel().getAlias());
                        tuiMoney.setText(data.getAmount() + "元");
                        driverName.setText(data.getDriver_real_name());
                        // Replaces any number set earlier by a socket message.
                        driver_phone = data.getDriver_phone();

                        if (!ToolsUtils.isNullString(data.getPt_code())) {
                            pt_code.setVisibility(View.VISIBLE);
                            // Renders the code enlarged and bold by passing HTML tags through
                            // HtmlCompat legacy mode.
                            pt_code.setText(HtmlCompat.fromHtml("收货码 <big><strong>" + data.getPt_code() + "</strong></big> 确认货品收到后再出示给骑手", HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            pt_code.setVisibility(View.GONE);
                        }
                        // Rebuilds the fee list on every successful response, so the fee dialog
                        // always shows the latest data.
                        addDetailsDialog(data);
                    } else {
                        ToastUtils.show(errandOrderDetails.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                // Failures only dismiss the dialog; the views keep their layout defaults.
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(httpParams, "legwork/legworkOrderDetails", this);
    }

    /**
     * Null until the first successful detail response; the fee dialog shows an empty list until
     * then.
     */
    private List<JsonMoneyDetails> moneyDetails;

    /**
     * Builds, but does not show, the fee breakdown rows, each a title with the matching field from
     * the response.
     */
    private void addDetailsDialog(JsonErrandOrderDetails.DataBean data) {
        if (moneyDetails == null) {
            moneyDetails = new ArrayList<>();
        } else {
            // Cleared rather than replaced so repeated responses do not duplicate rows.
            moneyDetails.clear();
        }
        JsonMoneyDetails one = new JsonMoneyDetails();
        JsonMoneyDetails two = new JsonMoneyDetails();
        JsonMoneyDetails three = new JsonMoneyDetails();
        JsonMoneyDetails four = new JsonMoneyDetails();
        JsonMoneyDetails five = new JsonMoneyDetails();
        JsonMoneyDetails sixtv = new JsonMoneyDetails();
        JsonMoneyDetails seventv = new JsonMoneyDetails();
        JsonMoneyDetails eighttv = new JsonMoneyDetails();

        eighttv.setTitle("实收价格");
        eighttv.setValue(data.getFinish_amount());

        three.setTitle("起步价");
        three.setValue(data.getStarting_price());

        two.setTitle("公里附加费");
        two.setValue(data.getKilometre_money());

        one.setTitle("重量附加费");
        one.setValue(data.getWeight_money());

        four.setTitle("恶劣天气附加费");
        four.setValue(data.getWeather_price());

        five.setTitle("赔付金额");
        five.setValue(data.getReal_price());

        sixtv.setTitle("保价附加费");
        sixtv.setValue(data.getSafe_fee());

        seventv.setTitle("小费");
        seventv.setValue(data.getBonus());

        // Display order is fixed: starting price, distance, weight, weather, compensation,
        // insurance, tip, and the received total last.
        moneyDetails.add(three);
        moneyDetails.add(two);
        moneyDetails.add(one);
        moneyDetails.add(four);
        moneyDetails.add(five);
        moneyDetails.add(sixtv);
        moneyDetails.add(seventv);
        moneyDetails.add(eighttv);
    }

    /**
     * Asks the user to confirm before leaving for the cancel screen; the cancel screen itself
     * performs the cancellation.
     */
    private void cancelDialog() {
        final Dialog mDialog = new Dialog(ErrandOrderDetailsActivity.this, R.style.WtDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.cancel_order_dialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            param.gravity = Gravity.CENTER;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(param);
        }
        mDialog.show();

        TextView cancel = mDialog.findViewById(R.id.dialog_cancel);
        cancel.setText("暂不取消");
        // Dismisses the dialog only, with no other effect.
        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        });
        TextView content = mDialog.findViewById(R.id.content);
        content.setText("司机正在努力的赶来，再等一会儿吧");
        mDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    // The cancel screen opens only when isFastClick lets the tap through, and the dialog
                    // is dismissed either way.
                    if (!ToolsUtils.isFastClick()) {
                        Intent intent = new Intent(ErrandOrderDetailsActivity.this, ErrandCancelActivity.class);
                        intent.putExtra("legwork_order_code", legwork_order_code);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Created on first use and reused for later customer-service taps.
     */
    private showBottomDialog show = null;
    /**
     * Set from the detail response or a driver-link socket message; while it is null or empty the
     * call button does nothing.
     */
    private String driver_phone = null;

    @OnClick({R.id.agreement_back, R.id.now_pay_btn, R.id.order_details_details,
            R.id.call_driverBtn, R.id.order_canceBtn, R.id.order_code_copy, R.id.baoxian_lipei,
            R.id.call_kf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement_back:
                // Cancelled and unpaid orders clear the activity stack and restart the errand home
                // screen; every other state just closes this screen.
                if ("订单已取消".equals(agreementTitle.getText().toString()) || "订单等待支付".equals(agreementTitle.getText().toString())) {
                    ActivityUtils.removeAllActivity();
                    Intent intent = new Intent(this, ErrandActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                } else {
                    this.finish();
                }
                break;
            case R.id.baoxian_lipei:
                // Opens the dialer with a fixed number.
                ToolsUtils.dial(this, "95511");
                break;
            case R.id.call_kf:
                if (!ToolsUtils.isFastClick()) {
                    // Fetches the service phone first; the bottom dialog opens only after a
                    // successful reply.
                    loadCityPhone();
                }
                break;
            case R.id.now_pay_btn:
                if (!ToolsUtils.isFastClick()) {
                    // Closes the order-entry screen and this one, so going back from payment does
                    // not return to either.
                    ActivityUtils.finishActivity(ErrandOrderActivity.class);
                    Intent intent = new Intent(this, ErrandOrderPayActivity.class);
                    intent.putExtra("legwork_order_code", legwork_order_code);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("finish_amount", finish_amount);
                    intent.putExtra("billno", billno);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.order_details_details:
                if (!ToolsUtils.isFastClick()) {
                    showMoneyDetailsDialog();
                }
                break;
            case R.id.call_driverBtn:
                if (!ToolsUtils.isNullString(driver_phone)) {
                    driverBottomDialog(driver_phone);
                }
                break;
            case R.id.order_canceBtn:
                // The text was set by the last change* call: waiting, pickup and unpaid states set
                // "取消订单", and cancelled and completed states set "再来一单".
                if ("取消订单".equals(order_canceBtn.getText().toString().trim())) {
                    cancelDialog();
                } else {
                    ActivityUtils.removeAllActivity();
                    Intent intent = new Intent(this, ErrandActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                }
                break;
            case R.id.order_code_copy:
                if (!ToolsUtils.isNullString(billNo)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The plain-text clip holds only the bill number.
                    ClipData clip = ClipData.newPlainText("Label", billNo);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.show("复制成功");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the agreement_back branch, and returning true consumes the key so the default
        // back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回
            if ("订单已取消".equals(agreementTitle.getText().toString()) || "订单等待支付".equals(agreementTitle.getText().toString())) {
                ActivityUtils.removeAllActivity();
                Intent intent = new Intent(this, ErrandActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivity(intent);
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the returned phone data under "service_phone" before opening the bottom dialog. Network
     * failures and parse exceptions show a toast.
     */
    private void loadCityPhone() {
        HttpParams httpParams = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    CityPhoneBean cityPhoneBean = new Gson().fromJson(response, CityPhoneBean.class);
                    if ("200".equals(cityPhoneBean.getCode())) {
                        SPUtils.saveString(BaseApplication.getAppContext(), "service_phone", cityPhoneBean.getData());
                        if (show == null) {
                            show = new showBottomDialog();
                        }
                        show.BottomDialog(ErrandOrderDetailsActivity.this);
                    } else {
                        ToastUtils.show("" + cityPhoneBean.getMsg());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.show("获取客服电话失败");
                }
            }

            @Override
            protected void _onError(String error) {
                ToastUtils.show("获取客服电话失败");
            }
        }.loadDataConsumerNoDeal(httpParams, "mine/getCityPhoneLists", this);
    }


    /**
     * Bottom sheet offering to call the given number; ACTION_DIAL only opens the dialer with the
     * number filled in and does not place the call.
     */
    private void driverBottomDialog(String driverPhone) {
        Dialog mDialog = new Dialog(this, R.style.DialogTheme);
        mDialog.setContentView(View.inflate(this, R.layout.driver_dialog, null));
        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        // The dialog gravity and animation must be set before show so the sheet slides in from the
        // bottom.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        //设置窗口高度为包裹内容
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setLayout(lp.width, lp.height);
        mDialog.show();

        TextView driver_phone_text = mDialog.findViewById(R.id.driver_phone_tv);
        driver_phone_text.setText("呼叫 " + driverPhone);
        driver_phone_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null)
                    mDialog.dismiss();

                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + driverPhone);
                intent.setData(data);
                startActivity(intent);
            }
        });

        View tv_cancle = mDialog.findViewById(R.id.tv_cancel);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });

    }

    /**
     * Creates a new adapter on each open and fills it from moneyDetails, so an empty or null list
     * shows no rows.
     */
    private void showMoneyDetailsDialog() {
        Dialog mDialog = new Dialog(this, R.style.DialogTheme);
        mDialog.setContentView(View.inflate(this, R.layout.errand_money_details, null));
        RecyclerView recyclerView = mDialog.findViewById(R.id.money_details_recycle);
        ErrandMoneyDetailsAdapter moneyDetailsAdapter = new ErrandMoneyDetailsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(moneyDetailsAdapter);

        if (moneyDetails != null && moneyDetails.size() > 0) {
            moneyDetailsAdapter.addData(moneyDetails);
            moneyDetailsAdapter.notifyDataSetChanged();
        }

        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(v -> {
            // Query values come from preferences with "" as the default, so any missing preference
            // yields an empty parameter rather than an error.
            String url = "#/pages/modeInfo/legworkOrderModeInfo?" + "app-version=100" + "&platform=android&port=consumer&hash-key=" + PostMd5.getInstance().getMd5()
                    + "&&city_tag=" + SPUtils.getString(BaseApplication.getAppContext(), "city_tag", "")
                    + "&token=" + SPUtils.getString(BaseApplication.getAppContext(), "token", "") +
                    "&legwork_mode_code=" + SPUtils.getString(BaseApplication.getAppContext(), "LegworkModeCode", "");
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("h5_url", "" + url);
            intent.putExtra("h5_title", "跑腿计价规则");
            startActivity(intent);
            // The dialog is dismissed after the pricing page starts, so going back returns here
            // with the sheet closed.
            mDialog.dismiss();
        });

        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        //设置窗口高度为包裹内容
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setLayout(lp.width, lp.height);
        mDialog.show();
    }

    /**
     * Tip picker. Six options in a three-column grid give two rows; the adapter keeps the selected
     * index, and -1 means nothing is chosen.
     */
    private void showAddMoneyDialog() {
        Dialog mDialog = new Dialog(this, R.style.DialogTheme);
        mDialog.setContentView(View.inflate(this, R.layout.errand_add_money, null));
        RecyclerView recyclerView = mDialog.findViewById(R.id.add_money_recycle);
        ErrandAddMoney errandAddMoney = new ErrandAddMoney();

        List<String> moneyList = new ArrayList<>();
        moneyList.add("不加");
        moneyList.add("05元");
        moneyList.add("10元");
        moneyList.add("15元");
        moneyList.add("20元");
        moneyList.add("30元");

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(errandAddMoney);
        errandAddMoney.setNewData(moneyList);
        errandAddMoney.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped index and redraws every cell so the previous selection is
                // cleared.
                errandAddMoney.setPosition(position);
                errandAddMoney.notifyDataSetChanged();
            }
        });

        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(v -> {
            mDialog.dismiss();
            // The dialog is dismissed before this check, so choosing no tip closes the sheet with
            // only a toast.
            if (errandAddMoney.getPosition() == -1) {
                ToastUtils.show("请选择小费金额");
            } else {
                showPayModeDialog();
            }
        });

        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        //设置窗口高度为包裹内容
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setLayout(lp.width, lp.height);
        mDialog.show();
    }

    /**
     * Bottom sheet holding the payment-method radio group; both buttons dismiss it.
     */
    private void showPayModeDialog() {
        Dialog mDialog = new Dialog(this, R.style.DialogTheme);
        mDialog.setContentView(View.inflate(this, R.layout.errand_pay_mode, null));
        RadioGroup payGroup = mDialog.findViewById(R.id.pay_group);

        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        //设置窗口高度为包裹内容
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setLayout(lp.width, lp.height);
        mDialog.show();
    }


    /**
     * Cancelled view without the driver row; it sets the cancel button visible again, so a button
     * hidden by changeDriverSendOrder is restored.
     */
    private void changeCancelTxt() {
        agreementTitle.setText("订单已取消");
        tv3.setVisibility(View.VISIBLE);
        now_pay_btn.setVisibility(View.GONE);
        tv3.setText("订单已被取消");
        tv4.setVisibility(View.GONE);
        aboutTime.setVisibility(View.GONE);
        order_canceBtn.setVisibility(View.VISIBLE);
        order_canceBtn.setText("再来一单");
        order_canceBtn.setBackgroundResource(R.drawable.call_errand_50);
        tui_rela.setVisibility(View.VISIBLE);
        driver_rela.setVisibility(View.GONE);
    }

    /**
     * Same as changeCancelTxt except the driver row stays visible.
     */
    private void changeCancelTxtYes() {
        agreementTitle.setText("订单已取消");
        tv3.setVisibility(View.VISIBLE);
        now_pay_btn.setVisibility(View.GONE);
        tv3.setText("订单已被取消");
        tv4.setVisibility(View.GONE);
        aboutTime.setVisibility(View.GONE);
        order_canceBtn.setVisibility(View.VISIBLE);
        order_canceBtn.setText("再来一单");
        order_canceBtn.setBackgroundResource(R.drawable.call_errand_50);
        tui_rela.setVisibility(View.VISIBLE);
        driver_rela.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the cancel button visible again, so it restores the button after changeDriverSendOrder
     * hid it.
     */
    private void changeOrderComplete() {
        agreementTitle.setText("订单已完成");
        now_pay_btn.setVisibility(View.GONE);
        tv3.setVisibility(View.VISIBLE);
        tv3.setText("感谢使用示例跑腿服务");
        tv4.setVisibility(View.GONE);
        aboutTime.setVisibility(View.GONE);
        order_canceBtn.setVisibility(View.VISIBLE);
        order_canceBtn.setText("再来一单");
        order_canceBtn.setBackgroundResource(R.drawable.call_errand_50);
        driver_rela.setVisibility(View.GONE);
        tui_rela.setVisibility(View.GONE);
    }

    /**
     * The first argument goes into the tv3 prefix and the second into aboutTime. For example,
     * "1.2公里" and "10分钟" read as "骑手距离您1.2公里 预计" and "10分钟", followed by "到达".
     */
    private void changeDriverGoing(String time, String minuteTime) {
        agreementTitle.setText("骑手正在取货");
        now_pay_btn.setVisibility(View.GONE);
        tv3.setVisibility(View.VISIBLE);
        tv3.setText("骑手距离您" + time + " 预计");
        aboutTime.setVisibility(View.VISIBLE);
        aboutTime.setText(minuteTime);
        tv4.setVisibility(View.VISIBLE);
        tv4.setText("到达");
        order_canceBtn.setText("取消订单");
        order_canceBtn.setBackgroundResource(R.drawable.ed_dian_shape50);
        driver_rela.setVisibility(View.VISIBLE);
        tui_rela.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field of the same name; only the passed value is shown.
     */
    private void changeOrderWiating(String driver_send_time) {
        agreementTitle.setText("等待骑手接单");
        now_pay_btn.setVisibility(View.GONE);
        tv3.setVisibility(View.VISIBLE);
        tv3.setText("正在为您寻找骑手，预计");
        aboutTime.setVisibility(View.VISIBLE);
        aboutTime.setText(driver_send_time);
        tv4.setVisibility(View.VISIBLE);
        tv4.setText("送达");
        order_canceBtn.setText("取消订单");
        order_canceBtn.setBackgroundResource(R.drawable.ed_dian_shape50);
        driver_rela.setVisibility(View.GONE);
        tui_rela.setVisibility(View.GONE);
    }

    /**
     * The 15-minute payment window is fixed text here and is not read from the order.
     */
    private void changeOrderWaitPay() {
        agreementTitle.setText("订单等待支付");
        now_pay_btn.setVisibility(View.VISIBLE);
        order_canceBtn.setText("取消订单");
        order_canceBtn.setBackgroundResource(R.drawable.ed_dian_shape50);
        driver_rela.setVisibility(View.GONE);
        tui_rela.setVisibility(View.GONE);

        tv3.setVisibility(View.VISIBLE);
        tv3.setText("请在");
        aboutTime.setVisibility(View.VISIBLE);
        aboutTime.setText("15分");
        tv4.setVisibility(View.VISIBLE);
        tv4.setText("内支付，超时自动取消");
    }

    /**
     * Hides the cancel button and leaves now_pay_btn untouched.
     */
    private void changeDriverSendOrder(String time) {
        agreementTitle.setText("骑手正在送货");
        tv3.setVisibility(View.VISIBLE);
        aboutTime.setVisibility(View.VISIBLE);
        tv3.setText("骑手正在送件，预计将于");
        aboutTime.setText(time);
        tv4.setVisibility(View.VISIBLE);
        tv4.setText("送达");
        order_canceBtn.setVisibility(View.GONE);
        driver_rela.setVisibility(View.VISIBLE);
        tui_rela.setVisibility(View.GONE);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so the live status
        // is checked each time the screen becomes visible.
        requestIsOrderHasClick();
    }

    /**
     * Asks the server for the user's current errand order status. Statuses 1, 3, 4 and 8 are
     * re-posted with the status value, and 7, 9 and 13 end the flow at the errand home screen. Any
     * other status, or a null data field, does nothing.
     */
    private void requestIsOrderHasClick() {
        loadingDialog.show();
        HttpParams httpParams = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    JsonIsOrderHas jsonIsOrderHas = gson.fromJson(response, JsonIsOrderHas.class);
                    if ("200".equals(jsonIsOrderHas.getCode())) {
                        if (jsonIsOrderHas.getData() == null) {
                            return;
                        }
                        // This local shadows the order_type field, which stays as the intent set
                        // it.
                        String order_type = jsonIsOrderHas.getData().getStatus().getVal();
                        if ("1".equals(order_type) || "3".equals(order_type)
                                || "4".equals(order_type) || "8".equals(order_type)) {
                            EventBus.getDefault().post(new EventBusCancelBack("is_socket_close", order_type));
                        } else if ("7".equals(order_type) || "9".equals(order_type) ||
                                "13".equals(order_type)) {
                            ToastUtils.show("订单已被取消");
                            ActivityUtils.removeAllActivity();
                            // Unlike the back handling, no lat and lng extras are passed here.
                            Intent intent = new Intent(ErrandOrderDetailsActivity.this, ErrandActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(httpParams, "legwork/consumerServiceNow", this);
    }
}
