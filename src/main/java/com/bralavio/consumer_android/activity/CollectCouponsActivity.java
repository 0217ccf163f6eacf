/*
 * Lists coupons the user can claim and lets them claim one. The list comes from
 * coupon/couponModeLists, filtered by two 0/1 flags that depend on the selected tab (user,
 * vip_user or card_user). The results are copied into dataBeans, which the adapter reads, and the
 * list is redrawn. Tapping an item's receive child posts that item's coupon mode code to
 * coupon/sendCoupon. Every request shows the loading dialog first, and every response and error
 * path dismisses it, so any new request must show the dialog before the call.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.CollectCouponsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.CollectCouponsBean;
import com.bralavio.consumer_android.bean.CouponModelistBean;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.LogUtil;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券领取
 */
public class CollectCouponsActivity extends BaseActivity {


    @BindView(R.id.trip_record_back)
    ImageView tripRecordBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.user_xian)
    View userXian;
    @BindView(R.id.user_layout)
    LinearLayout userLayout;
    @BindView(R.id.vip_user)
    TextView vipUser;
    @BindView(R.id.vip_user_xian)
    View vipUserXian;
    @BindView(R.id.vip_user_layout)
    LinearLayout vipUserLayout;
    @BindView(R.id.card_user)
    TextView cardUser;
    @BindView(R.id.card_user_xian)
    View cardUserXian;
    @BindView(R.id.card_user_layout)
    LinearLayout cardUserLayout;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;
    private CollectCouponsAdapter adapter;
    private int page = 1;
    private String TAG = "领取优惠券 界面: ";
    /**
     * The adapter was given this same list instance, so it is only ever cleared and refilled,
     * never replaced; assigning a new list here would not reach the adapter.
     */
    private List<CollectCouponsBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Filter flags for the selected tab, sent as only_vip and only_month_card. The tab handlers
     * never set both to 1.
     */
    private int vip = 0;
    private int card = 0;
    /**
     * The current loading dialog. It is reassigned from LoadingDialog.getInstance before each
     * request, and the callbacks dismiss whatever this field holds when they run.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_coupons_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        // A disabled underline marks the selected tab. The first tab starts selected, which
        // matches the unfiltered 0,0 load in initData.
        userXian.setEnabled(false);
        adapter = new CollectCouponsAdapter(R.layout.item_collect_coupons_layout, dataBeans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void initData() {
        dialog = LoadingDialog.getInstance(this);
        dialog.show();
        // The first load uses the first tab's flags, so neither filter is applied.
        loadCouponModeLists(0,0);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.receive:
                        // position indexes dataBeans directly, which works because the adapter
                        // renders that same list.
                        String couponModeCode = dataBeans.get(position).getCoupon_mode_code();
                        //领取
                        dialog = LoadingDialog.getInstance(CollectCouponsActivity.this);
                        dialog.show();
                        loadCouponSubmit(couponModeCode);
                        break;
                }
            }
        });
    }

    /**
     * 领取优惠券
     */
    private void loadCouponSubmit(String couponModeCode) {
        // Only the coupon mode code is sent. The reply's body code decides the outcome: 200 and
        // 102 both toast the server's msg, and only 200 also redraws the list.
        HttpParams httpParams = new HttpParams();
        httpParams.put("coupon_mode_code",couponModeCode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                LogUtil.longlog(TAG, "领取优惠券 接口_onResponse: " + response);
                boolean claimed = false;
                try {
                    // Parse failures are swallowed, and the dismiss after the try still runs, so
                    // the dialog closes even when the body is malformed.
                    CouponModelistBean couponModelistBean = new Gson().fromJson(response,CouponModelistBean.class);
                    if (couponModelistBean.getCode() == 200){
                        toastMessage(couponModelistBean.getMsg()+"");
                        // The list for the current tab is requested again once this dialog closes.
                        claimed = true;
                    } else if (couponModelistBean.getCode() == 102) {
                        toastMessage(couponModelistBean.getMsg()+"");
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();
                if (claimed) {
                    dialog = LoadingDialog.getInstance(CollectCouponsActivity.this);
                    dialog.show();
                    loadCouponModeLists(vip, card);
                }
            }

            @Override
            protected void _onError(String error) {
                LogUtil.longlog(TAG, "领取优惠券 接口_onError: " + error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(httpParams, "coupon/sendCoupon", this);
    }

    /**
     * The tab handlers call this with (0,0), (1,0) or (0,1), sent as only_vip and only_month_card.
     */
    private void loadCouponModeLists(int onlyVip, int onlyMonthCard) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("only_vip",onlyVip);
        httpParams.put("only_month_card",onlyMonthCard);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                LogUtil.longlog(TAG, "可领优惠券列表 接口_onResponse: " + response);
                try {
                    CollectCouponsBean collectCouponsBean = new Gson().fromJson(response,CollectCouponsBean.class);
                    if (collectCouponsBean.getCode() == 200){
                        // The list is cleared before copying, so switching tabs replaces the old
                        // tab's items rather than appending to them. Clearing happens only on code
                        // 200, so any other code leaves the previous items on screen.
                        dataBeans.clear();
                        if (collectCouponsBean.getData().size() > 0) {
                            for (int i = 0; i < collectCouponsBean.getData().size(); i++) {
                                dataBeans.add(collectCouponsBean.getData().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty data array leaves dataBeans empty, so the redraw below
                            // shows an empty list next to this toast.
                            toastMessage("当前您还没有优惠券哦");
                            adapter.notifyDataSetChanged();
                        }
                    } else if (collectCouponsBean.getCode() == 102) {
                        toastMessage(collectCouponsBean.getMsg()+"");
                    }
                } catch (Exception e) {
                    Log.i(TAG, "优惠券大厅 接口_onResponse: ");
                }
                // The dismiss sits outside the try, so it runs whatever the body contains.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "获取优惠券列表 接口_onError: "+error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(httpParams, "coupon/couponModeLists", this);
    }

    /**
     * The back image finishes the activity. Each tab handler colours its own label text_color_2,
     * greys the other two with text_color_9, disables its own underline and enables the others,
     * then reloads with its flags. For example, tapping vip_user_layout sets vip=1 and card=0,
     * which requests only_vip=1 and only_month_card=0.
     */
    @OnClick({R.id.trip_record_back, R.id.user_layout, R.id.vip_user_layout, R.id.card_user_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trip_record_back:
                finish();
                break;
            case R.id.user_layout:
                dialog = LoadingDialog.getInstance(this);
                dialog.show();
                user.setTextColor(getResources().getColor(R.color.text_color_2));
                vipUser.setTextColor(getResources().getColor(R.color.text_color_9));
                cardUser.setTextColor(getResources().getColor(R.color.text_color_9));
                userXian.setEnabled(false);
                vipUserXian.setEnabled(true);
                cardUserXian.setEnabled(true);
                vip = 0;
                card = 0;

                loadCouponModeLists(vip,card);
                break;
            case R.id.vip_user_layout:
                dialog = LoadingDialog.getInstance(this);
                dialog.show();
                user.setTextColor(getResources().getColor(R.color.text_color_9));
                vipUser.setTextColor(getResources().getColor(R.color.text_color_2));
                cardUser.setTextColor(getResources().getColor(R.color.text_color_9));
                userXian.setEnabled(true);
                vipUserXian.setEnabled(false);
                cardUserXian.setEnabled(true);
                vip = 1;
                card = 0;

                loadCouponModeLists(vip,card);
                break;
            case R.id.card_user_layout:
                dialog = LoadingDialog.getInstance(this);
                dialog.show();
                user.setTextColor(getResources().getColor(R.color.text_color_9));
                vipUser.setTextColor(getResources().getColor(R.color.text_color_9));
                cardUser.setTextColor(getResources().getColor(R.color.text_color_2));
                userXian.setEnabled(true);
                vipUserXian.setEnabled(true);
                cardUserXian.setEnabled(false);
                vip = 0;
                card = 1;

                loadCouponModeLists(vip,card);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the screen is destroyed.
        dataBeans.clear();
    }
}
