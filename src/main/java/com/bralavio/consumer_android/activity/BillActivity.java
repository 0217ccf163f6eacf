/*
 * Lists the user's bill records for one month, ten per page, in a pull-to-refresh list. The chosen
 * month is held in timeNow as yyyy-MM and starts at the current month. page is the next page to
 * fetch, and resultBeans is the list the adapter shows. loadBill sends page, limit and month and
 * appends the returned records. Refresh, load-more and picking a month each reset or advance page,
 * and clear the list where needed, before calling it. The loading dialog shown in onCreate closes
 * when any response or error arrives.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.util.Log;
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

import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.UserBillAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.UserBillBean;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.view.TimePickerView;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户账单
 */
public class BillActivity extends BaseActivity {

    @BindView(R.id.bill_back)
    ImageView billBack;
    @BindView(R.id.wallet_time)
    TextView walletTime;
    @BindView(R.id.data_empty_layout)
    ConstraintLayout data_empty_layout;
    @BindView(R.id.select_time_layout)
    LinearLayout selectTimeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built over the same list object as resultBeans, so changes to that list
     * appear after notifyDataSetChanged.
     */
    private UserBillAdapter billAdapter;
    /**
     * Holds the month in the form sent as date_ym: a four-digit year, a hyphen, then a two-digit
     * month.
     */
    private String timeNow;
    private List<UserBillBean.DataBean.ResultBean> resultBeans = new ArrayList<>();
    private String TAG = "账单列表 界面：";
    /**
     * 1-based page number. Refresh and a month change set it back to 1; load-more increments it.
     */
    private int page = 1;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_activity_layout);
        ButterKnife.bind(this);

        // Shown before the first request; loadBill's callbacks dismiss it.
        dialog = LoadingDialog.getInstance(this);
        dialog.show();

        init();
    }

    private void init() {
        initView();
        initData();
    }

    public void initData() {
        loadBill();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before page 1 is reloaded, so fresh results do not stack on
                // the old ones.
                resultBeans.clear();
                billAdapter.notifyDataSetChanged();
                page = 1;
                loadBill();
                // Called right after the request is sent, so the refresh indicator stops without
                // waiting for the response.
                refreshlayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page moves to the next number before the request, and loadBill appends what
                // comes back.
                page++;
                loadBill();
                refreshlayout.finishLoadMore();
            }
        });

    }

    private void initView() {
        billAdapter = new UserBillAdapter(R.layout.item_bill_layout, resultBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(billAdapter);

        long currentTime = System.currentTimeMillis();
        // timeNow uses the machine form sent to the server; the second pattern, with year and
        // month characters, is only for the visible label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        timeNow = formatter.format(currentTime);

        SimpleDateFormat month_text = new SimpleDateFormat("yyyy年MM月");
        String time = month_text.format(currentTime);

        walletTime.setText("" + time);

    }

    @OnClick({R.id.bill_back, R.id.select_time_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bill_back:
                finish();
                break;
            case R.id.select_time_layout:
                // The picker opens only when ClickUtils.isFastClick returns true.
                if (!ToolsUtils.isFastClick()) {
                    initTime();
                }
                break;
        }
    }

    private void initTime() {
        TimePickerView pickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        //时间选择后回调
        pickerView.setOnTimeSelectListener(date -> {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            SimpleDateFormat month_text = new SimpleDateFormat("yyyy年MM月");
            walletTime.setText(month_text.format(date));
            timeNow = simpleDateFormat.format(date);

            page = 1;
            resultBeans.clear();
            billAdapter.notifyDataSetChanged();
            loadBill();

        });

        pickerView.setTitle("选择年月");
        // Lets the year and month wheels wrap around at their ends.
        pickerView.setCyclic(true);//循环滚动
        pickerView.show();

    }

    private void loadBill() {
        HttpParams params = new HttpParams();
        // Request fields are the page number, a fixed page size of 10, the month as yyyy-MM and an
        // empty mode.
        params.put("page", page);
        params.put("limit", 10);
        params.put("date_ym", "" + timeNow);
        params.put("mode", "");
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    UserBillBean userBillBean = new Gson().fromJson(response, UserBillBean.class);
                    if (userBillBean.getCode() == 200) {
                        // A non-empty page hides the empty placeholder and appends all its
                        // records. An empty first page shows the placeholder and a toast. An empty
                        // later page steps page back and leaves the existing rows as they are.
                        if (userBillBean.getData().getResult().size() != 0) {
                            data_empty_layout.setVisibility(View.GONE);
                            for (int i = 0; i < userBillBean.getData().getResult().size(); i++) {
                                resultBeans.add(userBillBean.getData().getResult().get(i));
                            }
                            billAdapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            page--;
                        } else {
                            data_empty_layout.setVisibility(View.VISIBLE);
                            billAdapter.notifyDataSetChanged();
                            toastMessage("账单列表暂无数据");
                        }
                    } else if (userBillBean.getCode() == 102) {
                        // Code 102 shows the server's message; any other code only leads to the
                        // dialog being dismissed.
                        toastMessage("" + userBillBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "_onResponse: " + response, e);
                }
                // Reached whether parsing succeeds or throws, so the dialog always closes on a
                // response.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG + "我的钱包 账单：_onError: ", error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "wallet/consumerRecordLists", this);
    }


}
