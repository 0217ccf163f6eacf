/*
 * Drives the rider's screen for an order in progress: a map with the start marker, the city's free
 * and far area outlines and the driver's position, above either a waiting panel with a ripple or a
 * driver panel. onResume reads the order from Intent extras, sets up the map, picks the panel from
 * the status code and then replays stored bus events, so those events can override it. After that,
 * EventBus events move markers, draw the trip and update texts. Driver details gathered from those
 * events are handed to the payment screens when the order ends. Cancelling runs through dialogs
 * that post a cancel event or open a reason screen.
 */
package com.bralavio.consumer_android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.amap.MapUtils;
import com.bralavio.consumer_android.amap.MapUtilsInter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.CityDetailBean;
import com.bralavio.consumer_android.bean.ConsumerRelinkBean;
import com.bralavio.consumer_android.bean.DriverGoBean;
import com.bralavio.consumer_android.bean.DriverHeartBeatBean;
import com.bralavio.consumer_android.bean.DriverInforBean;
import com.bralavio.consumer_android.bean.DriverLinkBean;
import com.bralavio.consumer_android.bean.GoWayDriverBean;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.bean.ModifyAdderssBean;
import com.bralavio.consumer_android.bean.NewOrderWaitBean;
import com.bralavio.consumer_android.bean.NoOrderCancelBean;
import com.bralavio.consumer_android.bean.OrderCancelBean;
import com.bralavio.consumer_android.bean.OrderChoosePayBean;
import com.bralavio.consumer_android.bean.OrderGoBean;
import com.bralavio.consumer_android.bean.SendCancelBean;
import com.bralavio.consumer_android.bean.TripDetailsBean;
import com.bralavio.consumer_android.dialog.showBottom110Dialog;
import com.bralavio.consumer_android.dialog.showBottomDialog;
import com.bralavio.consumer_android.tools.AMapUtil;
import com.bralavio.consumer_android.tools.MapRipple;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own info-window adapter, so every marker's info window is the single shared
 * infoWindow view and shows whatever text the event handlers last wrote into it.
 */
public class OrderOnGoingActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    /**
     * ButterKnife fills these fields in onCreate. orderMap and mMapView end up pointing at the
     * same R.id.order_map view, and the map lifecycle calls go through mMapView.
     */
    @BindView(R.id.order_map)
    MapView orderMap;
    @BindView(R.id.order_on_going_title_back)
    ImageView orderOnGoingTitleBack;
    @BindView(R.id.order_on_going_title_text)
    TextView orderOnGoingTitleText;
    @BindView(R.id.driver_msg_head)
    CircleImageView driverMsgHead;
    @BindView(R.id.driver_msg_num)
    TextView driverMsgNum;
    @BindView(R.id.driving_age)
    TextView drivingAge;
    @BindView(R.id.notice_text)
    TextView noticeText;
    @BindView(R.id.call_the_police)
    LinearLayout callThePolice;
    @BindView(R.id.call_the_service)
    LinearLayout callTheService;
    @BindView(R.id.cancel_valet_layout1)
    LinearLayout cancelValetLayout;
    /**
     * Most handlers set waitLayout and driverReceiveOrderLayout opposite to each other. onResume
     * reads driverReceiveOrderLayout's visibility to decide whether the waiting ripple should run.
     */
    @BindView(R.id.wait_layout1)
    LinearLayout waitLayout;
    @BindView(R.id.driver_receive_order_layout)
    LinearLayout driverReceiveOrderLayout;
    @BindView(R.id.star_point)
    TextView starPoint;
    @BindView(R.id.call_the_driver)
    LinearLayout callTheDriver;
    @BindView(R.id.call_the_cancle)
    LinearLayout callTheCancle;
    @BindView(R.id.minute_num1)
    TextView minuteNum;
    /**
     * These two views stay hidden until trip progress arrives from a heartbeat or OrderGoBean
     * event; those handlers then show them and hide noticeText.
     */
    @BindView(R.id.notice_distance_text)
    TextView noticeDistanceText;
    @BindView(R.id.notice_distance)
    TextView noticeDistance;

    private MapView mMapView = null;

    /**
     * Read from the "order_code" extra on every resume. It is sent with the detail request, the
     * cancel event and the cancel-reason and wallet payment screens.
     */
    private String orderCode;
    private String adCode;
    private AMap aMap;
    private MapUtilsInter mapUtils = new MapUtils(this, aMap);
    private String TAG = "呼叫司机后界面：";
    private double startLat, startLon;
    /**
     * Last driver position taken from a relink event's coordinate_last. It keeps its previous
     * value when an event has no such coordinate, and the heartbeat handler also places its marker
     * here.
     */
    private LatLng latLng;
    private String orderStatus, statusMsg;
    private CityDetailBean cityDetailBean;
    /**
     * Filled from the city-details response and turned into closed outlines by inCityDetail and
     * outCityDetail.
     */
    private List<CityDetailBean.DataBean.FreeAreaCoordinateArrayBean> freeBeans = new ArrayList<>();
    private List<CityDetailBean.DataBean.FarAreaCoordinateArrayBean> farBeans = new ArrayList<>();
    /**
     * Rebuilt on each draw as a closed ring, with the first area point repeated at the end.
     */
    List<LatLng> latLngsIn = new ArrayList<>();
    List<LatLng> latLngsOut = new ArrayList<>();
    /**
     * Grows by one point per OrderGoBean event and is not cleared in this class, so it holds the
     * whole trip seen since the screen opened.
     */
    List<LatLng> latLngTrip = new ArrayList<>();
    /**
     * Cleared and refilled from the server's coordinate list on each relink event whose status
     * value is "5".
     */
    List<LatLng> latLngTripRelink = new ArrayList<>();
    private Marker markerStart, marker;
    /**
     * Holds only the start marker. drawMarkerStart removes the old one before adding the new one,
     * so the list never holds more than one entry.
     */
    private List<Marker> markers = new ArrayList<>();
    private View infoWindow = null;//自定义坐标栏View
    /**
     * Found inside infoWindow in initMap. Handlers write driver or trip status here, which then
     * appears in every marker's info window.
     */
    private TextView infowindowText;
    private showBottom110Dialog show110 = new showBottom110Dialog();
    private showBottomDialog showService = new showBottomDialog();
    private String waitCancel = "";
    /**
     * Filled by DriverLinkBean, ConsumerRelinkBean or DriverInforBean events and forwarded to the
     * payment screen. Until one of them arrives these are null, and the "" + concatenation in the
     * payment Intent turns null into the text "null".
     */
    private String driverStarPoint, driverAge, driverPhone, driverName, driverCode, allDistance, allPrice, allTakeUpTime;
    private Gson gson;
    private NoOrderCancelBean noOrderCancelBean;
    /**
     * driverMarker is replaced by the go, heartbeat, on-the-way and order-go handlers.
     * driverMarkerRelink is set only by the relink handler and removed by the order-go handler
     * while isRelink is true.
     */
    private Marker driverMarker,driverMarkerRelink;
    private double driverGoLat, driverGoLng;
    /**
     * Static, so it outlives this instance. onResume re-posts it when non-null and onDestroy sets
     * it back to null.
     */
    public static MessageBean eventBusMsg;
    /**
     * Kept in a field so the dialog's click listeners can check and dismiss it.
     */
    private Dialog cancelDialog;
    /**
     * Created lazily by initRipple on the first waiting state and reused afterwards.
     */
    private MapRipple mapRipple;
    /**
     * Set by the relink handler and not reset in this class. From then on each OrderGoBean event
     * also removes driverMarkerRelink.
     */
    private boolean isRelink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_on_going_layout);
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.order_map);
        mMapView.onCreate(savedInstanceState);
        // The map must exist before the bus registration below, because events delivered during
        // registration add markers to aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setRenderFps(40);
        }
        // A sticky ConsumerRelinkBean already on the bus is delivered inside register() when
        // called on the main thread. Its handler draws on aMap, which is why registration comes
        // after the map is fetched.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapUtils is torn down after the MapView, and the bus is unregistered so no handler runs
        // on destroyed views.
        mMapView.onDestroy();
        mapUtils.destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (driverMarker!=null){
            driverMarker.remove();
        }
        // Turns the my-location dot back on, since the OrderGoBean handler hides it while the trip
        // is drawn.
        aMap.setMyLocationStyle(mapUtils.getMyLocationStyle().showMyLocation(true));
        // Clearing both statics stops a later instance of this screen from replaying events that
        // belonged to this order.
        eventBusMsg = null;
        BaseApplication.eventBusType =null;
    }





    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration from onCreate normally still holds here. The check avoids a second
            // register() call, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            mMapView.onResume();
            // The extras are read again on every resume, so the status and start point come from
            // the Intent each time, not from earlier events.
            adCode = getIntent().getStringExtra("adCode");
            String lon = getIntent().getStringExtra("startLon");
            String lat = getIntent().getStringExtra("startLat");
            orderCode = getIntent().getStringExtra("order_code");
            orderStatus = getIntent().getStringExtra("order_status");
            statusMsg = getIntent().getStringExtra("status_msg");
            String status_val = getIntent().getStringExtra("status_val");
            // Double.valueOf throws when an extra is missing (null) or not a number. The catch
            // below then skips map setup, panel choice and the event replay for this resume.
            startLon = Double.valueOf(lon).doubleValue();
            startLat = Double.valueOf(lat).doubleValue();
            // Order matters: the map and info window are set up first, layoutShow applies the
            // Intent's status, and the replayed events come last, so a stored event's state wins
            // over the Intent's status.
            initMap(startLat, startLon);
            layoutShow(status_val, statusMsg);
            // A MAIN-mode post made from the main thread is delivered at once. For example, a
            // stored "driverLink" MessageBean switches the panel back to the driver view even when
            // the Intent says status "1".
            if (eventBusMsg!=null){
                EventBus.getDefault().post(eventBusMsg);
            }
            if (BaseApplication.eventBusType!=null){
                EventBus.getDefault().post(BaseApplication.eventBusType);
            }
            // The ripple runs only while still waiting. With status "1", layoutShow hides the
            // driver panel, so the ripple starts. If a replayed event has already shown the driver
            // panel, or the status is "2"–"7", the else branch stops the ripple and shows the
            // driver panel.
            if (("1".equals(status_val)|| "14".equals(status_val) || "90".equals(status_val)) && driverReceiveOrderLayout.getVisibility()==View.GONE){
                initRipple(startLat,startLon);
                driverReceiveOrderLayout.setVisibility(View.GONE);
                waitLayout.setVisibility(View.VISIBLE);
            }else {
                stopRipple();
                driverReceiveOrderLayout.setVisibility(View.VISIBLE);
                waitLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the call-driver button. It fetches the order's details so the dialer gets the
     * driver's phone from the server instead of from the cached driverPhone field.
     */
    private void loadOrderDetail() {
        HttpParams params = new HttpParams();
        params.put("order_code", orderCode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String json) {
                try {
                    Gson gson = new Gson();
                    TripDetailsBean tripDetailsBean = gson.fromJson(json, TripDetailsBean.class);
                    // Comparing through String.valueOf matches the code 200 whether the bean
                    // stores it as a number or as a string. For any other code no dialog is shown
                    // and nothing is reported.
                    if ("200".equals(String.valueOf(tripDetailsBean.getCode()))) {
                        Dialog mDialog = new Dialog(OrderOnGoingActivity.this, R.style.WtDialog);
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mDialog.setContentView(R.layout.xn_layout);
                        Window window = mDialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.gravity = Gravity.CENTER;
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }

                        mDialog.show();
                        // Confirming closes this dialog and opens the bottom dialog with the
                        // driver's phone taken from this same response.
                        mDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                    String driver_phone = tripDetailsBean.getData().getDriver_phone();
                                    DriverBottomDialog(OrderOnGoingActivity.this, driver_phone);
                                }
                            }
                        });
                        TextView my_phone = mDialog.findViewById(R.id.my_phone);
                        // Shows the rider's own number from shared preferences; it is empty when
                        // none is stored.
                        String user_phone = SPUtils.getString(OrderOnGoingActivity.this, "user_phone", "");
                        my_phone.setText(user_phone);
                        mDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                        });


                    }
                } catch (Exception e) {
                    // Covers both JSON parsing and dialog building, and shows the same message as
                    // a network failure.
                    ToastUtils.show("获取司机信息失败，请稍后重试");
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtils.show("获取司机信息失败，请稍后重试");
            }
        }.loadDataConsumerNoDeal(params, "order/getOrderDetails", this);
    }

    /**
     * Switches the panels and texts for a server status code. Codes not listed, such as "90",
     * leave every view as it is. "14" does not change the title, and "7" uses fixed
     * wait-for-payment text instead of status_msg.
     */
    private void layoutShow(String status_val, String status_msg) {
        if ("14".equals(status_val)) {
            waitLayout.setVisibility(View.VISIBLE);
            driverReceiveOrderLayout.setVisibility(View.GONE);
        } else if ("1".equals(status_val)) {
            waitLayout.setVisibility(View.VISIBLE);
            driverReceiveOrderLayout.setVisibility(View.GONE);
            orderOnGoingTitleText.setText("" + status_msg);
        } else if ("2".equals(status_val)) {
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText(status_msg);
            orderOnGoingTitleText.setText("" + status_msg);
            stopRipple();
        } else if ("3".equals(status_val)) {
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText(status_msg);
            orderOnGoingTitleText.setText("" + status_msg);
            stopRipple();
        } else if ("4".equals(status_val)) {
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText(status_msg);
            orderOnGoingTitleText.setText("" + status_msg);
            stopRipple();
        } else if ("5".equals(status_val)) {
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText(status_msg);
            orderOnGoingTitleText.setText("" + status_msg);
            stopRipple();
        } else if ("6".equals(status_val)) {
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText(status_msg);
            orderOnGoingTitleText.setText("" + status_msg);
            stopRipple();
        } else if ("7".equals(status_val)) {
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText("订单完成，等待支付");
            orderOnGoingTitleText.setText("订单完成，等待支付");
            stopRipple();
        }
    }

    /**
     * Maps each bottom button to its action. Calling the driver first goes through the server
     * request, and the two cancel entries open different dialogs.
     */
    @OnClick({R.id.order_on_going_title_back, R.id.call_the_police, R.id.call_the_service, R.id.cancel_valet_layout1, R.id.call_the_driver, R.id.call_the_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_on_going_title_back:
                finish();
                break;
            case R.id.call_the_police:
                show110.Bottom110Dialog(this);
                break;
            case R.id.call_the_service:
                showService.BottomDialog(this);
                break;
            case R.id.cancel_valet_layout1:
                CancelDialog(this);
                break;
            case R.id.call_the_driver:
               loadOrderDetail();
                break;
            case R.id.call_the_cancle:
                CancelDialog1(this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_ORDERING with RESULT_CODE_108 is handled. The returned Tip's point and name
        // become a ModifyAdderssBean posted on the bus, with longitude passed before latitude and
        // both turned into strings.
        if (requestCode == Constants.REQUEST_ORDERING) {
            if (resultCode == Constants.RESULT_CODE_108) {
                if (data != null) {
                    Tip tip = data.getParcelableExtra("tip");
                    Double latitude = tip.getPoint().getLatitude();
                    Double longitude = tip.getPoint().getLongitude();
                    String address = tip.getName();
                    ModifyAdderssBean msg = new ModifyAdderssBean(address, "" + longitude, "" + latitude);
                    EventBus.getDefault().post(msg);
                }
            }
        }
    }
    /**
     * The ripple is built only once, centred on the first coordinates passed in. Later calls reuse
     * it at that centre and only restart the animation if it has stopped. The radius is 800 and
     * one pulse lasts 2300 ms.
     */
    private void initRipple(double lat, double lng) {
        if (mapRipple == null) {
            final LatLng mapCenter = new LatLng(lat, lng);

            mapRipple = new MapRipple(aMap, mapCenter, this)
                    .withNumberOfRipples(1)
                    .withFillColor(getResources().getColor(R.color.colorCricle))
                    .withStrokeColor(getResources().getColor(R.color.colorPrimary))
                    .withDistance(800)
                    .withStrokeWidth(1)
                    .withRippleDuration(2300)
                    .withTransparency(0.8f);
        }
        if (mapRipple != null && !mapRipple.isAnimationRunning()) {
            startRipple();
        }
    }
    /**
     * Both helpers check the animation state first, so repeated start or stop calls, for example
     * from onPause and a status change, do nothing extra.
     */
    private void startRipple() {
        if (mapRipple != null && !mapRipple.isAnimationRunning()) {
            mapRipple.startRippleMapAnimation();
        }
    }

    private void stopRipple() {
        if (mapRipple != null && mapRipple.isAnimationRunning()) {
            mapRipple.stopRippleMapAnimation();
        }
    }

    /**
     * Asks the server whether and how the order may be cancelled. It sends no parameters, and a
     * code of 200 leads to the confirmation dialog.
     */
    private void loadOrderCancelMode() {
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String json) {
                Gson gson = new Gson();
                try {
                    OrderCancelBean orderCancelBean = gson.fromJson(json, OrderCancelBean.class);
                    if (orderCancelBean.getCode() == 200) {
                        // The same JSON is parsed a second time as NoOrderCancelBean because
                        // isShowCancelDialog reads its message from that field.
                        noOrderCancelBean = gson.fromJson(json, NoOrderCancelBean.class);
                        isShowCancelDialog();
                    } else {
                        ToastUtils.show(orderCancelBean.getMsg());
                    }

                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String message) {
                Log.e(TAG, "取消判定接口_onError: " + message);
            }
        }.loadDataConsumerNoDeal(params, "order/orderCancelMode", this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(MessageBean messageBean) {
        if ("finsh".equals(messageBean.getStr())) {
            waitLayout.setVisibility(View.VISIBLE);
            driverReceiveOrderLayout.setVisibility(View.GONE);
            // Closes the screen after resetting the panels to the waiting state.
            finish();
        } else if ("driverLink".equals(messageBean.getStr())) {
            orderOnGoingTitleText.setText("司机接单了");
            waitLayout.setVisibility(View.GONE);
            stopRipple();
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText("司机接单了");
        } else if ("driverGo".equals(messageBean.getStr())) {
            orderOnGoingTitleText.setText("司机正在赶来");
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText("司机正在赶来");
        } else if ("driveSetOut".equals(messageBean.getStr())) {
            orderOnGoingTitleText.setText("司机已出发");
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText("司机已出发");
        } else if ("driverWait".equals(messageBean.getStr())) {
            orderOnGoingTitleText.setText("司机已到达并开始等待");
            // infowindowText exists only after initMap has run in onResume.
            infowindowText.setText("司机已到达");
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText("司机已到达并开始等待");
        } else if ("orderOnWay".equals(messageBean.getStr())) {
            orderOnGoingTitleText.setText("已接到乘客,出发");
            waitLayout.setVisibility(View.GONE);
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            noticeText.setText("已接到乘客,出发");
        } else if ("orderFinish".equals(messageBean.getStr())) {
            ToastUtils.show("订单完成");
            infowindowText.setText("订单已完成");
            orderOnGoingTitleText.setText("订单完成，等待支付");
            noticeText.setText("订单完成，等待支付");
        } else if ("driverCancel".equals(messageBean.getStr())) {
            ToastUtils.show("订单已被取消");
            stopRipple();
            // A driver cancellation stops the ripple and closes the screen without any dialog.
            finish();
        } else if ("orderWait".equals(messageBean.getStr())) {
            orderOnGoingTitleText.setText("司机行程中等待");
            infowindowText.setText("正在等待");
        } else if ("relink".equals(messageBean.getStr())) {
            // Only the panels are switched here; the driver details and map arrive with
            // ConsumerRelinkBean.
            driverReceiveOrderLayout.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
        } else if ("orderChangeEndInfo".equals(messageBean.getStr())) {
            ToastUtils.show("修改终点成功");
        } else if ("newOrder_wait".equals(messageBean.getStr())) {
            waitLayout.setVisibility(View.VISIBLE);
            // Marks a new order waiting and shows the waiting panel without hiding the driver
            // panel.
            waitCancel = "wait";
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(DriverGoBean messageBean) {
        driverGoLat = messageBean.getData().getCoordinate().getLat();
        driverGoLng = (messageBean.getData().getCoordinate().getLng());
        LatLng latLng = new LatLng(driverGoLat, driverGoLng);
        if (driverMarker!=null){
            driverMarker.remove();
        }
        driverMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_iamge_marker))));
        driverMarker.showInfoWindow();
        String distance = messageBean.getData().getGo_arrive_distance()+"米";
        // Distances above 1000 m switch to kilometres with a fraction, e.g. 1500 becomes "1.5公里".
        // Exactly 1000 stays "1000米".
        if (messageBean.getData().getGo_arrive_distance()>1000){
            double s = messageBean.getData().getGo_arrive_distance() / 1000.0;
            distance = s+"公里";
        }
        String duration = messageBean.getData().getGo_arrive_duration()+"秒";
        // Integer division drops the remainder, e.g. 150 seconds becomes "2分". 60 or less stays in
        // seconds.
        if (messageBean.getData().getGo_arrive_duration()>60){
            int i = messageBean.getData().getGo_arrive_duration() / 60;
            duration = i+"分";
        }
        // Distance and time are joined without a separator, e.g. "距您1.5公里2分".
        infowindowText.setText("距您"+distance+duration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(DriverHeartBeatBean driverHeartBeatBean) {
        if (driverMarker!=null){
            driverMarker.remove();
        }
        driverMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.red_car))));
        driverMarker.showInfoWindow();
        // The strings from the event are parsed here. A non-numeric value throws, and the texts
        // below are then not updated.
        String distance = AMapUtil.getFriendlyLengthNoDecimal(Double.parseDouble(driverHeartBeatBean.getData().getData().getOn_way_distance()));
        String duration = AMapUtil.getFriendlyTime(Integer.parseInt(driverHeartBeatBean.getData().getData().getOn_way_duration()));
        noticeDistance.setText("前往目的地中,已行驶");
        noticeText.setVisibility(View.GONE);
        noticeDistance.setVisibility(View.VISIBLE);
        noticeDistanceText.setVisibility(View.VISIBLE);
        // The text reads distance, time and then the amount with "元", e.g. "3.2公里 15分钟  28元", with
        // the exact formats set by AMapUtil.
        noticeDistanceText.setText(distance+" "+duration +"  "+driverHeartBeatBean.getData().getData().getAmount()+"元");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(GoWayDriverBean goWayDriverBean) {
        driverGoLat = goWayDriverBean.getData().getLat();
        driverGoLng = (goWayDriverBean.getData().getLng());
        LatLng latLng = new LatLng(driverGoLat, driverGoLng);
        if (driverMarker!=null){
            driverMarker.remove();
        }
        driverMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_iamge_marker))));
        orderOnGoingTitleText.setText(""+goWayDriverBean.getMsg());
        noticeText.setText(goWayDriverBean.getMsg());
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1000)
    public void MessageBeanEventBus(DriverInforBean driverInforBean) {
        driverAge = "" + driverInforBean.getData().getDriver_time();
        driverName = "" + driverInforBean.getData().getName();
        driverStarPoint = "" + driverInforBean.getData().getStar_point();
        driverPhone = "" + driverInforBean.getData().getPhone();
        drivingAge.setText("驾龄" + driverInforBean.getData().getDriver_time() + "年");
        driverMsgNum.setText("" + driverInforBean.getData().getName());
        starPoint.setText("" + driverInforBean.getData().getStar_point());
        try {
            // Stops the event from reaching later subscribers. The catch keeps a refused cancel
            // from breaking the handler.
            EventBus.getDefault().cancelEventDelivery(driverInforBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(OrderGoBean orderGoBean) {
        allDistance = orderGoBean.getData().getOrder_synchronization().getOn_way_distance();
        allTakeUpTime = orderGoBean.getData().getOrder_synchronization().getOn_way_duration();
        allPrice = orderGoBean.getData().getOrder_synchronization().getAmount();
        // After a relink, the relink marker is removed so the driver is shown only by
        // driverMarker.
        if (isRelink) {
            if (driverMarkerRelink!=null){
                driverMarkerRelink.remove();
            }
        }
        if (orderGoBean.getData().getOrder_synchronization().getCoordinate_last()!=null){
            Double s = orderGoBean.getData().getOrder_synchronization().getCoordinate_last().getLat();
            Double d = orderGoBean.getData().getOrder_synchronization().getCoordinate_last().getLng();
            // Each event appends one point and adds a new polyline covering the whole list so far.
            // Earlier polylines stay on the map under it.
            latLngTrip.add(new LatLng(s,d));
            aMap.addPolyline(new PolylineOptions().addAll(latLngTrip).width(18)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.trip_image))); //这里的width为线的宽度
            LatLng latLng = new LatLng(s, d);
            if (driverMarker!=null){
                driverMarker.remove();
            }
            driverMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.red_car))));
            driverMarker.showInfoWindow();
            // The rider's own location dot is hidden while the car marker shows the trip;
            // onDestroy turns it back on.
            aMap.setMyLocationStyle(mapUtils.getMyLocationStyle().showMyLocation(false));
        }
        infowindowText.setText("前往目的地,注意安全");
        orderOnGoingTitleText.setText("已接到乘客,出发");
        noticeDistance.setText("前往目的地中,已行驶");
        noticeText.setVisibility(View.GONE);
        noticeDistance.setVisibility(View.VISIBLE);
        noticeDistanceText.setVisibility(View.VISIBLE);
        // getFriendlyLength is used here, while the heartbeat handler uses the no-decimal variant,
        // so the same distance may be formatted differently between the two.
        String distance = AMapUtil.getFriendlyLength(Double.parseDouble(orderGoBean.getData().getOrder_synchronization().getOn_way_distance()));
        String duration = AMapUtil.getFriendlyTime(Integer.parseInt(orderGoBean.getData().getOrder_synchronization().getOn_way_duration()));
        noticeDistanceText.setText(distance+" "+duration +"  "+orderGoBean.getData().getOrder_synchronization().getAmount()+"元");
    }

    private double sub(double a,double b){
        BigDecimal one = new BigDecimal(Double.toString(a));
        BigDecimal two = new BigDecimal(Double.toString(b));
        return one.divide(two).doubleValue();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(OrderChoosePayBean orderChoosePayBean) {
        drivingAge.setText("");
        driverMsgNum.setText("");
        starPoint.setText("");
        waitLayout.setVisibility(View.VISIBLE);
        driverReceiveOrderLayout.setVisibility(View.GONE);
        // Online payment opens WaitPayActivity with the order code from the event, each fare part
        // as a string, and the driver details stored earlier.
        if ("online".equals(orderChoosePayBean.getData().getPay_mode())) {
            String order_code = orderChoosePayBean.getData().getOrder_code();
            Intent intent = new Intent(this, WaitPayActivity.class);
            intent.putExtra("order_code", order_code);
            // This passes the bean's toString text, not a serialized object.
            intent.putExtra("OrderChoosePayBean", "" + orderChoosePayBean);
            intent.putExtra("isSocket", "");
            intent.putExtra("allCarCost", ""+orderChoosePayBean.getData().getFinish_amount());
            intent.putExtra("qiBuJiaGe", ""+orderChoosePayBean.getData().getOrder_synchronization().getStarting_amount());
            intent.putExtra("shiChangFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getDuration_amount());
            intent.putExtra("juLiFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getDistance_amount());
            intent.putExtra("dengDaiFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getWait_amount());
            intent.putExtra("chaoYuanFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getFar_area_amount());
            intent.putExtra("dianFuFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getAdvance_payment_amount());
            intent.putExtra("fuJiaFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getAdditional_services_amount());
            intent.putExtra("driverName", ""+driverName);
            intent.putExtra("driverCode", ""+driverCode);
            intent.putExtra("driverStarPoint", ""+driverStarPoint);
            intent.putExtra("driverAge", ""+driverAge);
            intent.putExtra("driverPhone", ""+driverPhone);
            startActivity(intent);
            // Every handled branch posts "submit_over" before finishing. This class ignores that
            // string, so it is meant for other subscribers.
            EventBus.getDefault().post(new MessageBean("submit_over"));
            finish();
        } else if ("offline".equals(orderChoosePayBean.getData().getPay_mode())) {
            toastMessage("九州用户您好，订单已结束，请及时付款");
            EventBus.getDefault().post(new MessageBean("submit_over"));
            finish();
        } else if ("wallet".equals(orderChoosePayBean.getData().getPay_mode())) {
            Intent intent = new Intent(this, ChoosePayActivity.class);
            intent.putExtra("order_code", orderCode);
            intent.putExtra("_allCarCost", ""+orderChoosePayBean.getData().getFinish_amount());
            intent.putExtra("_qiBuJiaGe", ""+orderChoosePayBean.getData().getOrder_synchronization().getStarting_amount());
            intent.putExtra("_shiChangFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getDuration_amount());
            intent.putExtra("_juLiFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getDistance_amount());
            intent.putExtra("_dengDaiFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getWait_amount());
            intent.putExtra("_chaoYuanFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getFar_area_amount());
            intent.putExtra("_dianFuFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getAdvance_payment_amount());
            intent.putExtra("_fuJiaFeiYong", ""+orderChoosePayBean.getData().getOrder_synchronization().getAdditional_services_amount());
            startActivity(intent);
            EventBus.getDefault().post(new MessageBean("submit_over"));
            finish();
        } else if ("group".equals(orderChoosePayBean.getData().getPay_mode())) {
            EventBus.getDefault().post(new MessageBean("submit_over"));
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(DriverLinkBean driverLinkBean) {
        driverReceiveOrderLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
        if (!ToolsUtils.isNullString(driverLinkBean.getMsg())) {
            toastMessage("" + driverLinkBean.getMsg());
        }
        driverName = driverLinkBean.getData().getName();
        driverCode = driverLinkBean.getData().getDriver_code();
        driverStarPoint = driverLinkBean.getData().getStar_point();
        driverAge = "" + driverLinkBean.getData().getDriver_time();
        driverMsgNum.setText("" + driverLinkBean.getData().getName());
        noticeText.setText("已为您安排附近最优司机，司机到达后可免费等您" + driverLinkBean.getData().getDriver_time() + "分钟。为了您的安全，请核实司机身份");
        driverPhone = driverLinkBean.getData().getPhone();
        starPoint.setText("" + driverLinkBean.getData().getStar_point());
        drivingAge.setText("驾龄" + driverLinkBean.getData().getDriver_time() + "年");
        stopRipple();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MessageBeanEventBus(ConsumerRelinkBean consumerRelinkBean) {
        isRelink = true;
        driverReceiveOrderLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
        driverMsgNum.setText("" + consumerRelinkBean.getData().getDriver_details().getName());
        noticeText.setText("已为您安排附近最优司机，司机到达后可免费等您" + consumerRelinkBean.getData().getDriver_details().getDriver_time() + "分钟。为了您的安全，请核实司机身份");
        driverPhone = consumerRelinkBean.getData().getDriver_details().getPhone();
        starPoint.setText("" + consumerRelinkBean.getData().getDriver_details().getStar_point());
        drivingAge.setText("驾龄" + consumerRelinkBean.getData().getDriver_details().getDriver_time() + "年");
        driverName = consumerRelinkBean.getData().getDriver_details().getName();
        driverCode = consumerRelinkBean.getData().getDriver_details().getDriver_code();
        driverStarPoint = consumerRelinkBean.getData().getDriver_details().getStar_point();
        driverAge = "" + consumerRelinkBean.getData().getDriver_details().getDriver_time();
        // Clearing first means a repeated relink redraws the trip from the server's full list
        // rather than appending to the old one.
        if (latLngTripRelink!=null){
            latLngTripRelink.clear();
        }
        orderOnGoingTitleText.setText("" + consumerRelinkBean.getData().getDetails().getStatus().getAlias());
        // Only status value "5" redraws the travelled path from the coordinate list; other
        // statuses draw no trip line.
        if ("5".equals(consumerRelinkBean.getData().getDetails().getStatus().getVal())) {
            for (int i = 0; i < consumerRelinkBean.getData().getOrder_synchronization().getCoordinate().size(); i++) {
                latLngTripRelink.add(new LatLng(consumerRelinkBean.getData().getOrder_synchronization().getCoordinate().get(i).getLat()
                        , consumerRelinkBean.getData().getOrder_synchronization().getCoordinate().get(i).getLng()));
            }
            aMap.addPolyline(new PolylineOptions().addAll(latLngTripRelink).width(18)
                    .setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.trip_image))); //这里的width为线的宽度
        }
        // Without coordinate_last, the marker below is placed at the previous latLng value.
        if (consumerRelinkBean.getData().getOrder_synchronization().getCoordinate_last() != null) {
            latLng = new LatLng(consumerRelinkBean.getData().getOrder_synchronization().getCoordinate_last().getLat(), consumerRelinkBean.getData().getOrder_synchronization().getCoordinate_last().getLng());
        }
        if (driverMarkerRelink != null) {
            driverMarkerRelink.remove();
        }
        // The relink marker uses the red car icon and is kept separate from driverMarker so the
        // order-go handler can remove it.
        driverMarkerRelink = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.red_car))));
        driverMarkerRelink.showInfoWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(NewOrderWaitBean newOrderWaitBean) {
        waitLayout.setVisibility(View.VISIBLE);
        if ("wait".equals(newOrderWaitBean.getHeader()) && "newOrder".equals(newOrderWaitBean.getIdentification())) {
            SPUtils.saveString(BaseApplication.getAppContext(), "wait", "wait");
            SPUtils.saveString(BaseApplication.getAppContext(), "newOrder", "newOrder");
        }
    }

    /**
     * Runs on every resume. It sets the location source and button and draws the start marker, and
     * it requests city details whose outlines appear only after the asynchronous response.
     */
    private void initMap(double startLat, double startLon) {
        aMap.setMyLocationStyle(mapUtils.getMyLocationStyle());
        aMap.setLocationSource(mapUtils);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // Centres the camera on the saved device location, not on the order start point, when both
        // values are stored; with either missing or empty the camera move is skipped.
        String lat = SPUtils.getString(BaseApplication.getAppContext(), "Latitude", "");

        String lng = SPUtils.getString(BaseApplication.getAppContext(), "Longitude", "");
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
        loadCityDetail();
        // The start marker is redrawn on every resume, replacing the previous one, because initMap runs from onResume.
        drawMarkerStart(startLat, startLon);
        //重写自定义坐标栏View
        if (infoWindow == null) {
            // Inflated once per activity instance; later resumes reuse the same view and its text.
            infoWindow = LayoutInflater.from(this).inflate(R.layout.custom_info_window, null);
            infowindowText = infoWindow.findViewById(R.id.infowindow_text);
        }
        // Registering this class as adapter makes getInfoWindow return the shared view for every
        // marker.
        aMap.setInfoWindowAdapter(this);
    }


    /**
     * Keeps a single start marker: the old one is removed from the map and from markers before the
     * new one is added.
     */
    private void drawMarkerStart(double lat, double lon) {
        LatLng latLng = null;
        latLng = new LatLng(lat, lon);
        if (markerStart != null) {
            markerStart.remove();
            markers.remove(markerStart);
        }
        markerStart = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.start_marker))));
        markers.add(markerStart);
    }


    /**
     * Needs noOrderCancelBean to have been set by loadOrderCancelMode just before. It shows the
     * server's message and offers either to keep waiting or to continue cancelling.
     */
    private void isShowCancelDialog() {
        cancelDialog = new Dialog(this, R.style.WtDialog);
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.wait_valet_dialog);
        Window window = cancelDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        cancelDialog.show();
        TextView tv = (TextView) cancelDialog.findViewById(R.id.cancel_msg_tv);
        tv.setText("" + noOrderCancelBean.getMsg());
        cancelDialog.findViewById(R.id.wait_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }
        });
        //取消叫车
        cancelDialog.findViewById(R.id.wait_ok_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                    // Confirming does not cancel here; it opens CancelReasonActivity with the
                    // order code so the reason can be picked there.
                    Intent cancelReason = new Intent(OrderOnGoingActivity.this, CancelReasonActivity.class);
                    cancelReason.putExtra("order_code",orderCode);
                    startActivity(cancelReason);
                }
            }
        });


    }

    /**
     * Requests the city's area outlines for the consumer side with an empty city_code. On code 200
     * both lists are filled and drawn, and on 102 the server message is shown.
     */
    private void loadCityDetail() {
        HttpParams params = new HttpParams();
        params.put("port", "consumer");
        params.put("city_code", "");
        new OkGoUtil() {
            @Override
            protected void _onResponse(String json) {
                try {
                    Gson gson = new Gson();
                    cityDetailBean = gson.fromJson(json, CityDetailBean.class);
                    if (cityDetailBean.getCode() == 200) {
                        // The lists are refilled on each call to loadCityDetail, so area points are
                        // not repeated.
                        freeBeans.clear();
                        farBeans.clear();
                        for (int i = 0; i < cityDetailBean.getData().getFree_area_coordinate_array().size(); i++) {
                            freeBeans.add(cityDetailBean.getData().getFree_area_coordinate_array().get(i));
                        }
                        for (int i = 0; i < cityDetailBean.getData().getFar_area_coordinate_array().size(); i++) {
                            farBeans.add(cityDetailBean.getData().getFar_area_coordinate_array().get(i));
                        }
                        // 绘制城市详情
                        inCityDetail();
                        outCityDetail();

                    } else if (cityDetailBean.getCode() == 102) {
                        toastMessage("" + cityDetailBean.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String message) {

            }
        }.loadDataNormal(params, "city/getCityDetails", this);
    }

    /**
     * Closes the free-area outline by repeating the first point, e.g. points A, B, C become A, B,
     * C, A. An empty list makes get(0) throw, and the catch in loadCityDetail swallows it, so the
     * far outline is not drawn either.
     */
    private void inCityDetail() {
        latLngsIn.clear();
        for (int i = 0; i < freeBeans.size(); i++) {
            latLngsIn.add(new LatLng(freeBeans.get(i).getLat(), freeBeans.get(i).getLng()));
        }
        latLngsIn.add(new LatLng(freeBeans.get(0).getLat(), freeBeans.get(0).getLng()));
        // Each call adds a new polyline without removing the one drawn on an earlier resume.
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngsIn).width(10f).color(getResources().getColor(R.color.background_008000)));
    }

    /**
     * Same as inCityDetail but for the far area, with its own colour.
     */
    private void outCityDetail() {
        latLngsOut.clear();
        for (int i = 0; i < farBeans.size(); i++) {
            latLngsOut.add(new LatLng(farBeans.get(i).getLat(), farBeans.get(i).getLng()));
        }
        latLngsOut.add(new LatLng(farBeans.get(0).getLat(), farBeans.get(0).getLng()));
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngsOut).width(10f).color(getResources().getColor(R.color.background_FF33FF)));
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // The ripple stops while the screen is not visible; onResume starts it again only for a
        // waiting status.
        stopRipple();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its state forwarded so it can restore the map after the activity is
        // recreated.
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return infoWindow;
    }


    /**
     * Shared by both bottom dialogs and holds the most recently inflated layout.
     */
    private View view;

    /**
     * Shows a bottom sheet with the driver's number. Tapping the number closes it and opens the
     * dialer with the number filled in, through ACTION_DIAL, which does not place the call itself.
     */
    private void DriverBottomDialog(Context context, String driverPhone) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.driver_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView view1 = dialog.findViewById(R.id.driver_phone_tv);
        view1.setText("呼叫" + " " + driverPhone);
        dialog.findViewById(R.id.driver_phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + driverPhone));
                context.startActivity(intent);
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the screen; repeat events from a held key reach super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        // Other keys fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming posts a SendCancelBean with "consumerCancel", an empty field and the order code.
     * The screen changes only when a later event such as "driverCancel" or "finsh" arrives.
     */
    private void CancelDialog(Context context) {
        Dialog mDialog = new Dialog(this, R.style.WtDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.cancel_order_dialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        mDialog.show();
        mDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        //取消叫车
        mDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    // When ToolsUtils.isFastClick reports a fast click, the dialog still closes
                    // but no cancel is posted.
                    if (!ToolsUtils.isFastClick()) {
                        SendCancelBean customDialog = new SendCancelBean("consumerCancel", "", orderCode);
                        EventBus.getDefault().post(customDialog);
                    }
                }
            }
        });


    }

    /**
     * First step of the other cancel path: a bottom sheet whose confirm entry asks the server for
     * the cancel mode, which leads to isShowCancelDialog and then to CancelReasonActivity.
     */
    private void CancelDialog1(Context context) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.cancel_order_dialog1, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.cancel_panding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The bottom sheet is closed before the request, so a failed request leaves no
                // dialog open and only logs the error.
                loadOrderCancelMode();
            }
        });
    }
}
