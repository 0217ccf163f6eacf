/*
 * Shows the user's group orders as a list, fetched in pages from "order/orderGroupLists". onCreate
 * binds the views, sets up the adapter, shows a loading dialog and sends the first request. The
 * response callback closes the dialog, parses the JSON into TripRecordBean with the shared Gson,
 * and then either fills the adapter or shows the empty layout. Tapping a row opens
 * TripRecordDetailsActivity for that row's order code in group mode.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.GroupListAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.TripRecordBean;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupOrderListActivity extends BaseActivity {

    @BindView(R.id.group_recycle)
    RecyclerView groupRecycle;
    @BindView(R.id.data_empty_layout)
    ConstraintLayout dataEmptyLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private LoadingDialog dialog;
    private GroupListAdapter adapter;
    private Gson gson = new Gson();
    /**
     * Page sent with each request: 1 replaces the adapter contents and any higher value appends to
     * them.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order_list);
        ButterKnife.bind(this);
        initView();
        // The dialog is created before the request is sent because both callbacks dismiss it.
        dialog = LoadingDialog.getInstance(this);
        dialog.show();
        orderGroupLists();
    }

    private void initView() {
       adapter = new GroupListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        groupRecycle.setLayoutManager(linearLayoutManager);
        groupRecycle.setAdapter(adapter);
        adapter.setOnItemClickListener((adaptera, view, position) -> {
            // The cast matches the adapter's data, which is always the ResultBean list from the
            // response.
            String order_code= ((TripRecordBean.DataBean.ResultBean) adapter.getData().get(position)).getOrder_code();
            Intent intent =new Intent(this,TripRecordDetailsActivity.class);
            intent.putExtra("order_code",order_code);
            intent.putExtra("group_mode","group_mode");
            startActivity(intent);
        });
    }

    private void orderGroupLists() {
        HttpParams params =  new HttpParams();
        params.put("page",page);
        // Each request asks for up to 20 rows.
        params.put("limit","20");
        new OkGoUtil(){

            @Override
            protected void _onResponse(String s) {
                // The dialog is dismissed before parsing, so it closes whatever the response
                // holds.
                dialog.dismiss();
                TripRecordBean tripRecordBean = gson.fromJson(s, TripRecordBean.class);
                // Only code 200 touches the UI. Any other code leaves the list and the empty
                // layout as they were.
                if (tripRecordBean.getCode() == 200) {
                    // With rows present the empty view is hidden. For example, page 1 with 20 rows
                    // replaces the list, and page 2 with 20 more makes it 40.
                    if (tripRecordBean.getData().getResult() != null && tripRecordBean.getData().getResult().size() > 0) {
                        dataEmptyLayout.setVisibility(View.GONE);
                        if (page == 1) adapter.setNewData(tripRecordBean.getData().getResult());
                        else adapter.addData(tripRecordBean.getData().getResult());
                    } else if (tripRecordBean.getData().getCount() == 0) {
                        adapter.setNewData(tripRecordBean.getData().getResult());
                        dataEmptyLayout.setVisibility(View.VISIBLE);
                        ToastUtils.show("暂无数据");
                    }
                }
            }

            @Override
            protected void _onError(String s) {
                // A failed request only closes the dialog and keeps the current list.
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params,"order/orderGroupLists",this);
    }




    @OnClick(R.id.group_record_back)
    public void onViewClicked() {
    }
}
