/*
 * Lists orders in one RecyclerView under two tabs. Tab 0 pages through order/orderLists and tab 1
 * through legwork/orderLists, ten items a page, and both are parsed into TripRecordBean and fed to
 * the same TripRecordAdapter. The selected tab, kept in tabIndex, decides which request onResume,
 * pull-to-refresh, load-more, tab selection and onActivityResult send, and each list callback
 * drops a response that arrives after the user has switched tabs. Tapping a row routes by its
 * status value to an ongoing-order screen, a details screen, a payment screen reached through an
 * order/getOrderDetails request, or an errand screen. The activity stays bound to
 * JWebSocketClientService from onCreate to onDestroy so it can ask the socket for driver info
 * before opening the ongoing-order screen.
 */
package com.bralavio.consumer_android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.TripRecordAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.TripDetailsBean;
import com.bralavio.consumer_android.bean.TripRecordBean;
import com.bralavio.consumer_android.errand.ErrandOrderActivity;
import com.bralavio.consumer_android.errand.ErrandOrderDetailsActivity;
import com.bralavio.consumer_android.service.JWebSocketClientService;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.LogUtil;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TripRecordActivity extends BaseActivity {
    /**
     * Log tag shared by the order-detail and both list callbacks, so their lines can be filtered
     * together.
     */
    private String TAG = "行程记录 界面：";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.data_empty_layout)
    ConstraintLayout data_empty_layout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The single adapter behind both tabs. Switching tabs does not clear it: the other tab's rows
     * stay until a page-1 response of the new tab replaces them through setNewData.
     */
    private TripRecordAdapter tripRecordAdapter;

    /**
     * Loading dialog shown by onResume, by selecting tab 1 and by loadOrderDetail, and dismissed
     * in the response and error callbacks. loadOrderDetail assigns a fresh
     * LoadingDialog.getInstance result to this same field before showing it.
     */
    private LoadingDialog dialog;

    /**
     * Created in init and used by both list callbacks. loadOrderDetail builds its own Gson
     * instead.
     */
    private Gson gson;

    @BindView(R.id.trip_tab_layout)
    TabLayout trip_tab_layout;

    /**
     * 1-based page sent to order/orderLists. It is reset to 1 by tab selection, resume, refresh
     * and a pay result, raised by load-more, and lowered again by the error callback while it is
     * above 1.
     */
    private int page = 1;//当前页

    /**
     * Same paging rules as page, kept apart so each tab remembers its own position for
     * legwork/orderLists.
     */
    private int errandPage = 1;//当前页


    /**
     * Position of the selected tab, either 0 or 1. Besides picking the request and the click
     * routing, the list callbacks compare it against their own tab to throw away stale responses.
     */
    private int tabIndex = 0;

    /**
     * The websocket service, bound as errand.ErrandOrderActivity binds it; null until the binding is done.
     */
    private JWebSocketClientService jWebSClientService;
    /**
     * The cast assumes the binder comes from JWebSocketClientService, the only service bound with
     * this connection in onCreate. Disconnecting clears the reference, so sendDriverInfo turns
     * into a no-op.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            jWebSClientService = ((JWebSocketClientService.JWebSocketClientBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            jWebSClientService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_record_layout);
        ButterKnife.bind(this);
        // Binding is asynchronous, so a row tapped before onServiceConnected runs opens its screen
        // without the driver-info message. onDestroy undoes this binding with unbindService.
        bindService(new Intent(this, JWebSocketClientService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // The dialog must exist before onResume, which shows it straight after onCreate.
        dialog = LoadingDialog.getInstance(this);
        init();
        // The listener is registered only after both tabs are added, so creating them issues no
        // request. The first load comes from onResume, which runs after onCreate.
        initTab();
    }

    private void initTab() {
        trip_tab_layout.addTab(trip_tab_layout.newTab().setText("代驾"));
        trip_tab_layout.addTab(trip_tab_layout.newTab().setText("跑腿"));

        trip_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // tabIndex is set before the request is sent, so a late response of the previous
                // tab fails its tabIndex check and cannot overwrite the adapter.
                tabIndex = tab.getPosition();
                if (tab.getPosition() == 0) {
                    // Tab 0 is reloaded without showing the dialog. loadRecord still dismisses it
                    // when its response arrives.
                    page = 1;
                    loadRecord();
                } else {
                    errandPage = 1;
                    // Only tab 1 shows the dialog on selection. errandOrderList dismisses it on
                    // every response, including one that is discarded because the tab changed.
                    dialog.show();
                    errandOrderList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gson has to exist before any list response arrives. Because onCreate calls this before
     * onResume sends the first request, that order holds.
     */
    private void init() {
        gson = new Gson();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and whenever the activity returns to the front, for example after an
        // order screen it opened closes. It restarts the current tab at page 1, so rows loaded by
        // earlier load-more calls are replaced.
        dialog.show();
        if (tabIndex == 0) {
            page = 1;
            loadRecord();
        } else {
            errandPage = 1;
            errandOrderList();
        }

    }

    /**
     * Asks the socket service for the driver of this order before the ongoing-order screen opens.
     * It does nothing while jWebSClientService is null. order_code is joined into the
     * JSON text as it is, for example {"ws_mode": "driverInfo","order_code": "A1"}.
     */
    private void sendDriverInfo(String order_code) {
        if (null != jWebSClientService) {
            jWebSClientService.sendMsg("{" +
                    "\"ws_mode\": \"driverInfo\"," +
                    "\"order_code\": \"" + order_code + "\"" +
                    "}");
        }
    }

    private void initView() {
        // Rows are laid out in one vertical list. The same adapter and its data serve both tabs.
        tripRecordAdapter = new TripRecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(tripRecordAdapter);

        // Routes a tapped row by tabIndex and then by the row's status value, compared as a
        // string, so "8" matches but a value such as "08" would fall to the last branch.
        tripRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (tabIndex == 0) {
                    // Status "8" opens nothing directly. It first fetches order/getOrderDetails,
                    // and that callback opens WaitPayActivity only when the response code is 200.
                    if ("8".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {

                        loadOrderDetail(tripRecordAdapter.getData().get(position).getOrder_code());
                    } else if ("7".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        // Status "7" only shows a toast built from the status alias and stays on
                        // this screen.
                        ToastUtils.show("请等待" + "司机" + tripRecordAdapter.getData().get(position).getStatus().getAlias());

                    } else if ("1".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        //跳转订单进行中界面
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        // Appending "" turns a null field into the text "null", so
                        // OrderOnGoingActivity always gets a string. For example a null driver
                        // phone arrives as "null", not as a missing extra.
                        intent.putExtra("driver_name", tripRecordAdapter.getData().get(position).getDriver_real_name() + "");
                        intent.putExtra("driver_phone", tripRecordAdapter.getData().get(position).getDriver_phone() + "");
                        intent.putExtra("status_msg", tripRecordAdapter.getData().get(position).getStatus().getAlias() + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        // Hard-coded "1", which equals the matched value. The branches for "2" to
                        // "6" pass the row's own value, and apart from that they fill the same
                        // extras.
                        intent.putExtra("status_val", "1");

                        // Location values cached in SPUtils, each read with "" as the default when
                        // nothing is stored.
                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        // The driver-info request goes out over the socket just before the screen
                        // starts, and only when the service is already bound.
                        sendDriverInfo(tripRecordAdapter.getData().get(position).getOrder_code());
                        startActivity(intent);
                    } else if ("2".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        intent.putExtra("driver_name", tripRecordAdapter.getData().get(position).getDriver_real_name() + "");
                        intent.putExtra("driver_phone", tripRecordAdapter.getData().get(position).getDriver_phone() + "");
                        intent.putExtra("status_msg", tripRecordAdapter.getData().get(position).getStatus().getAlias() + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        intent.putExtra("status_val", tripRecordAdapter.getData().get(position).getStatus().getVal());

                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        sendDriverInfo(tripRecordAdapter.getData().get(position).getOrder_code());
                        startActivity(intent);
                    } else if ("3".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        intent.putExtra("driver_name", tripRecordAdapter.getData().get(position).getDriver_real_name() + "");
                        intent.putExtra("driver_phone", tripRecordAdapter.getData().get(position).getDriver_phone() + "");
                        intent.putExtra("status_msg", tripRecordAdapter.getData().get(position).getStatus().getAlias() + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        intent.putExtra("status_val", tripRecordAdapter.getData().get(position).getStatus().getVal());

                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        sendDriverInfo(tripRecordAdapter.getData().get(position).getOrder_code());
                        startActivity(intent);
                    } else if ("4".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        intent.putExtra("driver_name", tripRecordAdapter.getData().get(position).getDriver_real_name() + "");
                        intent.putExtra("driver_phone", tripRecordAdapter.getData().get(position).getDriver_phone() + "");
                        intent.putExtra("status_msg", tripRecordAdapter.getData().get(position).getStatus().getAlias() + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        intent.putExtra("status_val", tripRecordAdapter.getData().get(position).getStatus().getVal());

                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        sendDriverInfo(tripRecordAdapter.getData().get(position).getOrder_code());
                        startActivity(intent);
                    } else if ("5".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        intent.putExtra("driver_name", tripRecordAdapter.getData().get(position).getDriver_real_name() + "");
                        intent.putExtra("driver_phone", tripRecordAdapter.getData().get(position).getDriver_phone() + "");
                        intent.putExtra("status_msg", tripRecordAdapter.getData().get(position).getStatus().getAlias() + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        intent.putExtra("status_val", tripRecordAdapter.getData().get(position).getStatus().getVal());

                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        sendDriverInfo(tripRecordAdapter.getData().get(position).getOrder_code());
                        startActivity(intent);
                    } else if ("6".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        intent.putExtra("driver_name", tripRecordAdapter.getData().get(position).getDriver_real_name() + "");
                        intent.putExtra("driver_phone", tripRecordAdapter.getData().get(position).getDriver_phone() + "");
                        intent.putExtra("status_msg", tripRecordAdapter.getData().get(position).getStatus().getAlias() + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        intent.putExtra("status_val", tripRecordAdapter.getData().get(position).getStatus().getVal());

                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        sendDriverInfo(tripRecordAdapter.getData().get(position).getOrder_code());
                        startActivity(intent);
                    } else if ("14".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        // Status "14" opens the ongoing-order screen with location, order code and
                        // status only. It sends no driver extras and no socket message.
                        Intent intent = new Intent(TripRecordActivity.this, OrderOnGoingActivity.class);

                        intent.putExtra("adCode", SPUtils.getString(BaseApplication.getAppContext(), "adCode", ""));
                        intent.putExtra("startLat", SPUtils.getString(BaseApplication.getAppContext(), "startLat", "") + "");
                        intent.putExtra("startLon", SPUtils.getString(BaseApplication.getAppContext(), "startLon", "") + "");
                        intent.putExtra("order_code", tripRecordAdapter.getData().get(position).getOrder_code() + "");
                        intent.putExtra("status_val", "14");
                        startActivity(intent);
                    } else if ("10".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        // Statuses "10" and "18" take the same path as the final else:
                        // TripRecordDetailsActivity with the raw order code, which, unlike the
                        // branches above, is not turned into a string when null.
                        String order_code = tripRecordAdapter.getData().get(position).getOrder_code();
                        Intent intent = new Intent(TripRecordActivity.this, TripRecordDetailsActivity.class);
                        intent.putExtra("order_code", order_code);
                        startActivity(intent);
                    } else if ("18".equals(tripRecordAdapter.getData().get(position).getStatus().getVal())) {
                        String order_code = tripRecordAdapter.getData().get(position).getOrder_code();
                        Intent intent = new Intent(TripRecordActivity.this, TripRecordDetailsActivity.class);
                        intent.putExtra("order_code", order_code);
                        startActivity(intent);
                    } else {
                        String order_code = tripRecordAdapter.getData().get(position).getOrder_code();
                        Intent intent = new Intent(TripRecordActivity.this, TripRecordDetailsActivity.class);
                        intent.putExtra("order_code", order_code);
                        startActivity(intent);
                    }
                } else {
                    //跑腿
                    String order_type = tripRecordAdapter.getData().get(position).getStatus().getVal();

                    // Types 1, 3, 4, 5 and 8 open ErrandOrderActivity with only the type. No order
                    // code is passed.
                    if ("1".equals(order_type) || "3".equals(order_type) || "4".equals(order_type)
                            || "5".equals(order_type) || "8".equals(order_type)) {
                        Intent intent = new Intent(TripRecordActivity.this, ErrandOrderActivity.class);
                        intent.putExtra("order_type", order_type);
                        startActivity(intent);
                    } else if ("7".equals(order_type) || "12".equals(order_type) || "11".equals(order_type) || "13".equals(order_type)) {
                        // Types 7, 11, 12 and 13 open ErrandOrderDetailsActivity with the type and
                        // the row's legwork order code.
                        Intent intent = new Intent(TripRecordActivity.this, ErrandOrderDetailsActivity.class);
                        intent.putExtra("errord_order_aty_type", order_type);
                        intent.putExtra("legwork_order_code", tripRecordAdapter.getData().get(position).getLegwork_order_code());
                        startActivity(intent);
                    } else {
                        // Any other type, including null, only shows a toast.
                        ToastUtils.show("暂无订单详情");
                    }
                }
            }
        });

        // Pull-to-refresh reloads page 1 of the current tab. finishRefresh is called right after
        // the request is sent rather than from its callback.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (tabIndex == 0) {
                    page = 1;
                    loadRecord();
                } else {
                    errandPage = 1;
                    errandOrderList();
                }
                // The refresh spinner is stopped here, not when the response arrives.
                refreshLayout.finishRefresh();
            }
        });

        // The page is raised before the request. If that request fails, the error callback lowers
        // it again. For example, page 3 failing sets page back to 2, so the next load-more asks
        // for 3 again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (tabIndex == 0) {
                    page++;
                    loadRecord();
                } else {
                    errandPage++;
                    errandOrderList();
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 根据订单编号  获取 订单详情
     */
    private void loadOrderDetail(final String order_code) {
        // Replaces the shared dialog field, so later dismiss calls from the list callbacks act on
        // this instance.
        dialog = LoadingDialog.getInstance(this);
        dialog.show();
        HttpParams params = new HttpParams();
        params.put("order_code", order_code);
        // OkGoUtil is subclassed inline: _onResponse receives the raw body text and _onError the
        // failure text, for the path given to loadDataConsumerNoDeal.
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    LogUtil.longlog(TAG, "订单详情_onResponse: " + response);
                    TripDetailsBean tripDetailsBean = gson.fromJson(response, TripDetailsBean.class);
                    // Code 200 forwards the driver's fields to WaitPayActivity. Code 102 shows the
                    // server message. Any other code only closes the dialog.
                    if (tripDetailsBean.getCode() == 200) {
                        Intent intent = new Intent(TripRecordActivity.this, WaitPayActivity.class);
                        intent.putExtra("order_code", order_code);
                        intent.putExtra("isSocket", "isSocket");
                        // Each driver value has "" appended, so a null name or phone reaches
                        // WaitPayActivity as the text "null".
                        intent.putExtra("driverName", tripDetailsBean.getData().getDriver().getName() + "");
                        intent.putExtra("driverCode", tripDetailsBean.getData().getDriver().getDriver_code() + "");
                        intent.putExtra("driverStarPoint", tripDetailsBean.getData().getDriver().getStar_point() + "");
                        intent.putExtra("driverAge", tripDetailsBean.getData().getDriver().getDriver_time() + "");
                        intent.putExtra("driverPhone", tripDetailsBean.getData().getDriver().getPhone() + "");
                        // Started for a result so that onActivityResult can reload the list when
                        // the payment screen returns RESULT_CODE_105.
                        startActivityForResult(intent, Constants.REQUEST_END_PAY);
                    } else if (tripDetailsBean.getCode() == 102) {
                        ToastUtils.show(tripDetailsBean.getMsg());
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    return;
                }
            }

            @Override
            protected void _onError(String response) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "order/getOrderDetails", this);
    }

    /**
     * 行程列表
     */
    private void loadRecord() {
        // Requests the page held in page with a page size of 10, sent here as the string "10".
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", "10");
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                LogUtil.longlog(TAG, "点单列表接口_onResponse: " + response);
                // The response is dropped if the user moved to tab 1 meanwhile. In that case this
                // callback does not dismiss the dialog.
                if (tabIndex != 0) {
                    return;
                }
                try {
                    TripRecordBean bean = gson.fromJson(response, TripRecordBean.class);
                    if (bean.getCode() == 200) {
                        // A non-empty result replaces the list on page 1 and is appended on later
                        // pages, so page 2 after page 1 shows rows 1 to 20.
                        if (bean.getData().getResult() != null && bean.getData().getResult().size() > 0) {
                            data_empty_layout.setVisibility(View.GONE);
                            //有数据
                            if (page == 1) {
                                tripRecordAdapter.setNewData(bean.getData().getResult());
                            } else {
                                tripRecordAdapter.addData(bean.getData().getResult());
                            }
                        } else {
                            // The empty view appears only when the server reports a total count of
                            // 0. An empty later page with a non-zero count, such as page 4 of 25
                            // orders, leaves the list and the empty view as they were.
                            if (bean.getData().getCount() == 0) {
                                //无数据
                                tripRecordAdapter.setNewData(bean.getData().getResult());
                                data_empty_layout.setVisibility(View.VISIBLE);
                                ToastUtils.show("暂无数据");
                            }
                        }
                    } else if (bean.getCode() == 102) {
                        ToastUtils.show(bean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "点单列表接口_onResponse: ", e);
                }
                // Dismissed after any driving-tab response, including a parse failure logged above.
                // Requests that don't show the dialog, such as refresh and load-more, still call
                // dismiss.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String response) {
                dialog.dismiss();
                // Undoes the load-more increment so the same page is requested next time. Page 1
                // is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                Log.e(TAG, "点单列表接口_onError: " + response);
            }
        }.loadDataConsumerNoDeal(params, "order/orderLists", this);
    }

    /**
     * 跑腿订单列表
     */
    private void errandOrderList() {
        HttpParams params = new HttpParams();
        params.put("page", errandPage);
        // Same page size as loadRecord, sent here as the int 10.
        params.put("limit", 10);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                // Dismissed first, so the dialog closes even when the tab check below drops the
                // response.
                dialog.dismiss();
                // The response is dropped if the user returned to tab 0 before it arrived.
                if (tabIndex == 0) {
                    return;
                }
                try {
                    TripRecordBean orderListBean = gson.fromJson(response, TripRecordBean.class);
                    if (orderListBean.getCode() == 200) {
                        // Same replace-or-append rule as loadRecord, keyed on errandPage: page 1
                        // replaces the list and later pages append.
                        if (orderListBean.getData().getResult() != null && orderListBean.getData().getResult().size() > 0) {
                            data_empty_layout.setVisibility(View.GONE);
                            //有数据
                            if (errandPage == 1) {
                                tripRecordAdapter.setNewData(orderListBean.getData().getResult());
                            } else {
                                tripRecordAdapter.addData(orderListBean.getData().getResult());
                            }
                        } else {
                            // As in loadRecord, only a total count of 0 clears the list and shows
                            // the empty view.
                            if (orderListBean.getData().getCount() == 0) {
                                //无数据
                                tripRecordAdapter.setNewData(orderListBean.getData().getResult());
                                data_empty_layout.setVisibility(View.VISIBLE);
                                ToastUtils.show("暂无数据");
                            }
                        }
                    } else if (orderListBean.getCode() == 102) {
                        ToastUtils.show(orderListBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "跑腿订单列表_onResponse: ", e);
                    dialog.dismiss();
                }
            }

            @Override
            protected void _onError(String response) {
                dialog.dismiss();
                // Rolls back the load-more increment for the errand list, keeping errandPage at
                // least 1.
                if (errandPage > 1) {
                    errandPage--;
                }
            }
        }.loadDataConsumerNoDeal(params, "legwork/orderLists", this);
    }

    /**
     * The back button only finishes the activity. onDestroy then releases the service binding.
     */
    @OnClick(R.id.trip_record_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.trip_record_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_END_PAY, returned from WaitPayActivity, is handled. It reloads only when
        // the result code is RESULT_CODE_105 and a data Intent came back.
        switch (requestCode) {
            case Constants.REQUEST_END_PAY:
                if (resultCode == Constants.RESULT_CODE_105) {
                    if (data != null) {
                        //刷新
                        if (tabIndex == 0) {
                            page = 1;
                            loadRecord();
                        } else {
                            errandPage = 1;
                            errandOrderList();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate. The reference is not cleared here, since
        // onServiceDisconnected is what clears it.
        unbindService(serviceConnection);
    }
}
