/*
 * Shows the details of one coupon passed in through intent extras and lets the user either go back
 * or choose it. onCreate inflates the layout, binds the annotated views, copies seven string
 * extras into fields and then calls init, which writes them into the text views. The click handler
 * later reuses couponCode and subPrice when the coupon is chosen.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.bean.MessageCouponBean;

import org.greenrobot.eventbus.EventBus;

public class PayCouponDetailActivity extends BaseActivity {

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
    @BindView(R.id.use_coupon)
    TextView useCoupon;
    private String order_mode;
    private String subPrice;
    private String youXiao;
    private String manjian;
    private String couPon;
    private String cityName;
    private String couponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_coupon_detail_layout);
        ButterKnife.bind(this);
        // getStringExtra returns null for a missing key, so any of these fields may be null; init
        // and the posted events pass such values along as they are.
        cityName = getIntent().getStringExtra("cityName");
        couPon = getIntent().getStringExtra("couPon");
        manjian = getIntent().getStringExtra("manjian");
        youXiao = getIntent().getStringExtra("youXiao");
        subPrice = getIntent().getStringExtra("subPrice");
        order_mode = getIntent().getStringExtra("order_mode");
        couponCode = getIntent().getStringExtra("couponCode");
        // init must run after ButterKnife.bind, because the view fields stay null until bind fills
        // them.
        init();
    }

    private void init() {
        detailMoney.setText(subPrice);
        detailCouponName.setText(couPon);
        // String concatenation turns a null manjian into the literal text null inside the label,
        // both here and in orderJinE below.
        detailManJian.setText("满" + manjian + "元可用");
        detailTerm.setText("有效期: " + youXiao);
        shiDuan.setText(youXiao);
        diQu.setText(cityName);
        orderMode.setText(order_mode);
        orderJinE.setText("满" + manjian + "元可用");
        couponJinE.setText(subPrice);
    }

    @OnClick({R.id.coupon_detail_back, R.id.use_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupon_detail_back:
                finish();
                break;
            case R.id.use_coupon:
                // Posts two events in a fixed order, first a MessageBean carrying the
                // use_coupon_finish key and then a MessageCouponBean with the chosen code and
                // price, and only then closes this screen; the back path posts nothing.
                EventBus.getDefault().post(new MessageBean("use_coupon_finish"));
                EventBus.getDefault().post(new MessageCouponBean(couponCode, subPrice));
                finish();
                break;
        }
    }
}
