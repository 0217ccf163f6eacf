/*
 * Shows the user's coupons from the "coupon/couponLists" endpoint, ten per request, filtered by a
 * status picked with three tabs, and opens CouponDetailActivity for a tapped row. onCreate binds
 * the views, then builds the adapter over the shared dataBeans list and fires the first request.
 * Pull-to-refresh, load-more and tab clicks all go back through loadMyCoupon, which reads the
 * current page and status fields. Its response callback refills dataBeans and notifies the
 * adapter. The loading dialog is shown around each request and dismissed by both the success and
 * error callbacks.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.MyCouponsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.MyCouponBean;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {

    @BindView(R.id.data_empty_layout)
    ConstraintLayout data_empty_layout;
    @BindView(R.id.my_coupon_back)
    ImageView myCouponBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.yi_yong)
    TextView yiYong;
    @BindView(R.id.yi_yong_xian)
    View yiYongXian;
    @BindView(R.id.yi_yong_layout)
    LinearLayout yiYongLayout;
    @BindView(R.id.guo_qi)
    TextView guoQi;
    @BindView(R.id.guo_qi_xian)
    View guoQiXian;
    @BindView(R.id.guo_qi_layout)
    LinearLayout guoQiLayout;
    @BindView(R.id.shi_yong)
    TextView shiYong;
    @BindView(R.id.shi_yong_xian)
    View shiYongXian;
    @BindView(R.id.shi_yong_layout)
    LinearLayout shiYongLayout;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;

    private MyCouponsAdapter adapter;
    private String TAG = "我的优惠券 界面: ";

    /**
     * Last parsed response; only read inside the response callback right after it is assigned.
     */
    private MyCouponBean myCouponBean;
    /**
     * The same list instance is given to the adapter in initView, so loads fill it in place and
     * then call notifyDataSetChanged rather than replacing the field.
     */
    private List<MyCouponBean.DataBean.AllBean.ResultBean> dataBeans = new ArrayList<>();
    /**
     * Sent as "page"; starts at 1, goes back to 1 on refresh and goes up by one on each load-more.
     */
    private int page = 1;

    private LoadingDialog dialog;

    /**
     * Sent as "status": "1" for the yi_yong tab, "3" for guo_qi and "2" for shi_yong; starts at
     * "1" to match the tab initView shows as selected.
     */
    private String status = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_layout);
        // Must run before init, because initView and initData call methods on the bound fields,
        // which are null until bind assigns them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化View
        initView();
        //初始化数据
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // The selected tab's *Xian view is the disabled one, so this marks yi_yong as selected,
        // matching status "1".
        yiYongXian.setEnabled(false);
        // The same layout is used by MyPayCouponActivity, which hides this tab row instead.
        tabLayout.setVisibility(View.VISIBLE);

        //适配器
        adapter = new MyCouponsAdapter(R.layout.item_my_coupon_layout,dataBeans);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }


    /**
     * 初始化数据
     */
    public void initData() {
        dialog = LoadingDialog.getInstance(this);
        // Shown before the first request so the response or error callback has a dialog to
        // dismiss.
        dialog.show();
        loadMyCoupon();

        /**
         * 刷新监听
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied at once so stale rows go away before the new page arrives;
                // the response clears it again anyway.
                dataBeans.clear();
                adapter.notifyDataSetChanged();
                loadMyCoupon();
                // The indicator closes as soon as the request is issued, without waiting for its
                // result.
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
                // Reuses the current status, so load-more stays inside the selected tab.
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
                Intent intent = new Intent(MyCouponActivity.this, CouponDetailActivity.class);
                // Concatenating with "" turns a null code into the text "null" rather than a null
                // extra.
                intent.putExtra("coupon_mode_code",""+dataBeans.get(position).getCoupon_mode().getCoupon_mode_code());
                intent.putExtra("coupon_code",""+dataBeans.get(position).getCoupon_code());
                startActivity(intent);
            }
        });
    }

    /**
     * 我的优惠券
     */
    private void loadMyCoupon() {
        HttpParams params = new HttpParams();
        params.put("status",status);
        params.put("page",page);
        // Page size is fixed at ten rows per request.
        params.put("limit","10");
        new OkGoUtil(){
            @Override
            protected void _onResponse(String s) {

                try {
                    Gson gson = new Gson();
                    myCouponBean = gson.fromJson(s,MyCouponBean.class);
                    // Only code 200 changes the list; any other code leaves the rows as they were
                    // and just closes the dialog.
                    if (myCouponBean.getCode() == 200) {
                        // A first-page response replaces the list contents; later pages are
                        // appended to the rows already shown.
                        if (page == 1) {
                            dataBeans.clear();
                        }
                        if (myCouponBean.getData().getAll().getResult().size()>0){
                            data_empty_layout.setVisibility(View.GONE);
                            for (int i = 0; i < myCouponBean.getData().getAll().getResult().size(); i++) {
                                dataBeans.add(myCouponBean.getData().getAll().getResult().get(i));
                            }
                            // The whole list is redrawn because every row may have changed after
                            // the clear.
                            adapter.notifyDataSetChanged();
                        }
                        else if (page > 1) {
                            // An empty later page steps page back and leaves the rows shown.
                            page--;
                        }
                        else if (page == 1) {
                            // An empty first page shows the empty-state layout and a toast, and the
                            // cleared list is still redrawn so old rows disappear.
                            data_empty_layout.setVisibility(View.VISIBLE);
                            ToastUtils.show("当前您还没有优惠券哦");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                }
                // Reached on every path through the try, including a swallowed parse or null
                // error, so the dialog never stays up after a response.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String s) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params,"coupon/couponLists",this);
    }


    @OnClick({R.id.yi_yong_layout, R.id.guo_qi_layout, R.id.shi_yong_layout,R.id.my_coupon_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tab case recolours the three labels (text_color_2 for the selected one,
            // text_color_9 for the others), flips the *Xian enabled states and sets status before
            // loading.
            case R.id.my_coupon_back:
                finish();
                break;
            case R.id.yi_yong_layout:
                yiYong.setTextColor(getResources().getColor(R.color.text_color_2));
                guoQi.setTextColor(getResources().getColor(R.color.text_color_9));
                shiYong.setTextColor(getResources().getColor(R.color.text_color_9));
                status = "1";
                page = 1;
                yiYongXian.setEnabled(false);
                guoQiXian.setEnabled(true);
                shiYongXian.setEnabled(true);
                //我的优惠券
                loadMyCoupon();
                // The dialog is fetched and shown after the request is issued, and the callback
                // dismisses whatever the field holds when it runs.
                dialog = LoadingDialog.getInstance(this);
                dialog.show();
                break;
            case R.id.guo_qi_layout:
                yiYong.setTextColor(getResources().getColor(R.color.text_color_9));
                guoQi.setTextColor(getResources().getColor(R.color.text_color_2));
                shiYong.setTextColor(getResources().getColor(R.color.text_color_9));
                status = "3";
                page = 1;
                yiYongXian.setEnabled(true);
                guoQiXian.setEnabled(false);
                shiYongXian.setEnabled(true);
                //我的优惠券
                loadMyCoupon();
                dialog = LoadingDialog.getInstance(this);
                dialog.show();
                break;
            case R.id.shi_yong_layout:
                yiYong.setTextColor(getResources().getColor(R.color.text_color_9));
                guoQi.setTextColor(getResources().getColor(R.color.text_color_9));
                shiYong.setTextColor(getResources().getColor(R.color.text_color_2));
                status = "2";
                page = 1;
                yiYongXian.setEnabled(true);
                guoQiXian.setEnabled(true);
                shiYongXian.setEnabled(false);
                //我的优惠券
                loadMyCoupon();
                dialog = LoadingDialog.getInstance(this);
                dialog.show();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
