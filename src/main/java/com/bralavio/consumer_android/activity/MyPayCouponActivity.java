/*
 * Lists the coupons usable for one order, chosen during payment, and opens PayCouponDetailActivity
 * with a tapped coupon's details as text extras. It reuses the coupon-list layout with the tab row
 * hidden, and it requests the same endpoint as the plain coupon list but adds the order code. It
 * reads the "can" part of the response, not the "all" part. Refresh and load-more go through
 * loadMyCoupon just as the tabs do elsewhere; a first-page response replaces the shared list and
 * later pages are appended to it. The
 * activity is registered with EventBus from onCreate to onDestroy and closes itself when a
 * "use_coupon_finish" message arrives.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.MyPayCouponsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.bean.MyCouponBean;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.LogUtil;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程记录 支付的时候 进入我的优惠券使用
 */

public class MyPayCouponActivity extends BaseActivity {

    @BindView(R.id.my_coupon_back)
    ImageView myCouponBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;

    private MyPayCouponsAdapter adapter;
    /**
     * The adapter is built over this same instance, so it is filled in place and then notified.
     */
    private List<MyCouponBean.DataBean.CanBean.ResultBeanX> dataBeans = new ArrayList<>();
    private int page = 1;

    private LoadingDialog dialog;

    private String TAG = "行程记录支付的我的优惠券 界面: ";

    private MyCouponBean myCouponBean;

    private String status = "1";
    //订单号
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_layout);
        // Views must be bound before init, and EventBus registration must come before any message
        // can arrive, which is why it happens here and is undone in onDestroy.
        ButterKnife.bind(this);
        //--------------------- 初始化EventBus注册 ---------------------//
        EventBus.getDefault().register(this);
        //--------------------------------------------------------------//
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化View
        initView();
        // Shown before the first request; loadMyCoupon's callbacks dismiss it.
        dialog = LoadingDialog.getInstance(this);
        dialog.show();
        //初始化数据
        initData();
    }

    @OnClick({R.id.my_coupon_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_coupon_back:
                finish();
                break;
        }
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Read before the first load, because loadMyCoupon sends it; if the extra is absent, the
        // request carries the text "null".
        orderCode = getIntent().getStringExtra("orderCode");
        // This screen has no status tabs, because the request always asks for status "1".
        tabLayout.setVisibility(View.GONE);
        //适配器
        adapter = new MyPayCouponsAdapter(R.layout.item_my_coupon_layout,dataBeans);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 初始化数据
     */
    public void initData() {

        //我的优惠券
        loadMyCoupon();


        /**
         * 刷新监听
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                dataBeans.clear();
                adapter.notifyDataSetChanged();
                loadMyCoupon();
                // The indicator closes right after the request is issued, independent of its
                // outcome.
                refreshLayout.finishRefresh();
            }
        });

        /**
         * 加载更多监听
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadMyCoupon();
                refreshLayout.finishLoadMore();
            }
        });

        /**
         * Item点击监听
         */
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //页面传值
                String subPrice = dataBeans.get(position).getCoupon_mode().getDetails().getSub_price();
                // Any null in the coupon_mode or details chain throws here and stops the tap
                // before the intent is built.
                String cityName = dataBeans.get(position).getCoupon_mode().getDetails().getCity().getName();
                String couPon = dataBeans.get(position).getCoupon_mode().getDetails().getName();
                String mansong = dataBeans.get(position).getCoupon_mode().getDetails().getFull_price();
                // The validity text joins the start and end ymd values with a dash: start S and
                // end E give "S-E".
                String youxiao = ""+dataBeans.get(position).getCoupon_mode().getDetails().getUse_start_time().getYmd()+"-"+
                        ""+dataBeans.get(position).getCoupon_mode().getDetails().getUse_end_time().getYmd();
                String couponCode = dataBeans.get(position).getCoupon_code();

                // Every extra is forced to a String with "", so a null field arrives as "null".
                Intent intent = new Intent(MyPayCouponActivity.this,PayCouponDetailActivity.class);
                intent.putExtra("cityName",""+cityName);
                intent.putExtra("couPon",""+couPon);
                intent.putExtra("manjian",""+mansong);
                intent.putExtra("youXiao",""+youxiao);
                intent.putExtra("subPrice",""+subPrice);
                intent.putExtra("couponCode",""+couponCode);
                startActivity(intent);
            }
        });
    }

    //--------------------- 订阅EventBus ---------------------//

    /**
     * 订阅EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(MessageBean messageBean){
        // Only this exact message text closes the screen; other MessageBean posts are ignored.
        if ("use_coupon_finish".equals(messageBean.getStr())){
            finish();
        }
    }

    /**
     * 我的优惠券 (在优惠券支付界面)
     */
    private void loadMyCoupon() {
        HttpParams params = new HttpParams();
        // The order code limits the list to coupons that apply to this order.
        params.put("order_code", ""+orderCode);
        params.put("page", page);
        // The status is fixed at "1" here, whatever the status field holds.
        params.put("status","1");
        params.put("limit","10");
        new OkGoUtil(){
            @Override
            protected void _onResponse(String s) {
                LogUtil.longlog(TAG, "我的优惠券列表接口 _onResponse: "+s);
                try {
                    Gson gson = new Gson();
                    myCouponBean = gson.fromJson(s,MyCouponBean.class);
                    if (myCouponBean.getCode() == 200) {
                        // A code-200 response for the first page replaces the list; later
                        // pages are appended to it.
                        if (page == 1) {
                            dataBeans.clear();
                        }
                        // A non-null data object is read without checking its "can" part; a null
                        // there throws and lands in the catch.
                        if (myCouponBean.getData() != null){
                            for (int i = 0; i < myCouponBean.getData().getCan().getResult().size(); i++) {
                                dataBeans.add(myCouponBean.getData().getCan().getResult().get(i));
                            }
                            // An empty later page steps page back.
                            if (page > 1 && myCouponBean.getData().getCan().getResult().isEmpty()) {
                                page--;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            // With no data, a toast is shown and the list is redrawn.
                            toastMessage("当前您还没有优惠券哦");
                            adapter.notifyDataSetChanged();
                        }
                    }else if (myCouponBean.getCode() == 102){
                        // Code 102 shows the server's message and leaves the current rows alone;
                        // other codes do nothing visible.
                        toastMessage(""+myCouponBean.getMsg());
                    }
                }catch (Exception e){
                    // Parse and null errors are only logged; execution then reaches the dismiss
                    // below.
                    Log.i(TAG, "Exception: ----数据解析异常");
                }
                // Runs after every response path, so the dialog closes even when parsing fails.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String s) {
                LogUtil.longlog(TAG, "我的优惠券列表接口 _onError: "+s);
                // A failed request closes the dialog and leaves the list as it was.
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params,"coupon/couponLists",this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in onCreate, so no event is delivered to a destroyed
        // activity.
        super.onDestroy();
        //--------------------- 释放EventBus ---------------------//
        EventBus.getDefault().unregister(this);
        //--------------------------------------------------------//
    }
}
