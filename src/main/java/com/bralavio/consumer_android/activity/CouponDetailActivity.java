/*
 * Shows the details of one coupon, fetched from the server by the coupon_code intent extra.
 * onCreate binds the views, reads the extras and sends the request. The response handler parses
 * the JSON into CouponDetailsBean and fills each bound TextView. The handler builds multi-part
 * labels (time slots, month/week/day dates, order modes) by string concatenation, and empty lists
 * give a fallback label.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.CouponDetailsBean;
import com.bralavio.consumer_android.tools.LogUtil;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

public class CouponDetailActivity extends BaseActivity {
    @BindView(R.id.coupon_detail_back)
    ImageView couponDetailBack;
    @BindView(R.id.detail_money)
    TextView detailMoney;
    @BindView(R.id.detail_coupon_name)
    TextView detailCouponName;
    @BindView(R.id.detail_man_jian)
    TextView detailManJian;
    @BindView(R.id.detail_term)
    TextView detailTerm;
    @BindView(R.id.shi_duan)
    TextView shiDuan;
    @BindView(R.id.di_qu)
    TextView diQu;
    @BindView(R.id.coupon_jin_e)
    TextView couponJinE;
    @BindView(R.id.order_jin_e)
    TextView orderJinE;
    @BindView(R.id.order_mode)
    TextView orderMode;
    @BindView(R.id.order_riqi)
    TextView orderRiqi;
    @BindView(R.id.receive_time)
    TextView receiveTime;
    @BindView(R.id.delay_time)
    TextView delayTime;
    /**
     * Log tag used by both the response logging and the parse-error logging below.
     */
    private String TAG = "优惠券详情 界面";
    private String cityName;
    private String couPon;
    private String manjian;
    private String youXiao;
    private String subPrice;
    private String order_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_detail_layout);
        ButterKnife.bind(this);
        // These extras are stored in fields; coupon_code is the one that is sent to the server.
        cityName = getIntent().getStringExtra("cityName");
        couPon = getIntent().getStringExtra("couPon");
        manjian = getIntent().getStringExtra("manjian");
        youXiao = getIntent().getStringExtra("youXiao");
        subPrice = getIntent().getStringExtra("subPrice");
        order_mode = getIntent().getStringExtra("order_mode");
        getIntent().getStringExtra("coupon_mode_code");
        String coupon_code = getIntent().getStringExtra("coupon_code");
        init();
        // Runs after ButterKnife.bind, so every bound TextView exists when the response arrives
        // and the handler writes to them.
        loadCouponDetails(coupon_code);
    }

    private void init() {
    }

    private void loadCouponDetails(String coupon_code) { //优惠券详情
        HttpParams params = new HttpParams();
        // Concatenating with "" means a missing extra is sent as the text "null" rather than a
        // null value.
        params.put("coupon_code", "" + coupon_code, new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    LogUtil.longlog(TAG, "我的优惠券详情接口 _onResponse: " + s);
                    Gson gson = new Gson();
                    CouponDetailsBean bean = gson.fromJson(s, CouponDetailsBean.class);
                    // Views are filled only for code 200; any other code leaves the layout's
                    // default text unchanged.
                    if (bean.getCode() == 200) {
                        detailMoney.setText("" + bean.getData().getSub_price());
                        detailCouponName.setText("" + bean.getData().getName());
                        detailManJian.setText("满" + bean.getData().getFull_price() + "元可用");
                        // Shows the two dates joined by a dash, e.g. start "2020-01-01" and end
                        // "2020-03-01" give "2020-01-01-2020-03-01".
                        detailTerm.setText("有效期: " + bean.getData().getUse_start_time().getYmd() + "-" + bean.getData().getUse_end_time().getYmd());
                        //时间段
                        String itemTime = "";
                        // Each slot is written as "start-end" followed by a space and a newline,
                        // so two slots give "08:00-10:00 \n12:00-14:00 \n". An empty list shows
                        // the fallback text instead.
                        if (bean.getData().getTime_synchronization().size() > 0) {
                            for (int i = 0; i < bean.getData().getTime_synchronization().size(); i++) {
                                itemTime += bean.getData().getTime_synchronization().get(i).getStart_time_format() + "-";
                                itemTime += bean.getData().getTime_synchronization().get(i).getEnd_time_format() + " \n";
                            }
                            shiDuan.setText("" + itemTime);
                        } else {
                            shiDuan.setText("不限");
                        }
                        //月
                        String itemMonth = "";
                        if (bean.getData().getDate_synchronization().getMonth().size() > 0) {
                            for (int i = 0; i < bean.getData().getDate_synchronization().getMonth().size(); i++) {
                                itemMonth += bean.getData().getDate_synchronization().getMonth().get(i) + "月";
                            }
                        }

                        //周
                        String itemWeek = "";
                        if (bean.getData().getDate_synchronization().getWeek().size() > 0) {
                            for (int i = 0; i < bean.getData().getDate_synchronization().getWeek().size(); i++) {
                                itemWeek += "周" + bean.getData().getDate_synchronization().getWeek().get(i);
                            }
                        }


                        //日
                        String itemDay = "";
                        if (bean.getData().getDate_synchronization().getDay().size() > 0) {
                            for (int i = 0; i < bean.getData().getDate_synchronization().getDay().size(); i++) {
                                itemDay += bean.getData().getDate_synchronization().getDay().get(i) + "日";
                            }
                        }

                        // Covers all eight empty/non-empty combinations of month, week and day.
                        // Non-empty parts are joined with a newline between them, e.g. months
                        // [1,2], no weeks and day [5] give "1月2月\n5日", and all three empty give
                        // the fallback text.
                        if (!"".equals(itemMonth) && !"".equals(itemWeek) && !"".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + "\n" + itemWeek + "\n" + itemDay);
                        } else if ("".equals(itemMonth) && "".equals(itemWeek) && !"".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + itemWeek + itemDay);
                        } else if ("".equals(itemMonth) && !"".equals(itemWeek) && "".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + itemWeek + itemDay);
                        } else if (!"".equals(itemMonth) && "".equals(itemWeek) && "".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + itemWeek + itemDay);
                        } else if (!"".equals(itemMonth) && !"".equals(itemWeek) && "".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + "\n" + itemWeek + itemDay);
                        } else if (!"".equals(itemMonth) && "".equals(itemWeek) && !"".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + itemWeek + "\n" + itemDay);
                        } else if ("".equals(itemMonth) && !"".equals(itemWeek) && !"".equals(itemDay)) {
                            orderRiqi.setText(itemMonth + itemWeek + "\n" + itemDay);
                        } else if ("".equals(itemMonth) && "".equals(itemWeek) && "".equals(itemDay)) {
                            orderRiqi.setText("不限");
                        }
                        //适用城市
                        diQu.setText("" + bean.getData().getCity().getName());
                        //适用用车模式
                        String order_mode = "";
                        // Mode names are each followed by a space, e.g. two modes give "A B ". An
                        // empty list leaves the string empty and triggers the fallback below.
                        if (bean.getData().getOrder_mode_code_array().size() > 0) {
                            for (int i = 0; i < bean.getData().getOrder_mode_code_array().size(); i++) {
                                order_mode += bean.getData().getOrder_mode_code_array().get(i).getName() + " ";
                            }
                        }
                        if (order_mode.equals("")) {
                            orderMode.setText("不限");
                        } else {
                            orderMode.setText("" + order_mode);
                        }
                        //订单金额
                        orderJinE.setText("满" + bean.getData().getFull_price() + "元可用");
                        //优惠券金额
                        couponJinE.setText("" + bean.getData().getSub_price());
                        //领取时间
                        receiveTime.setText("" + bean.getData().getTime().getYmdHis());
                        //延期时间
                        delayTime.setText(bean.getData().getCan_use_day() + "天");
                    }
                } catch (Exception e) {
                    // Catches any failure while parsing or reading nested fields, including a
                    // missing object in the JSON. The user sees a toast instead of a crash.
                    Log.e(TAG, "Exception: 我的优惠券详情接口----数据解析异常", e);
                    toastMessage("数据解析异常");
                }
            }

            @Override
            protected void _onError(String s) {

            }
        }.loadDataConsumerNoDeal(params, "coupon/getCouponModeDetails", this);
    }

    /**
     * The back button is the only view bound to this handler, so every click on it closes the
     * screen.
     */
    @OnClick(R.id.coupon_detail_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupon_detail_back:
                finish();
                break;
            default:
                break;
        }
    }
}
