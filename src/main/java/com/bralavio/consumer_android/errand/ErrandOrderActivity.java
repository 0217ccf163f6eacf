/*
 * Shows a live errand order on an AMap map. The map has markers for the pickup and drop-off points
 * read from SPUtils, a driver marker, and one shared info window, with a status line built from
 * tv3, about_time and tv4. onCreate binds and starts JWebSocketClientService. When the socket
 * reports a successful link, getSocketSuccess sends a query chosen by order_type, and every later
 * socket reply or driver heartbeat posted through EventBus arrives there to update the markers,
 * the labels and the cached times forwarded to ErrandOrderDetailsActivity. HTTP calls through
 * OkGoUtil load the order trace, the driver position, the refund after a cancel, and an order
 * status check on resume that can reopen a closed socket or leave a cancelled order.
 */
package com.bralavio.consumer_android.errand;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.baoyachi.stepview.VerticalStepView;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.activity.LoginUserActivity;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.ServiceMsgBean;
import com.bralavio.consumer_android.bean.errandbean.EventBusCancelBack;
import com.bralavio.consumer_android.run_errand.aty.ErrandCancelActivity;
import com.bralavio.consumer_android.bean.errandbean.JsonErrandHeartBeat;
import com.bralavio.consumer_android.bean.errandbean.JsonErrandOrderTrace;
import com.bralavio.consumer_android.bean.errandbean.JsonIsOrderHas;
import com.bralavio.consumer_android.bean.errandbean.JsonOrderCancelRefund;
import com.bralavio.consumer_android.service.JWebSocketClient;
import com.bralavio.consumer_android.service.JWebSocketClientService;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AMap.InfoWindowAdapter so that every marker's info window is the single view inflated
 * in onCreate.
 */
public class ErrandOrderActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    /**
     * The map view's lifecycle is driven by the activity: onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy each forward to it.
     */
    @BindView(R.id.errand_map)
    MapView errandMap;
    /**
     * Middle of the status line, between tv3 and tv4; it holds the expected time text and is
     * hidden once the order finishes.
     */
    @BindView(R.id.about_time)
    TextView about_time;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.call_driverBtn)
    TextView callDriverBtn;
    /**
     * Hidden by dirverGetOrder and driverOrderFinish; onResume reads its visibility to decide
     * whether to ask for the driver position.
     */
    @BindView(R.id.order_cancelBtn)
    TextView order_cancelBtn;
    /**
     * Made visible only by dirverGetOrder; a tap refetches the driver position over HTTP.
     */
    @BindView(R.id.update_driverBtn)
    TextView update_driverBtn;
    private AMap aMap;
    /**
     * Pickup point, read once in onCreate from saved strings, 0.0 when nothing is saved. The
     * socket handlers use locals of the same names for the driver position, so these fields keep
     * the pickup point.
     */
    private double lat, lng;
    /**
     * Comes from the intent. Null makes the link reply send the new-order query; a reconnect
     * replaces it with the status to resume from, which picks a case in the link-reply switch.
     */
    private String order_type = null;
    /**
     * Read from SPUtils, "0" when absent; sent with every socket query and every HTTP request
     * except the status check.
     */
    private String legwork_order_code;
    private Marker locationMarker;  // 起点图标
    private Marker songMarker;  // 送达图标
    private Gson gson = new Gson();
    private String phone = null;
    private LoadingDialog loadingDialog;
    /**
     * Static, set in serviceConnection and cleared in destorySocket; the sendMsg calls in this
     * class use it without a null check.
     */
    public static JWebSocketClientService jWebSClientService;
    public JWebSocketClientService.JWebSocketClientBinder binder;
    public static JWebSocketClient client;
    /**
     * Set to true before bindService is called, so destorySocket unbinds even if
     * onServiceConnected has not run yet.
     */
    private boolean mIsBound = false;  // 是否已绑定服务
    /**
     * Becomes true after the first successful socket link; from then on each onResume checks the
     * order status over HTTP.
     */
    private boolean isRelinkFlag = false;
    /**
     * Created by whichever driver reply, heartbeat or position fetch comes first, then only moved.
     */
    private Marker driverMarker;    // 司机地址
    /**
     * Returned for every marker's info window. Its texts are rewritten for each stage, and the
     * window is shown on either the pickup marker or the driver marker.
     */
    private View infoWindow = null;     // info view
    private TextView infowindowText, infowindowValue;    // 状态提示

    /**
     * 信息窗口点击区域，点击查看订单轨迹
     */
    private LinearLayout infowwindowLinear;


    /**
     * These cached texts are forwarded to ErrandOrderDetailsActivity by the order_details button.
     * driver_send_time comes from order-info replies; tmp_get_time and tmp_send_time come from
     * driver replies or pickup heartbeats; time comes from delivery replies or delivery
     * heartbeats.
     */
    String driver_send_time = null;
    String tmp_get_time = null;
    String tmp_send_time = null;
    /**
     * Stage code passed to the details page. "0" is set by order-info replies, "1" by driver-info
     * or driver-link replies, "2" by delivery replies and "3" on finish; "3" also stops onResume
     * from polling the driver position.
     */
    String errord_order_aty_type = null;
    String time = null;
    /**
     * The loading dialog shown here stays up until getSocketSuccess sees a successful link. The
     * map view gets the saved state before getMap is used, and the EventBus registration made here
     * is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errand_order);
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);
        errandMap.onCreate(savedInstanceState);
        order_type = getIntent().getStringExtra("order_type");
        // Double.parseDouble throws on a saved value that is not a number; a missing key gives "0"
        // and so 0.0.
        lat = Double.parseDouble(SPUtils.getString(this, "errandStartLat", "0"));
        lng = Double.parseDouble(SPUtils.getString(this, "errandStartLng", "0"));
        legwork_order_code = SPUtils.getString(this, "legwork_order_code", "0");
        loadingDialog = LoadingDialog.getInstance(this);
        loadingDialog.show();

        if (aMap == null) {
            aMap = errandMap.getMap();
        }

        startSocket();  // 打开WebSocket链接
        EventBus.getDefault().register(this);   // 注册订阅者

        // The info window view must exist before setInfoWindowAdapter and DrawMarkerInfowind,
        // because the adapter returns it and every socket handler writes into its text views.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(R.layout.errand_info_window, null);
            infowindowText = (TextView) infoWindow.findViewById(R.id.infowindow_title);
            infowwindowLinear = (LinearLayout) infoWindow.findViewById(R.id.infowindow_linear);
            infowindowValue = (TextView) infoWindow.findViewById(R.id.infowindow_value);
        }
        aMap.setInfoWindowAdapter(this);        // 设置自定义信息窗口适配器


        // Runs while both markers are still null, so both points enter the camera bounds.
        DrawMarkerInfowind(lat, lng);      // 绘制起点和终点以及信息窗口


        infowwindowLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderTrace();
            }
        });
        /**
         * 预加入进入详情页面
         */
        if (!ToolsUtils.isNullString(order_type)) {
            // Status "5" opens the details page straight away, with only order_type as an extra,
            // on top of this map screen.
            if ("5".equals(order_type)) {
                Intent intent = new Intent(ErrandOrderActivity.this, ErrandOrderDetailsActivity.class);
                intent.putExtra("order_type", "5");
                startActivity(intent);
            }
        }
    }

    /**
     * 请求轨迹
     */
    private void requestOrderTrace() {
        // The loading dialog is dismissed in both callbacks; a reply that fails to parse is caught
        // and only logged.
        loadingDialog.show();
        HttpParams params = new HttpParams();
        params.put("legwork_order_code", legwork_order_code);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String getdata) {
                loadingDialog.dismiss();
                try {
                    JsonErrandOrderTrace jsonErrandOrderTrace = gson.fromJson(getdata, JsonErrandOrderTrace.class);
                    // The code is compared as a string here. A null or empty list shows no dialog
                    // and no message.
                    if ("200".equals(jsonErrandOrderTrace.getCode())) {
                        List<JsonErrandOrderTrace.DataBean> list = jsonErrandOrderTrace.getData();
                        if (list != null && list.size() > 0) {
                            List<String> list1 = new ArrayList<>();
                            for (JsonErrandOrderTrace.DataBean dataBean : list) {
                                // Each step reads as the bean's getMdHi text, four spaces, then
                                // its name.
                                list1.add(dataBean.getMdHi() + "    " + dataBean.getName());
                            }
                            orderTraceDialog(list1);
                        }
                    } else {
                        toastMessage(jsonErrandOrderTrace.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void _onError(String message) {
                loadingDialog.dismiss();
                toastMessage("订单追踪获取失败");
            }
        }.loadDataConsumerNoDeal(params, "legwork/consumerLegworkOrderTrack", this);
    }

    /**
     * 接收到服务端发来的消息
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 99)
    public void getSocketSuccess(ServiceMsgBean event) {
        // Each socket message is parsed into a generic map, and its header and identification pick
        // the handlers. The branches are independent ifs, so a message matching several runs each
        // one. Gson turns JSON numbers into Double in such a map, so only string fields are
        // compared. This runs on the main thread with priority 99.
        Map<String, Object> serviceMsgBeanMap = gson.fromJson(event.getMsg(), Map.class);
        // A message with header error shows its msg whatever its identification, and later
        // branches can still act on it.
        if ("error".equals(serviceMsgBeanMap.get("header"))) {
            toastMessage("" + serviceMsgBeanMap.get("msg"));
        }
        // A successful link dismisses the loading dialog and marks the socket as once connected,
        // so later resumes check the order status.
        if ("link".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header"))) {
            isRelinkFlag = true;
            loadingDialog.dismiss();

            // The first query depends on order_type. Null asks for the new order, "1" and "8" ask
            // for order info, "3" for driver info and "4" for delivery info; any other value sends
            // nothing.
            if (order_type == null) {
                // 订单查询
                jWebSClientService.sendMsg("{\"ws_mode\":\"consumerNewLegworkOrder\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
            } else {    // 订单详情
                switch (order_type) {
                    case "1":   // 状态为1：说明订单点了付款之后进入了这里，代表其他车手可以抢单
                        jWebSClientService.sendMsg("{\"ws_mode\":\"legworkOrderInfo\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
                        break;
                    case "3":   // 代表有车手已经接受订单
                        jWebSClientService.sendMsg("{\"ws_mode\":\"legworkDriverInfo\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
                        break;
                    case "4":   // 车手已经取件，在去送往目的地
                        jWebSClientService.sendMsg("{\"ws_mode\":\"legworkDriverDeliveryInfo\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
                        break;
                    case "8":
                        jWebSClientService.sendMsg("{\"ws_mode\":\"legworkOrderInfo\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
                        break;
                    default:
                        break;
                }
            }
        }
        // Delivery info. The data field is itself a JSON string and is parsed a second time. A
        // missing key throws JSONException, which is logged, and every step after it is skipped.
        if ("legworkDriverDeliveryInfo".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header"))) {
            try {
                errord_order_aty_type = "2";
                JSONObject object = new JSONObject(event.getMsg());
                String data = object.getString("data");
                JSONObject jsonObject = new JSONObject(data);
                String distance = jsonObject.getString("distance");
                time = jsonObject.getString("duration");
                phone = jsonObject.getString("phone");
                // These locals shadow the lat/lng fields, so the pickup point stays unchanged.
                double lat = jsonObject.getDouble("lat");
                double lng = jsonObject.getDouble("lng");


                // The driver marker is created once; later replies and heartbeat messages
                // reposition it.
                if (driverMarker == null) {
                    driverMarker = this.aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_iamge_marker))));
                } else {
                    driverMarker.setPosition(new LatLng(lat, lng));
                }
                if (driverMarker != null) {
                    driverMarker.showInfoWindow();
                }
                infowindowText.setText("骑手正在送件");
                infowindowValue.setText("距离目的地" + distance);

                // Centres the camera on the driver at zoom 15.5; dirverGetOrder then hides the
                // cancel button, which turns on polling in onResume.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.5f));
                // Hands the delivery time to other EventBus subscribers under the key
                // order_to_orderDetails.
                EventBus.getDefault().post(new EventBusCancelBack("order_to_orderDetails", time));
                dirverGetOrder(time);   // 骑手上门
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Server-side cancel. Clears the tracked activities, reopens ErrandActivity with the
        // pickup point and finishes this screen, then shows the server's message.
        if ("legworkOrderCancel".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header"))) {
            ActivityUtils.removeAllActivity();
            Intent intent = new Intent(this, ErrandActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            startActivity(intent);
            finish();
            toastMessage(String.valueOf(serviceMsgBeanMap.get("msg")));
        }

        // Finish switches the UI to its final state and tears down the socket, which also stops
        // the service.
        if ("legworkOrderFinish".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header"))) {
            errord_order_aty_type = "3";
            driverOrderFinish();
            destorySocket();
        }

        // 骑手已取件，查询送件信息
        if ("legworkReceive".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header"))) {
            jWebSClientService.sendMsg("{\"ws_mode\":\"legworkDriverDeliveryInfo\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
        }

        // Confirms the consumer's own cancel. It posts the plain string cancelToFinish to
        // EventBus, then requests the refund, whose reply decides which screen opens next.
        if ("legworkConsumerCancel".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header"))) {
            EventBus.getDefault().post("cancelToFinish");
            requestLegworkRefundMoenySubmit();
        }


        // 车手接单，并且订单刚下，默认查询司机位置
        if (("legworkDriverInfo".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header")))
                || ("legworkDriverLink".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header")))) {
            try {
                errord_order_aty_type = "1";
                JSONObject object = new JSONObject(event.getMsg());
                String data = object.getString("data");
                JSONObject jsonObject = new JSONObject(data);
                tmp_get_time = jsonObject.getString("tmp_get_time");
                //用作等待接单时间 司机与取件地的距离，取件时间
                tmp_send_time = jsonObject.getString("tmp_send_time");
                phone = jsonObject.getString("phone");
                // Driver position; these locals shadow the pickup fields.
                double lat = jsonObject.getDouble("lat");
                double lng = jsonObject.getDouble("lng");

                if (driverMarker == null) {
                    driverMarker = this.aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_iamge_marker))));
                } else {
                    driverMarker.setPosition(new LatLng(lat, lng));
                }

                if (locationMarker != null) {
                    locationMarker.showInfoWindow();
                }
                infowindowText.setText("骑手正在取件");
                infowindowValue.setText("距离您" + tmp_get_time);
                driverHasRobOrder(tmp_send_time);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Still waiting for a driver: either a successful order-info reply or a new-order reply
        // with header wait. driver_come_time goes into the info window on the pickup marker, and
        // driver_send_time goes to the status line and is kept for the details page.
        if (("legworkOrderInfo".equals(serviceMsgBeanMap.get("identification")) && "success".equals(serviceMsgBeanMap.get("header")))
                || ("consumerNewLegworkOrder".equals(serviceMsgBeanMap.get("identification")) && "wait".equals(serviceMsgBeanMap.get("header"))))  {
            // 订单查询
            try {
                errord_order_aty_type = "0";
                JSONObject object = new JSONObject(event.getMsg());
                String data = object.getString("data");
                JSONObject jsonObject = new JSONObject(data);
                String driver_come_time = jsonObject.getString("driver_come_time");
                driver_send_time = jsonObject.getString("driver_send_time");
                if (locationMarker != null) {
                    locationMarker.showInfoWindow();
                }
                infowindowText.setText("等待骑手接单");
                infowindowValue.setText("预计" + driver_come_time + "内到达");
                about_time.setText(driver_send_time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // token过期或者异地登录（被其他设备登陆）
        if ("logout".equals(serviceMsgBeanMap.get("header"))) {
            SPUtils.saveBoolean(this, "isLogin", false);
            startActivity(new Intent(this, LoginUserActivity.class));
            this.finish();
            toastMessage("" + serviceMsgBeanMap.get("msg"));
        }
        // Driver heartbeat, parsed into JsonErrandHeartBeat. It creates or moves the driver
        // marker, then the heartbeat mode picks the labels. pt_on_way_order means delivery, and
        // the camera follows the driver. Any other mode is treated as pickup and stores the
        // distance in tmp_get_time and the time in tmp_send_time, without moving the camera.
        // about_time gets the heartbeat time in both cases.
        if (("success".equals(serviceMsgBeanMap.get("header")) && "driverHeartbeatLegwork".equals(serviceMsgBeanMap.get("identification")))) {
            JsonErrandHeartBeat jsonErrandHeartBeat = gson.fromJson(event.getMsg(), JsonErrandHeartBeat.class);
            LatLng latLng = new LatLng(jsonErrandHeartBeat.getData().getLat(), jsonErrandHeartBeat.getData().getLng());
            if (driverMarker == null) {
                driverMarker = this.aMap.addMarker(new MarkerOptions().position(latLng)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_iamge_marker))));
            } else {
                driverMarker.setPosition(latLng);
            }
            if ("pt_on_way_order".equals(jsonErrandHeartBeat.getData().getHeat_beat_mode())) {
                infowindowText.setText("骑手正在送件");
                infowindowValue.setText("距离目的地" + jsonErrandHeartBeat.getData().getDistance());
                tv3.setText("骑手正在送件，预计");
                tv4.setText("送达");
                time = jsonErrandHeartBeat.getData().getTime();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(jsonErrandHeartBeat.getData().getLat(), jsonErrandHeartBeat.getData().getLng()), 15.5f));
            } else {
                infowindowText.setText("骑手正在取件");
                infowindowValue.setText("距离您" + jsonErrandHeartBeat.getData().getDistance());
                tv3.setText("骑手正在取件，预计");
                tv4.setText("到达");
                tmp_get_time = jsonErrandHeartBeat.getData().getDistance();
                tmp_send_time = jsonErrandHeartBeat.getData().getTime();

            }
            about_time.setText(jsonErrandHeartBeat.getData().getTime());


        }
    }

    /**
     * Every posted EventBusCancelBack reaches this method and the two other subscribers of that
     * type. This one acts only when getType is legworkReceive, asking for delivery info over the
     * socket. It has no thread mode, so it runs on the posting thread.
     */
    @Subscribe
    public void errandDetailsToThis(EventBusCancelBack event) {
        if ("legworkReceive".equals(event.getType())) {
            jWebSClientService.sendMsg("{\"ws_mode\":\"legworkDriverDeliveryInfo\",\"legwork_order_code\":\"" + legwork_order_code + "\"}");
        }

    }


    /**
     * 跑腿订单确认退款金额
     */
    private void requestLegworkRefundMoenySubmit() {
        // Called once the server confirms the consumer's cancel. The socket is torn down as soon
        // as a reply parses, before its code is checked.
        HttpParams params = new HttpParams();
        params.put("legwork_order_code", legwork_order_code);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String getdata) {
                try {
                    JsonOrderCancelRefund jsonOrderCancelRefund = gson.fromJson(getdata, JsonOrderCancelRefund.class);
                    destorySocket();
                    // Here the code is compared as a number. A non-empty driver_code means a
                    // driver had taken the order and is passed on as order_cancel_type "1",
                    // otherwise "0". Both cases open the details page with the code and the pickup
                    // point, then finish this screen.
                    if (200 == jsonOrderCancelRefund.getCode()) {
                        // 已经抢单
                        if (!ToolsUtils.isNullString(jsonOrderCancelRefund.getData().getDriver_code())) {
                            Intent intent = new Intent(ErrandOrderActivity.this, ErrandOrderDetailsActivity.class);
                            intent.putExtra("legwork_order_code", legwork_order_code);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lng", lng);
                            intent.putExtra("order_cancel_type", "1");
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(ErrandOrderActivity.this, ErrandOrderDetailsActivity.class);
                            intent.putExtra("legwork_order_code", legwork_order_code);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lng", lng);
                            intent.putExtra("order_cancel_type", "0");
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // On any other code the message is shown, the tracked activities are
                        // cleared and ErrandActivity opens with the pickup point; finish is not
                        // called in this branch.
                        toastMessage(jsonOrderCancelRefund.getMsg());
                        ActivityUtils.removeAllActivity();
                        Intent intent = new Intent(ErrandOrderActivity.this, ErrandActivity.class);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String message) {
                // A network error only dismisses the loading dialog; the socket stays open because
                // destorySocket runs only in the response path.
                loadingDialog.dismiss();
            }
        }.loadDataNormal(params, "order/legworkRefundMoenySubmit", this);

    }


    /**
     * Forwards a consumer cancel to the server as JSON built by Gson from ws_mode, the order code
     * and the event's remarks. The server's legworkConsumerCancel reply comes back through
     * getSocketSuccess.
     */
    @Subscribe
    public void errandCancel(EventBusCancelBack event) {
        if ("legworkConsumerCancel".equals(event.getWs_mode())) {
            Map<String, Object> map = new HashMap<>();
            map.put("ws_mode", event.getWs_mode());
            map.put("legwork_order_code", legwork_order_code);
            map.put("remarks", event.getRemarks());
            jWebSClientService.sendMsg(gson.toJson(map));
        }
    }

    /**
     * Unregisters from EventBus, destroys the map view and tears down the socket and service, so
     * leaving this screen always ends the connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        errandMap.onDestroy();
        destorySocket();
    }


    /**
     * Closes the WebSocket first, then unbinds only if a bind was recorded, then stops the
     * service. A started and bound service keeps running after the unbind until stopService is
     * called. Clearing the static reference makes the later null checks skip the service, so a
     * second call only repeats stopService.
     */
    private void destorySocket() {
        if (jWebSClientService != null) {
            jWebSClientService.closeConnect();
        }
        if (serviceConnection != null && mIsBound) {
            unbindService(serviceConnection);
            mIsBound = false;
        }
        stopService(new Intent(ErrandOrderActivity.this, JWebSocketClientService.class));
        jWebSClientService = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the tracked activities, opens ErrandActivity and finishes this screen;
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.removeAllActivity();
            startActivity(new Intent(ErrandOrderActivity.this, ErrandActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The cancel button is hidden only by dirverGetOrder and driverOrderFinish, so the driver
     * position is polled during delivery but not after a finish. After a first successful link,
     * every resume also checks the order status, which may reconnect the socket or leave a
     * cancelled order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        errandMap.onResume();
        /**
         * 查询司机位置
         */
        if (order_cancelBtn.getVisibility() == View.GONE && !"3".equals(errord_order_aty_type)) {  // 已经在送件
            getDriverLocation();
        }

        if (isRelinkFlag) {
            requestIsOrderHasClick();
        }
    }

    @Subscribe
    public void isSocketClose(EventBusCancelBack event) {
        // Reconnects only when the service and its client exist and the client is not open.
        // order_type is taken from the event's remarks, so the next link reply sends the query for
        // that status.
        if ("is_socket_close".equals(event.getWs_mode())) {
            if (jWebSClientService != null && jWebSClientService.client != null && !jWebSClientService.client.isOpen()) {
                destorySocket();
                order_type = event.getRemarks();
                startSocket();  // 重新打开WebSocket
            }
        }
    }

    /**
     * 查询司机位置
     */
    private void getDriverLocation() {
        // Fetches the driver position for the delivery stage; used on resume and by the update
        // button. A 200 reply creates or moves the driver marker, shows the delivery texts on it,
        // centres the camera at zoom 15.5 and applies the delivery state with the reply's time.
        // Other codes and network errors are ignored without a message.
        HttpParams httpParams = new HttpParams();
        httpParams.put("legwork_order_code", legwork_order_code);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String getdata) {
                try {
                    JSONObject object = new JSONObject(getdata);
                    String code = object.getString("code");
                    if("200".equals(code)){
                        JSONObject jsonObject = new JSONObject(object.getString("data"));
                        String distance = jsonObject.getString("distance");
                        String time = jsonObject.getString("time");
                        double lat = jsonObject.getDouble("lat");
                        double lng = jsonObject.getDouble("lng");
                        LatLng driverLatLng = new LatLng(lat, lng);
                        if (driverMarker == null) {
                            driverMarker = aMap.addMarker(new MarkerOptions().position(driverLatLng)
                                    .draggable(false)
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.driver_iamge_marker))));
                        } else {
                            driverMarker.setPosition(driverLatLng);
                        }
                        if (driverMarker != null) {
                            driverMarker.showInfoWindow();
                        }
                        infowindowText.setText("骑手正在送件");
                        infowindowValue.setText("距离目的地" + distance);
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.5f));
                        dirverGetOrder(time);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String message) {

            }
        }.loadDataConsumerNoDeal(httpParams, "relink/getlookDriverPosition", this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        errandMap.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        errandMap.onSaveInstanceState(outState);
    }


    /**
     * 绘制起点和终点图标，并调整地图视野
     *
     * @param lat
     * @param lng
     */
    private void DrawMarkerInfowind(double lat, double lng) {

        // A point is added to the bounds only when its marker is created in this call; the camera
        // then fits the bounds with 180 pixels of padding. The drop-off point is read from saved
        // strings and is 0.0 when absent.
        LatLng maplatLng = new LatLng(lat, lng);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (locationMarker == null) {
            locationMarker = this.aMap.addMarker(new MarkerOptions().position(maplatLng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.errand_qu))));
            builder.include(maplatLng);
        }
        if (songMarker == null) {
            double songLat = Double.parseDouble(SPUtils.getString(this, "errandEndLat", "0"));
            double songLng = Double.parseDouble(SPUtils.getString(this, "errandEndLng", "0"));
            LatLng songLatLng = new LatLng(songLat, songLng);
            songMarker = this.aMap.addMarker(new MarkerOptions().position(songLatLng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.errand_shou)));
            builder.include(songLatLng);
        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 180));
    }

    /**
     * Both adapter methods return the same shared view whatever the marker, so any marker that
     * shows its window displays the texts last written for the current stage.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return infoWindow;
    }

    /**
     * 跑腿订单取消
     */
    private void CancelDialog() {
        // Confirmation before cancelling. The cancel button only dismisses the dialog. Confirming
        // dismisses it and, unless isFastClick reports a repeated tap, opens ErrandCancelActivity
        // with the order code and the pickup point. The listeners are attached after show, on
        // views looked up from the dialog's layout.
        final Dialog dialog = new Dialog(ErrandOrderActivity.this, R.style.WtDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_order_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        dialog.show();

        TextView cancelView = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancelView.setText("暂不取消");
        cancelView.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });


        TextView mTv = (TextView) dialog.findViewById(R.id.content);
        mTv.setText("司机正在努力的赶来，再等一会儿吧");

        View dialog_ok = dialog.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (!ToolsUtils.isFastClick()) {
                    Intent intent = new Intent(ErrandOrderActivity.this, ErrandCancelActivity.class);
                    intent.putExtra("legwork_order_code", legwork_order_code);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                }

            }
        });
    }

    @OnClick({R.id.location_center, R.id.errand_back, R.id.call_driverBtn, R.id.order_cancelBtn, R.id.order_details,R.id.update_driverBtn})
    public void onViewClicked(View view) {
        // order_details, location_center and the cancel confirmation ignore fast repeated taps
        // through ToolsUtils.isFastClick; opening the cancel dialog itself is not guarded.
        switch (view.getId()) {
            case R.id.order_details:    // 显示订单详情
                if (!ToolsUtils.isFastClick()) {
                    // Passes the stage code and every cached text, so the details page shows what
                    // this screen last received; values never received are passed as null.
                    Intent intent = new Intent(ErrandOrderActivity.this, ErrandOrderDetailsActivity.class);
                    intent.putExtra("errord_order_aty_type", errord_order_aty_type);
                    intent.putExtra("legwork_order_code", legwork_order_code);
                    intent.putExtra("driver_send_time", driver_send_time);
                    intent.putExtra("tmp_get_time", tmp_get_time);
                    intent.putExtra("tmp_send_time", tmp_send_time);
                    intent.putExtra("time", time);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    startActivity(intent);
                }

                break;
            case R.id.location_center:  // 已起点为中心
                if (!ToolsUtils.isFastClick()) {
                    // Animates back to the pickup point at zoom 16.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
                }
                break;
            case R.id.errand_back:  // 返回
                // Unlike the hardware back key, this does not clear the tracked activities.
                this.startActivity(new Intent(ErrandOrderActivity.this, ErrandActivity.class));
                finish();
                break;
            case R.id.call_driverBtn:   // 打电话
                // phone is set only by driver, delivery or position replies, so the button does
                // nothing before a driver is known.
                if (!ToolsUtils.isNullString(phone)) {
                    driverBottomDialog(phone);
                }
                break;

            case R.id.order_cancelBtn:  // 跑腿订单取消
                CancelDialog();
                break;
            case R.id.update_driverBtn:  // 更新司机信息
                getDriverLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 骑手打电话
     *
     * @param phone
     */
    private void driverBottomDialog(final String phone) {
        // Bottom sheet showing the number. Tapping it dismisses the sheet and opens the dialer
        // prefilled through ACTION_DIAL, which does not place the call by itself.
        if (phone == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.driver_dialog, null);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();

        TextView textView = (TextView) bottomDialog.findViewById(R.id.driver_phone_tv);
        textView.setText("呼叫 " + phone);
        bottomDialog.findViewById(R.id.driver_phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            }
        });
    }

    /**
     * 订单轨迹弹窗
     * @param listString
     */
    private void orderTraceDialog(List<String> listString) {
        final Dialog bottomDialog = new Dialog(ErrandOrderActivity.this, R.style.DialogTheme);
        View contentView = View.inflate(ErrandOrderActivity.this, R.layout.trace_order_dialog, null);
        bottomDialog.setContentView(contentView);
        VerticalStepView verticalStepView = (VerticalStepView) bottomDialog.findViewById(R.id.step_view0);

        // Marks size minus two steps complete from three entries up, else all of them: 5 entries
        // mark 3, 2 entries mark 2.
        verticalStepView.setStepsViewIndicatorComplectingPosition(listString.size() >= 3 ? listString.size() - 2 : listString.size())//设置完成的步数
                .reverseDraw(false)
                .setTextSize(12)
                .setStepViewTexts(listString)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(ErrandOrderActivity.this, R.color.background_EDEDED))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(ErrandOrderActivity.this, R.color.background_EDEDED))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(ErrandOrderActivity.this, R.color.text_color_3))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(ErrandOrderActivity.this, R.color.background_407EF5))//设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(ErrandOrderActivity.this, R.drawable.ic_uncomplete_circle))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(ErrandOrderActivity.this, R.drawable.ic_complete_circle))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(ErrandOrderActivity.this, R.drawable.ic_uncomplete_circle)); //设置StepsViewIndicator AttentionIcon

        bottomDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> bottomDialog.dismiss());

        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
    }


    /**
     * 服务、启动服务
     * 建立与服务的绑定关系
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Caches the binder, the service and its client; the service and client fields are
            // static, so every instance of this activity shares them.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            client = jWebSClientService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 启动服务（websocket客户端服务）
     */
    private void startJWebSClientService() {
        Intent intent = new Intent(ErrandOrderActivity.this, JWebSocketClientService.class);
        // Starting as well as binding keeps the service alive after an unbind until destorySocket
        // calls stopService.
        startService(intent);
    }

    /**
     * 绑定服务
     */
    private void bindService() {
        // The intent is built on the application context, but the binding is made through this
        // activity, so destorySocket's unbindService call here releases it.
        mIsBound = true;
        Intent bindIntent = new Intent(BaseApplication.getAppContext(), JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    private void startSocket() {
        // Binds before starting the service; the link result that follows is handled by
        // getSocketSuccess.
        bindService();
        startJWebSClientService();
    }


    /**
     * 骑手接单状态
     */
    private void driverHasRobOrder(String time) {
        // 骑手开始接单，展示联系骑手
        update_driverBtn.setVisibility(View.GONE);// 更新司机位置
        // Accepted stage. The cancel button is left as it is, so onResume does not poll the driver
        // position yet; time fills the status line between the pickup and arrival texts.
        callDriverBtn.setVisibility(View.VISIBLE); // 司机电话显示
        tv3.setText("骑手正在取件，预计");
        about_time.setText(time);
        tv4.setText("到达");
    }


    /**
     * 司机取件订单状态
     */
    private void dirverGetOrder(String time) {
        // Delivery stage; hiding the cancel button is what onResume later reads to keep polling
        // the driver position.
        update_driverBtn.setVisibility(View.VISIBLE); // 更新司机位置
        callDriverBtn.setVisibility(View.VISIBLE); // 司机电话显示
        order_cancelBtn.setVisibility(View.GONE); // 取消订单隐藏
        tv3.setText("骑手正在送件，预计");
        about_time.setText(time);
        tv4.setText("送达");
    }


    /**
     * 订单完成
     */
    private void driverOrderFinish() {
        // Finished stage. All three buttons are hidden, the info window moves to the pickup marker
        // with its value hidden, the time and tv4 are hidden, and the camera centres on the pickup
        // point. No code in this class shows those views again.
        callDriverBtn.setVisibility(View.GONE); // 隐藏司机电话
        order_cancelBtn.setVisibility(View.GONE); // 取消订单背景
        update_driverBtn.setVisibility(View.GONE);// 更新司机位置
        tv3.setText("订单已完成");
        if (locationMarker != null) {
            locationMarker.showInfoWindow();
        }
        infowindowText.setText("订单已完成");
        infowindowValue.setVisibility(View.GONE);
        about_time.setVisibility(View.GONE);// 时间
        tv4.setVisibility(View.GONE);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.5f));
    }

    /**
     * 查询当前订单状态，连接已断开时重新连接socket
     */
    private void requestIsOrderHasClick() {
        // Sends no parameters. Statuses 1, 3, 4 and 8 reconnect a closed socket with order_type
        // set to the status, matching the link-reply switch. Statuses 7, 9 and 13 announce the
        // cancel and return to ErrandActivity. Any other status, null data or a non-200 code
        // leaves the screen as it is.
        loadingDialog.show();
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String getdata) {
                loadingDialog.dismiss();
                try {
                    JsonIsOrderHas jsonIsOrderHas = gson.fromJson(getdata, JsonIsOrderHas.class);
                    if ("200".equals(jsonIsOrderHas.getCode())) {
                        if (jsonIsOrderHas.getData() != null) {
                            String str = jsonIsOrderHas.getData().getStatus().getVal();
                            if ("1".equals(str) || "3".equals(str) || "4".equals(str) || "8".equals(str)) {
                                if (jWebSClientService != null && jWebSClientService.client != null && !jWebSClientService.client.isOpen()) {
                                    destorySocket();
                                    order_type = str;
                                    startSocket();
                                }
                            } else if ("7".equals(str) || "9".equals(str) || "13".equals(str)) {
                                toastMessage("订单已被取消");
                                ActivityUtils.removeAllActivity();
                                Intent intent = new Intent(ErrandOrderActivity.this, ErrandActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void _onError(String message) {
                loadingDialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "legwork/consumerServiceNow", this);
    }

}
