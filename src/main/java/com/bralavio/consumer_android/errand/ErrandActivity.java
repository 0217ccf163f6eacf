/*
 * Runs the screen where a user places an errand (delivery) order on a map. It loads the order mode
 * code and centres a draggable pickup marker on a start point taken from the intent or from saved
 * preferences. Each time the camera settles, it updates the pickup coordinates and fetches and
 * draws nearby drivers. Choosing a sender (request 1996) or receiver (request 1997) in
 * AddresseeActivity returns coordinates and contact data, and the receiver result inflates a
 * ViewStub order form that replaces the first panel. The form's dialogs write goods, tip, remarks
 * and insurance values into shared fields and then request a new price estimate; its total and
 * breakdown feed the fee dialog and order creation. On every resume the screen checks for an
 * unfinished order and shows a floating button for it, and EventBus socket messages hide that
 * button when the order is cancelled.
 */
package com.bralavio.consumer_android.errand;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.utils.PostMd5;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.view.AttachButton;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.activity.AgreementActivity;
import com.bralavio.consumer_android.adapter.errand.ErrandAddMoney;
import com.bralavio.consumer_android.adapter.errand.ErrandMoneyDetailsAdapter;
import com.bralavio.consumer_android.adapter.errand.GoodsInfoAdapter;
import com.bralavio.consumer_android.adapter.errand.GoodsInfoMoneyAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.ServiceMsgBean;
import com.bralavio.consumer_android.bean.errandbean.JsonErrandModeList;
import com.bralavio.consumer_android.bean.errandbean.JsonGoodsInfo;
import com.bralavio.consumer_android.bean.errandbean.JsonIsOrderHas;
import com.bralavio.consumer_android.bean.errandbean.JsonLegworkEstimatedPrice;
import com.bralavio.consumer_android.bean.errandbean.JsonLogworkHeartbeatSubmit;
import com.bralavio.consumer_android.bean.errandbean.JsonMoneyDetails;
import com.bralavio.consumer_android.bean.errandbean.JsonSubOrderInfo;
import com.bralavio.consumer_android.bean.errandbean.TimeBean;
import com.bralavio.consumer_android.popmenu.ShowPopupWindow;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.bralavio.consumer_android.view.OptionsPickerView;
import com.bralavio.consumer_android.view.PickerViewData;
import com.bralavio.consumer_android.view.model.IPickerViewData;
import com.lzy.okgo.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ErrandActivity extends BaseActivity implements AMap.InfoWindowAdapter  {
    /**
     * One loading dialog shared by nearly every request; each response and error callback
     * dismisses it.
     */
    LoadingDialog dialog;
    private MapView mMapView = null;
    private AMap aMap;
    /**
     * locationMarker is the only pickup marker and is replaced on each drawMarkerInfowind call;
     * driverMarker holds just the last driver marker added.
     */
    private Marker locationMarker, driverMarker;
    /**
     * Pickup point, filled from the intent, preferences, the settled camera target or the sender
     * result; requests send it as "lng,lat".
     */
    private double lonStart, latStart;
    /**
     * Drop-off point, which stays at zero until a receiver result arrives.
     */
    private double lngEnd, latEnd;
    /**
     * Inflated once in onCreate and returned for every marker by both info-window callbacks, so
     * its texts always show the latest driver query.
     */
    private View infoWindow = null;
    Gson gson = new Gson();
    /**
     * Filled by the mode response and sent with the estimate, goods-info and create-order
     * requests; it stays null until that response arrives.
     */
    private String LegworkModeCode = null;
    /**
     * The most recent amount sent for an insurance quote; responses for any other amount are
     * dropped.
     */
    private String requestedInsuranceAmount;
    /**
     * Zoom seen at the last settled camera move. It starts at 16, the same zoom drawMarkerInfowind
     * moves to, so the first settle at that zoom counts as a plain pan.
     */
    float getZoomB = 16;
    private GoodsInfoAdapter goodsInfoAdapter = null;
    private GoodsInfoMoneyAdapter goodsInfoMoneyAdapter = null;
    private TextView infowindowText, infowindowValue;
    private ImageView infowindow_img;
    /**
     * Weight sent to the server. The seek bar sets "5" to "10", and both request builders put "1"
     * back whenever the goods text holds the 小于5公斤 label.
     */
    private String goods_weight = "1";
    /**
     * Declared goods value from the insurance dialog, "0" until confirmed; it is sent as
     * product_price in estimates and real_price in the order.
     */
    private String good_real_money = "0";
    private TextView errand_start_address, errand_start_user_info, errand_end_address, errand_end_user_info;
    private TextView goods_time_value,
            goods_info_value, goods_remarks_value, goods_tip_value, goods_insurance_value;
    private TextView errand_all_money, errand_sub;
    private View popLayout = null;
    /**
     * Set when a sender is chosen so the camera move that follows keeps the chosen point and
     * address; the first drag on the map clears it.
     */
    private boolean isFlag = false;
    /**
     * Contact fields filled by onActivityResult. A sex type of "1" gives the 先生 label and any
     * other value gives 女士.
     */
    private String goods_type, start_sex_type, start_userPhone, start_user_name, start_user_adress, start_userDoor,
            end_sex_type, end_userPhone, end_user_name, end_user_adress, end_userDoor,
            out_insuredamount, start_sex_type_str, end_sex_type_str, total_money;
    /**
     * The three picker levels run in parallel: entry i of options1Items owns options2Items.get(i)
     * and options3Items.get(i), and each inner hour list has one minute list at the same index.
     */
    private ArrayList<TimeBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<>();
    OptionsPickerView pvOptions;
    /**
     * Seven fee rows rebuilt on each successful estimate; null until the first one.
     */
    private List<JsonMoneyDetails> moneyDetails;
    private List<JsonLogworkHeartbeatSubmit.DataBean.ResultBean> nearbyDriverslist = new ArrayList<>();
    /**
     * Every driver marker on the map; it is emptied from the map before each redraw.
     */
    private List<Marker> driverMarkers = new ArrayList<Marker>();
    /**
     * Holds the full order form. After inflate() its getParent() returns null, and the code uses
     * that as the sign that the form is showing.
     */
    @BindView(R.id.view_stub)
    ViewStub view_stub;
    /**
     * Set when the order popup is first built: screen width in pixels minus 40, and a height of 0,
     * both passed to ShowPopupWindow.
     */
    private int popWidth, popHeight;
    /**
     * The first panel, hidden once the stub form is inflated.
     */
    @BindView(R.id.main_constraint)
    ConstraintLayout main_constraint;
    /**
     * These two views belong to the first panel. The inflated form has its own views with the same
     * ids (errand_start_address, errand_start_user_info), and texts are copied from here into
     * them.
     */
    @BindView(R.id.errand_start_address)
    TextView errandStartAddress;
    @BindView(R.id.errand_start_user_info)
    TextView errandStartUserInfo;
    /**
     * The form's agreement box, which must be checked before an order is submitted.
     */
    private CheckBox out_agree_help_agreement;
    private TextView r_order_address_start, r_order_driver_time, r_order_status;
    private LinearLayout errand_order_go;
    /**
     * Visible while an unfinished order exists. While it shows, onViewClicked refuses to change
     * addresses.
     */
    @BindView(R.id.ordering_layout)
    AttachButton ordering_layout;

    /**
     * Sets up the screen in a fixed order. The picker, info window and loading dialog come first,
     * because the mode request uses the dialog and the map adapter uses the info window. The map
     * and marker come next, and the camera and touch listeners are added last, since
     * onCameraChange calls locationMarker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errand);
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);
        // Builds the time picker from the clock at creation time, so the hour and minute cut-offs
        // are fixed while the screen stays open.
        initTime();
        // Inflated before aMap.setInfoWindowAdapter is called, so getInfoWindow has a view from
        // the first call.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(R.layout.errand_info_window, null);
            infowindowText = infoWindow.findViewById(R.id.infowindow_title);
            infowindowValue = infoWindow.findViewById(R.id.infowindow_value);
            infowindow_img = infoWindow.findViewById(R.id.infowindow_img);
            infowindow_img.setVisibility(View.GONE);
        }
        dialog = LoadingDialog.getInstance(this);
        requestOrderModel();
        // 注册推送消息
        EventBus.getDefault().register(this);
        mMapView = findViewById(R.id.errand_amap);
        // MapView must get onCreate with the saved state before getMap; onResume, onPause,
        // onDestroy and onSaveInstanceState forward the rest of its lifecycle.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setInfoWindowAdapter(this);
        // Missing extras read as 0.0, and both being zero is taken to mean no start was given.
        lonStart = getIntent().getDoubleExtra("lng", 0);
        latStart = getIntent().getDoubleExtra("lat", 0);
        if (lonStart == 0.0 && latStart == 0.0) {
            // Falls back to the pickup point that requestCreateOrder saves; if nothing was saved,
            // the "0" defaults put the marker at 0,0.
            lonStart = Double.parseDouble(SPUtils.getString(ErrandActivity.this, "errandStartLng", "0"));
            latStart = Double.parseDouble(SPUtils.getString(ErrandActivity.this, "errandStartLat", "0"));
            drawMarkerInfowind(latStart, lonStart);
        } else {
            drawMarkerInfowind(latStart, lonStart);
        }
        // Listeners are added only after the first marker exists, because both camera callbacks
        // dereference locationMarker.
        aMapDrag();
        aMapTouch();
    }

    /**
     * A drag gesture clears isFlag, so once the user moves the map after choosing a sender,
     * settled camera moves again update the pickup point.
     */
    private void aMapTouch() {
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (isFlag) {
                            isFlag = false;
                        }
                        break;
                }
            }
        });
    }

    /*
     * 时间选择
     * */
    private void initTime() {
        //选项选择器
        pvOptions = new OptionsPickerView(this);
        //点击外部可取消
        pvOptions.setCancelable(true);
        //选项1
        options1Items.add(new TimeBean("立即取件"));
        // First-level entries. The immediate option has one empty hour and one empty minute, so
        // choosing it yields only its own label.
        options1Items.add(new TimeBean("今天 "));
        options1Items.add(new TimeBean("明天 "));
        //选项2
        ArrayList<String> options2Items_01 = new ArrayList<>();
        options2Items_01.add("");
        //选项3
        ArrayList<String> options3Items_00 = new ArrayList<>();
        // Today's hours start at the cut-off from getTodayHourData, and tomorrow's list covers all
        // 24 hours.
        options3Items_00 = getTodayHourData();
        ArrayList<String> options3Items_01 = new ArrayList<>();
        options3Items_01 = getHourData();
        options2Items.add(options2Items_01);
        options2Items.add(options3Items_00);
        options2Items.add(options3Items_01);
        //分钟
        ArrayList<ArrayList<IPickerViewData>> mD = new ArrayList<>();
        ArrayList<IPickerViewData> mDD = new ArrayList<>();
        mDD.add(new PickerViewData(""));
        mD.add(mDD);
        // mD2 holds one minute list per hour of today, built with the same cut-off, so index
        // option2 lines up with the matching today hour; getmD holds 24 lists for tomorrow.
        ArrayList<ArrayList<IPickerViewData>> mD2 = getmD2();
        ArrayList<ArrayList<IPickerViewData>> getmD = getmD();
        options3Items.add(mD);
        options3Items.add(mD2);
        options3Items.add(getmD);
        //设置三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        //设置标题
        pvOptions.setTitle(" ");
        //三级均不循环
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // Joins the three labels. Today at the 15时 entry and the 20分 entry gives "今天 " + "15时
            // " + "20分" = "今天 15时 20分". That text is sent later as receive_time_stamp, and
            // goods_time_value exists only after the form is inflated.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                goods_time_value.setText(tx);
            }
        });
    }

    /**
     * Formats a date with a 24-hour clock and two-digit minutes, using a new formatter and the
     * default time zone on each call.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /*
     * 关于日期，时间运算
     * */
    private ArrayList<String> getTodayHourData() {
        // Past minute 35 the current hour is dropped from today's list. Before 23:00 the first
        // listed hour moves to the next one, so at 14:50 the list runs "15时 " to "23时 ". From
        // 23:00 on the hour is not advanced, so the list never runs past 23.
        int hour = currentHour();
        if (hour < 23) {
            if (currentMin() > 35) {
                hour = hour + 1;
            }
        }
        ArrayList<String> hourData = new ArrayList<>();
        // At 23:40 the hour stays at 23, so the list holds only "23时 ".
        for (; hour < 24; hour++) {
            hourData.add(hour + "时 ");
        }
        return hourData;
    }

    /**
     * Tomorrow's hours, "0时 " to "23时 ". The trailing space separates hour and minute once the
     * labels are joined.
     */
    private ArrayList<String> getHourData() {
        ArrayList<String> hourData = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourData.add(i + "时 ");
        }
        return hourData;
    }

    /**
     * Six labels from 0分 to 50分 in steps of ten.
     */
    private ArrayList<IPickerViewData> getMinData() {
        ArrayList<IPickerViewData> minData = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            minData.add(new PickerViewData(i * 10 + "分"));
        }
        return minData;
    }

    /**
     * Builds 24 minute lists, a new list for each hour of tomorrow.
     */
    private ArrayList<ArrayList<IPickerViewData>> getmD() {
        ArrayList<ArrayList<IPickerViewData>> mD = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            mD.add(getMinData());
        }
        return mD;
    }

    private ArrayList<ArrayList<IPickerViewData>> getmD2() {
        // Counts today's hours the same way getTodayHourData does: past minute 35 the current hour
        // is skipped before 23:00, so at 14:50 now_hour is 15 and 24 - 15 = 9 minute lists are
        // built, one per hour from 15时 to 23时.
        int now_hour = currentHour();
        if (now_hour < 23 && currentMin() > 35) {
            now_hour = now_hour + 1;
        }
        // Matches the size of the getTodayHourData list, so the picker always finds a minute list
        // for each today hour; at 23:40 only one list is built.
        int tsloHour = 24 - now_hour;
        ArrayList<ArrayList<IPickerViewData>> mD2 = new ArrayList<>();
        for (int i = 0; i < tsloHour; i++) {
            // Only the first (nearest) hour gets the trimmed minute list; later hours offer all
            // six slots.
            if (i == 0) {
                mD2.add(getTodyMinData());
            } else {
                mD2.add(getMinData());
            }
        }
        return mD2;
    }

    /**
     * 当前小时的分钟选择
     */
    private ArrayList<IPickerViewData> getTodyMinData() {
        // Picks the first ten-minute slot offered in the first hour of today's list, as an index a
        // into 0分, 10分 … 50分. With getTodayHourData and getmD2 the hour itself already moves
        // forward when the minute is past 35.
        int currentMin = currentMin();
        // Traced values: minute 40 gives a=0 (the list starts at 0分 of the next hour), 50 gives 1,
        // 10 gives 3, 20 gives 4, 30 gives 5, and minutes 0–5 or 56–59 give 2.
        int a;
        if (currentMin > 35 && currentMin <= 45) {
            // 此时趋近一小时后
            a = 0;
        } else if (currentMin > 45 && currentMin <= 55) {
            a = 1;
        } else if (currentMin <= 55 && currentMin > 5) {
            if (currentMin > 5 && currentMin <= 15) {
                a = 3;
            } else if (currentMin > 15 && currentMin <= 25) {
                a = 4;
            } else if (currentMin > 25 && currentMin <= 35) {
                a = 5;
            } else {
                a = 0;
            }
        } else {
            a = 2;
        }
        // After 23:35 the hour list does not move forward, so only 50分 is offered for 23时.
        if (currentHour() >= 23 && currentMin > 35) {
            a = 5;
        }
        // Keeps the slots from index a up to 5; a=3 gives 30分, 40分 and 50分.
        ArrayList<IPickerViewData> minData = new ArrayList<>();
        for (int i = a; i < 6; i++) {
            minData.add(new PickerViewData(i * 10 + "分"));
        }
        return minData;
    }

    /**
     * Reads a fresh Calendar in the device's default zone on each call.
     */
    private int currentMin() {
        java.util.Calendar date = Calendar.getInstance();
        return date.get(Calendar.MINUTE);
    }

    private int currentHour() {
        java.util.Calendar date = Calendar.getInstance();
        return date.get(Calendar.HOUR_OF_DAY);
    }

    /*
     *订单模式
     * */
    private void requestOrderModel() {
        // The dialog is shown here, and both callbacks dismiss it.
        dialog.show();
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                dialog.dismiss();
                try {
                    JsonErrandModeList jsonErrandModeList = gson.fromJson(result, JsonErrandModeList.class);
                    // Success is a numeric code of 200; otherwise the server message is shown as a
                    // toast.
                    if (jsonErrandModeList.getCode() == 200) {
                        // A null anywhere in this getter chain ends in the catch, leaving the mode
                        // code null. The saved copy is read back by the fee-rules link in
                        // showMoneyDetailsDialog.
                        LegworkModeCode = jsonErrandModeList.getData().getNormal_mode().getLegwork_mode().getLegwork_mode_code();
                        SPUtils.saveString(ErrandActivity.this, "LegworkModeCode", LegworkModeCode + "");
                    } else {
                        toastMessage(jsonErrandModeList.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataNormal(params, "legwork_order/orderModeLists", this);
    }

    /*
     *地图定位-标记
     * */
    private void drawMarkerInfowind(double lat, double lon) {
        // The camera jumps to zoom 16 without animation; that move fires onCameraChangeFinish,
        // which isFlag can suppress.
        LatLng latLng = new LatLng(lat, lon);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));// 设置缩放
        // Removes the old pickup marker so only one is ever on the map.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.errand_qu))));// 设置可拖拽,设置drawMarkers图标
        // Sends the fields rather than the parameters. Both callers pass those same fields, so the
        // driver query uses the point just drawn.
        requestLogworkHeartbeatSubmit(latStart, lonStart);
    }

    private void aMapDrag() {
        // While the camera moves, the marker follows the centre so it looks pinned to the screen,
        // and its info window is hidden until the move settles.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                locationMarker.setPosition(cameraPosition.target);
                locationMarker.hideInfoWindow();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // After a sender is chosen, the chosen point and address are kept until the user
                // drags the map.
                if (isFlag) {
                    return;
                }
                // Once the order form is inflated, panning no longer changes the pickup point or
                // address.
                if (view_stub.getParent() == null) {
                    return;
                }
                // A zero coordinate in the target is ignored, so a 0,0 start does not overwrite
                // the pickup point.
                if (cameraPosition.target.longitude == 0 || cameraPosition.target.latitude == 0) {
                    return;
                }
                locationMarker.setPosition(cameraPosition.target);
                lonStart = cameraPosition.target.longitude;
                latStart = cameraPosition.target.latitude;
                // A zoom change only records the new zoom. A pan at the same zoom runs a place
                // search. For example, a pinch from 16 to 17 skips the search, and a later pan at
                // 17 runs it. Coordinates and drivers are updated in both cases.
                if (getZoomB != cameraPosition.zoom) {
                    getZoomB = cameraPosition.zoom;
                } else {
                    searchPoi(latStart, lonStart);
                }
                locationMarker.showInfoWindow();
                requestLogworkHeartbeatSubmit(latStart, lonStart);
            }
        });
    }

    private void searchPoi(double lat, double lon) {
        // Empty keyword, type and city, limited to a 1000 m circle around the point, so any nearby
        // place can match.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));
        poiSearch.searchPOIAsyn();
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().isEmpty()) {
                    return;
                }
                // The first place found becomes the start address in the first panel; an empty or
                // null result leaves the text as it is.
                errandStartAddress.setText(poiResult.getPois().get(0).getTitle() + "");
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    /**
     * Runs on the main thread. The message is parsed as a generic map, and only a successful
     * legworkOrderCancel hides the order button and shows the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketSuccess(ServiceMsgBean msg) {
        Map map = gson.fromJson(msg.getMsg(), Map.class);
        if ("legworkOrderCancel".equals(map.get("identification")) && "success".equals(map.get("header"))) {
            ordering_layout.setVisibility(View.GONE);
            toastMessage(String.valueOf(map.get("msg")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate.
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The form views are null until the form is inflated, so the price is refreshed on resume
        // only when the form shows and both addresses are non-blank.
        mMapView.onResume();
        if (errand_start_address != null && errand_end_address != null) {
            if (!ToolsUtils.isNullString(errand_end_address.getText().toString()) &&
                    !ToolsUtils.isNullString(errand_start_address.getText().toString())) {
                requestLegworkEstimatedPrice();
            }
        }
        // Runs on every resume, so the unfinished-order button follows the server after returning
        // from other screens.
        requestIsOrderHas();
    }

    private void requestIsOrderHas() {
        dialog.show();
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                dialog.dismiss();
                try {
                    JsonIsOrderHas jsonIsOrderHas = gson.fromJson(result, JsonIsOrderHas.class);
                    // Here the code is compared as the string "200", while other responses compare
                    // it as a number.
                    if ("200".equals(jsonIsOrderHas.getCode())) {
                        if (jsonIsOrderHas.getData() != null) {
                            String val = jsonIsOrderHas.getData().getStatus().getVal();
                            // Statuses 1, 3, 4, 5 and 8 count as unfinished; any other status
                            // leaves the button as it was.
                            if ("1".equals(val) || "3".equals(val) || "4".equals(val) || "5".equals(val) || "8".equals(val)) {
                                ordering_layout.setVisibility(View.VISIBLE);
                                /*
                                 * 点击弹窗详情
                                 * */
                                if (popLayout == null) {
                                    popLayout = LayoutInflater.from(ErrandActivity.this)
                                            .inflate(R.layout.item_pop_has_order_layout, null, false);
                                    popWidth = getResources().getDisplayMetrics().widthPixels - 40;
                                    popHeight = 0;
                                    ImageView close_pop = popLayout.findViewById(R.id.close_pop);
                                    errand_order_go = popLayout.findViewById(R.id.errand_order_go);
                                    r_order_address_start = popLayout.findViewById(R.id.errand_order_address_start);
                                    r_order_driver_time = popLayout.findViewById(R.id.errand_order_driver_time);
                                    r_order_status = popLayout.findViewById(R.id.errand_order_status);
                                    close_pop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShowPopupWindow.dismissPopWindow();
                                        }
                                    });
                                }
                                // The go button asks the server again when tapped instead of using
                                // this response, so it acts on the status at that moment.
                                errand_order_go.setOnClickListener(view -> {
                                    dialog.show();
                                    requestIsOrderHasClick();
                                });
                                r_order_address_start.setText(jsonIsOrderHas.getData().getStart_name());
                                r_order_driver_time.setText(jsonIsOrderHas.getData().getStart_time().getMdHi());
                                r_order_status.setText(jsonIsOrderHas.getData().getStatus().getAlias());
                            }
                        } else {
                            // No data means no order is in progress, so the button is hidden.
                            ordering_layout.setVisibility(View.GONE);
                        }
                    } else {
                        toastMessage(jsonIsOrderHas.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "legwork/consumerServiceNow", this);
    }

    /**
     * Same endpoint as requestIsOrderHas, but it leaves this screen for the order screen instead
     * of filling the popup.
     */
    private void requestIsOrderHasClick() {
        dialog.show();
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                dialog.dismiss();
                try {
                    JsonIsOrderHas jsonIsOrderHas = gson.fromJson(result, JsonIsOrderHas.class);
                    if ("200".equals(jsonIsOrderHas.getCode())) {
                        if (jsonIsOrderHas.getData() != null) {
                            String val = jsonIsOrderHas.getData().getStatus().getVal();
                            if ("1".equals(val) || "3".equals(val) || "4".equals(val) || "5".equals(val) || "8".equals(val)) {
                                // Closes the popup before this activity finishes.
                                ShowPopupWindow.dismissPopWindow();
                                // Both branches open ErrandOrderActivity with order_type set to
                                // the status ("5" in that case equals val) and then finish.
                                switch (val) {
                                    case "5":
                                        Intent errandOrderActivity = new Intent(ErrandActivity.this, ErrandOrderActivity.class);
                                        errandOrderActivity.putExtra("order_type", "5");
                                        startActivity(errandOrderActivity);
                                        finish();
                                        break;
                                    default:
                                        Intent errandActivity_01 = new Intent(ErrandActivity.this, ErrandOrderActivity.class);
                                        errandActivity_01.putExtra("order_type", val);
                                        startActivity(errandActivity_01);
                                        finish();
                                        break;
                                }
                            }
                        } else {
                            ordering_layout.setVisibility(View.GONE);
                        }
                    } else {
                        toastMessage(jsonIsOrderHas.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "legwork/consumerServiceNow", this);
    }

    /*
     * 跑腿预计价格
     * */
    private void requestLegworkEstimatedPrice() {
        dialog.show();
        HttpParams params = new HttpParams();
        // Null if the mode response has not arrived yet.
        params.put("legwork_order_mode", LegworkModeCode);
        // Longitude comes first; a start at lon 120.1 and lat 30.2 is sent as "120.1,30.2".
        params.put("start_coordinate", lonStart + "," + latStart);
        params.put("end_coordinate", lngEnd + "," + latEnd);
        // A blank tip text counts as "0".
        if (ToolsUtils.isNullString(goods_tip_value.getText().toString())) {
            params.put("bonus", 0 + "");
        } else {
            // Maps the tip labels offered by showAddMoneyDialog to amounts ("05元" gives "5"); any
            // other text gives null.
            params.put("bonus", "不加".equals(goods_tip_value.getText().toString()) ? "0"
                    : "05元".equals(goods_tip_value.getText().toString()) ? "5"
                    : "10元".equals(goods_tip_value.getText().toString()) ? "10"
                    : "15元".equals(goods_tip_value.getText().toString()) ? "15"
                    : "20元".equals(goods_tip_value.getText().toString()) ? "20"
                    : "30元".equals(goods_tip_value.getText().toString()) ? "30"
                    : null);
        }
        // Moving the seek bar back to 0 changes only the label, so goods_weight would keep the
        // last value; this check puts "1" back for the under-5 kg case.
        if (goods_info_value.getText().toString().contains("小于5公斤")) {
            goods_weight = "1";
        }
        params.put("weight", goods_weight);
        params.put("product_price", good_real_money);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                // The outer catch hides any failure that the inner handler does not print.
                try {
                    dialog.dismiss();
                    try {
                        JsonLegworkEstimatedPrice jsonLegworkEstimatedPrice = gson.fromJson(result, JsonLegworkEstimatedPrice.class);
                        JsonLegworkEstimatedPrice.DataBean data = jsonLegworkEstimatedPrice.getData();
                        // data is read before the code check; the rows are built only on a code of
                        // 200.
                        if (jsonLegworkEstimatedPrice.getCode() == 200) {
                            // The total is shown as "<total>元" and kept in total_money, which is
                            // sent as the order amount.
                            errand_all_money.setText(data.getTotal_money() + "元");
                            total_money = data.getTotal_money();
                            // The list is reused and cleared, so the fee dialog always shows the
                            // latest estimate only.
                            if (moneyDetails == null) {
                                moneyDetails = new ArrayList<>();
                            } else {
                                moneyDetails.clear();
                            }
                            JsonMoneyDetails jsonMoneyDetails_01 = new JsonMoneyDetails();
                            JsonMoneyDetails jsonMoneyDetails_02 = new JsonMoneyDetails();
                            JsonMoneyDetails jsonMoneyDetails_03 = new JsonMoneyDetails();
                            JsonMoneyDetails jsonMoneyDetails_04 = new JsonMoneyDetails();
                            JsonMoneyDetails jsonMoneyDetails_05 = new JsonMoneyDetails();
                            JsonMoneyDetails jsonMoneyDetails_06 = new JsonMoneyDetails();
                            JsonMoneyDetails jsonMoneyDetails_07 = new JsonMoneyDetails();
                            // Seven rows in a fixed order: start price, distance fee, weight fee,
                            // bad-weather fee, compensation, insurance fee and tip. Each value is
                            // the server's field, unchanged.
                            jsonMoneyDetails_01.setTitle("起步价");
                            jsonMoneyDetails_01.setValue(data.getStarting_price_());
                            jsonMoneyDetails_02.setTitle("公里附加费");
                            jsonMoneyDetails_02.setValue(data.getKilometre_money_());
                            jsonMoneyDetails_03.setTitle("重量附加费");
                            jsonMoneyDetails_03.setValue(data.getWeightAmount_());
                            jsonMoneyDetails_04.setTitle("恶劣天气附加费");
                            jsonMoneyDetails_04.setValue(data.getWeather_price_());
                            jsonMoneyDetails_05.setTitle("赔付金额");
                            jsonMoneyDetails_05.setValue(data.getProduct_price());
                            jsonMoneyDetails_06.setTitle("保价附加费");
                            jsonMoneyDetails_06.setValue(data.getInsuredamount_());
                            jsonMoneyDetails_07.setTitle("小费");
                            jsonMoneyDetails_07.setValue(data.getBonus());
                            moneyDetails.add(jsonMoneyDetails_01);
                            moneyDetails.add(jsonMoneyDetails_02);
                            moneyDetails.add(jsonMoneyDetails_03);
                            moneyDetails.add(jsonMoneyDetails_04);
                            moneyDetails.add(jsonMoneyDetails_05);
                            moneyDetails.add(jsonMoneyDetails_06);
                            moneyDetails.add(jsonMoneyDetails_07);
                        } else {
                            toastMessage(jsonLegworkEstimatedPrice.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataNormal(params, "order/legworkEstimatedPrice", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /*
     * 物品信息
     * */
    private void showGoodsInfoDialog(List<String> list, List<String> list_money) {
        // A new dialog is built on each call, but the two adapters are kept in fields across
        // calls.
        Dialog settingDialog = new Dialog(ErrandActivity.this, R.style.DialogTheme);
        View viewDialog = View.inflate(ErrandActivity.this, R.layout.errand_goods_infos, null);
        if (goodsInfoAdapter == null) {
            goodsInfoAdapter = new GoodsInfoAdapter();
        }
        if (goodsInfoMoneyAdapter == null) {
            goodsInfoMoneyAdapter = new GoodsInfoMoneyAdapter(this);
        }
        settingDialog.setContentView(viewDialog);
        RecyclerView goods_type_recycle = settingDialog.findViewById(R.id.goods_type_recycle);
        // Three-column grids for both the goods types and the value choices.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ErrandActivity.this, 3);
        goods_type_recycle.setLayoutManager(gridLayoutManager);
        goods_type_recycle.setAdapter(goodsInfoAdapter);
        goodsInfoAdapter.setNewData(list);
        goodsInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped position in the adapter and redraws, so the chosen cell can be
                // drawn differently.
                goodsInfoAdapter.setPosition(position);
                goodsInfoAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView goods_money_recycle = settingDialog.findViewById(R.id.goods_money_recycle);
        GridLayoutManager gridLayoutManager_01 = new GridLayoutManager(ErrandActivity.this, 3);
        goods_money_recycle.setLayoutManager(gridLayoutManager_01);
        goods_money_recycle.setAdapter(goodsInfoMoneyAdapter);
        goodsInfoMoneyAdapter.setNewData(list_money);
        goodsInfoMoneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                goodsInfoMoneyAdapter.setPosition(position);
                goodsInfoMoneyAdapter.notifyDataSetChanged();
            }
        });
        final TextView goods_weight_num = settingDialog.findViewById(R.id.goods_weight_num);
        SeekBar goods_weight_seek = settingDialog.findViewById(R.id.goods_weight_seek);
        // Progress runs from 0 to 6. Progress 0 shows the under-5 kg label, and progress p shows
        // p+4 kg, so 1 gives 5 and 6 gives 10.
        goods_weight_seek.setMax(6);
        goods_weight_num.setText("小于5公斤");
        goods_weight_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At progress 0, goods_weight is left unchanged; the request builders set it back
                // to "1" from the label.
                if (progress == 0) {
                    goods_weight_num.setText("小于5公斤");
                } else {
                    goods_weight = (progress + 4) + "";
                    goods_weight_num.setText(progress + 4 + "公斤");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        settingDialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> settingDialog.dismiss());
        settingDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(view -> {
            // A position of -1 means nothing is picked; a type and a value are both required.
            if (goodsInfoAdapter.getPosition() == -1) {
                toastMessage("请选择物品类型");
            } else {
                if (goodsInfoMoneyAdapter.getPosition() == -1) {
                    toastMessage("请选择物品价值");
                } else {
                    // goods_type becomes the order category. The goods text joins type, value and
                    // weight label with spaces, and this is the text the under-5 kg check reads.
                    goods_type = goodsInfoAdapter.getData().get(goodsInfoAdapter.getPosition());
                    goods_info_value.setText(goodsInfoAdapter.getData().get(goodsInfoAdapter.getPosition())
                            + " " + goodsInfoMoneyAdapter.getData().get(goodsInfoMoneyAdapter.getPosition())
                            + " " + goods_weight_num.getText().toString());
                    settingDialog.dismiss();
                    // The estimate is requested again with the new weight.
                    requestLegworkEstimatedPrice();
                }
            }
        });

        // Every dialog on this screen uses the same bottom-sheet window: aligned to the bottom,
        // full width, content height and a slide animation.
        Window dialogWindow = settingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        settingDialog.show();
    }

    /*
     * 费用详情
     * */
    private void showMoneyDetailsDialog() {
        Dialog settingDialog = new Dialog(ErrandActivity.this, R.style.DialogTheme);
        View viewDialog = View.inflate(ErrandActivity.this, R.layout.errand_money_details, null);
        settingDialog.setContentView(viewDialog);
        RecyclerView money_details_recycle = settingDialog.findViewById(R.id.money_details_recycle);
        ErrandMoneyDetailsAdapter errandMoneyDetailsAdapter = new ErrandMoneyDetailsAdapter();
        money_details_recycle.setLayoutManager(new LinearLayoutManager(ErrandActivity.this));
        money_details_recycle.setAdapter(errandMoneyDetailsAdapter);
        // Shows the rows from the last successful estimate, or an empty list if none has arrived
        // yet.
        if (moneyDetails != null && moneyDetails.size() > 0) {
            errandMoneyDetailsAdapter.addData(moneyDetails);
            errandMoneyDetailsAdapter.notifyDataSetChanged();
        }
        settingDialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> settingDialog.dismiss());
        settingDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(v -> {
            settingDialog.dismiss();
            // Builds a page fragment for AgreementActivity from the PostMd5 value, plus the city
            // tag, token and mode code read from preferences, each defaulting to "".
            String url = "#/pages/modeInfo/legworkOrderModeInfo?app-version=100&platform=android&port=consumer" +
                    "&hash-key=" +
                    PostMd5.getInstance().getMd5() +
                    "&&city_tag=" +
                    SPUtils.getString(BaseApplication.getAppContext(), "city_tag", "") +
                    "&token=" +
                    SPUtils.getString(BaseApplication.getAppContext(), "token", "") +
                    "&legwork_mode_code=" + SPUtils.getString(BaseApplication.getAppContext(), "LegworkModeCode", "");
            Intent intent = new Intent(ErrandActivity.this, AgreementActivity.class);
            intent.putExtra("h5_url", "" + url);
            intent.putExtra("h5_title","跑腿计价规则");
            startActivity(intent);
        });
        Window dialogWindow = settingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        settingDialog.show();
    }

    /*
     *物品备注
     * */
    private void showGoodsRemarksDialog() {
        Dialog settingDialog = new Dialog(ErrandActivity.this, R.style.DialogTheme);
        View viewDialog = View.inflate(ErrandActivity.this, R.layout.errand_remarks_dialog, null);
        settingDialog.setContentView(viewDialog);
        EditText remark = viewDialog.findViewById(R.id.remark);
        TextView now_nums = viewDialog.findViewById(R.id.now_nums);
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current text length after every edit.
                now_nums.setText(editable.length() + "");
            }
        });
        settingDialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> settingDialog.dismiss());
        settingDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(view -> {
            settingDialog.dismiss();
            // The remark is copied even when blank and is sent as the order's remarks.
            goods_remarks_value.setText(remark.getText().toString());
        });

        Window dialogWindow = settingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        settingDialog.show();
    }

    /*
     *增加小费
     * */
    private void showAddMoneyDialog() {
        Dialog settingDialog = new Dialog(ErrandActivity.this, R.style.DialogTheme);
        View viewDialog = View.inflate(ErrandActivity.this, R.layout.errand_add_money, null);
        settingDialog.setContentView(viewDialog);
        RecyclerView add_money_recycle = viewDialog.findViewById(R.id.add_money_recycle);
        ErrandAddMoney errandAddMoney = new ErrandAddMoney();
        // These six labels are exactly the texts the bonus mapping in the estimate and order
        // requests recognises.
        List<String> list = new ArrayList<>();
        list.add("不加");
        list.add("05元");
        list.add("10元");
        list.add("15元");
        list.add("20元");
        list.add("30元");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ErrandActivity.this, 3);
        add_money_recycle.setLayoutManager(gridLayoutManager);
        add_money_recycle.setAdapter(errandAddMoney);
        errandAddMoney.setNewData(list);
        errandAddMoney.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                errandAddMoney.setPosition(position);
                errandAddMoney.notifyDataSetChanged();
            }
        });
        settingDialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> settingDialog.dismiss());
        settingDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(view -> {
            // The dialog closes first. Without a pick, a toast is shown, but the estimate is still
            // requested with the current tip text.
            settingDialog.dismiss();
            if (errandAddMoney.getPosition() == -1) {
                toastMessage("请选择小费金额");
            } else {
                goods_tip_value.setText(errandAddMoney.getData().get(errandAddMoney.getPosition()));
            }
            requestLegworkEstimatedPrice();
        });
        Window dialogWindow = settingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        settingDialog.show();
    }

    /*
     * 保价
     * */
    private void showParcelInsuranceDialog() {
        Dialog settingDialog = new Dialog(ErrandActivity.this, R.style.DialogTheme);
        View viewDialog = View.inflate(ErrandActivity.this, R.layout.errand_parcel_insurance, null);
        settingDialog.setContentView(viewDialog);
        EditText goods_real_money = viewDialog.findViewById(R.id.goods_real_money);
        CheckBox agree_help_agreement = viewDialog.findViewById(R.id.agree_help_agreement);
        TextView remark_txt_two = viewDialog.findViewById(R.id.remark_txt_two);
        goods_real_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends a new quote request; clearing the field shows a 0元 fee without a
                // request.
                if (editable.length() > 0) {
                    requestParcelInsurance(editable.toString(), remark_txt_two);
                } else {
                    remark_txt_two.setText("收取保价费 0元");
                }
            }
        });
        settingDialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> settingDialog.dismiss());
        settingDialog.findViewById(R.id.bj_agreement).setOnClickListener(view -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("h5_url", "#/pages/protectionp/protection");
            intent.putExtra("h5_title", "保价服务协议");
            startActivity(intent);
        });
        // Confirming needs the agreement checked and a non-blank amount; otherwise it only shows a
        // toast.
        settingDialog.findViewById(R.id.dialog_okbtn).setOnClickListener(view -> {
            if (!agree_help_agreement.isChecked()) {
                toastMessage("请同意《保价服务协议》");
            } else {
                if (!ToolsUtils.isNullString(goods_real_money.getText().toString())) {
                    settingDialog.dismiss();
                    // out_insuredamount holds the fee for the latest amount typed. It can still be
                    // blank if that request has not answered yet, and then the form text is left
                    // as it is.
                    if (!ToolsUtils.isNullString(out_insuredamount)) {
                        goods_insurance_value.setText("¥ " + out_insuredamount);
                    }
                    // The typed amount becomes the declared value used by later estimates and by
                    // the order.
                    good_real_money = goods_real_money.getText().toString();
                    requestLegworkEstimatedPrice();
                } else {
                    toastMessage("请输入物品实际金额");
                }
            }
        });
        Window dialogWindow = settingDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        settingDialog.show();
    }

    /*
     * 保价估算
     * */
    private void requestParcelInsurance(String toString, TextView remark_txt_two) {
        HttpParams params = new HttpParams();
        params.put("product_price", toString);
        // Records the amount and clears the last fee before sending, so the confirm button never
        // shows a fee from an older amount.
        requestedInsuranceAmount = toString;
        out_insuredamount = null;
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                dialog.dismiss();
                // Drops late answers. After typing "1" and then "12", a response for "1" that
                // arrives after the "12" request is ignored.
                if (!toString.equals(requestedInsuranceAmount)) {
                    return;
                }
                try {
                    // data is read with getString, which gives its JSON text whether the server
                    // sends a string or an object, and that text is parsed again.
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.getString("data");
                    JSONObject object_dataLegworkworker = new JSONObject(data);
                    //保价费
                    String insuredamount_ = object_dataLegworkworker.getString("insuredamount_");
                    //最高赔付
                    String indemnity_moeny_ = object_dataLegworkworker.getString("indemnity_moeny_");
                    out_insuredamount = insuredamount_;
                    // Shows both the fee and the highest payout from the same response.
                    remark_txt_two.setText("收取保价费“" + insuredamount_ + "”元，最多可赔付“" + indemnity_moeny_ + "”元");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataNormal(params, "order/legworkInsuredAmount", this);
    }

    /**
     * ButterKnife binds these ids in the activity layout; the form's views with the same ids get
     * their own listeners in initMainBottomView.
     */
    @OnClick({R.id.errand_back, R.id.errand_end_address, R.id.errand_start_address, R.id.errand_start_user_info, R.id.ordering_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.errand_back:// 返回
                finish();
                break;
            case R.id.errand_start_address:// 展示出发时的数据信息
            case R.id.errand_start_user_info:// 展示出发时的数据信息
                // The pickup point cannot be changed while an unfinished order is shown.
                if (ordering_layout.getVisibility() == View.VISIBLE) {
                    toastMessage("当前存在订单尚未完成");
                    return;
                }
                // isFastClick filters repeated taps, so a double tap opens AddresseeActivity only
                // once.
                if (!ToolsUtils.isFastClick()) {
                    // Type "0" with request 1996 picks the sender; type "1" with request 1997
                    // picks the receiver.
                    startActivityForResult(new Intent(ErrandActivity.this, AddresseeActivity.class)
                            .putExtra("type", "0"), 1996);
                }
                break;
            case R.id.errand_end_address:// 展示到达后的数据信息
                if (ordering_layout.getVisibility() == View.VISIBLE) {
                    toastMessage("当前存在订单尚未完成");
                    return;
                }
                if (!ToolsUtils.isFastClick()) {
                    startActivityForResult(new Intent(ErrandActivity.this, AddresseeActivity.class)
                            .putExtra("type", "1"), 1997);
                }
                break;
            case R.id.ordering_layout:
                if (!ToolsUtils.isFastClick()) {
                    // Shows the order popup anchored to the map container, using the size set when
                    // the popup was built.
                    ShowPopupWindow.showPopWindow(findViewById(R.id.errand_map), popLayout, popWidth, popHeight);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as after pressing back, leaves every field unchanged.
        if (data == null) {
            return;
        }
        // 添加发件人信息回显
        if (requestCode == 1996 && resultCode == 1998) {
            // Set before drawMarkerInfowind so the camera move it causes does not overwrite the
            // chosen point with a place search.
            isFlag = true;
            latStart = data.getDoubleExtra("lat", 0);
            lonStart = data.getDoubleExtra("lng", 0);
            drawMarkerInfowind(latStart, lonStart);
            start_sex_type = data.getStringExtra("sex_type");
            start_user_adress = data.getStringExtra("user_adress");
            start_userDoor = data.getStringExtra("user_door");
            start_user_name = data.getStringExtra("user_name");
            start_userPhone = data.getStringExtra("user_phone");
            if ("1".equals(start_sex_type)) {
                start_sex_type_str = "先生";
            } else {
                start_sex_type_str = "女士";
            }
            // The first panel gets "address  door" and "name  title  phone", and these are copied
            // into the form's views if the form already exists.
            errandStartAddress.setText(start_user_adress + "  " + start_userDoor);
            errandStartUserInfo.setText(start_user_name + "  " + start_sex_type_str + "  " + start_userPhone);
            if (errand_start_address != null && errand_start_user_info != null) {
                errand_start_address.setText(errandStartAddress.getText().toString());
                errand_start_user_info.setText(errandStartUserInfo.getText().toString());
            }
        }
        // 添加收件人信息回显
        if (requestCode == 1997 && resultCode == 1998) {
            latEnd = data.getDoubleExtra("lat", 0);
            lngEnd = data.getDoubleExtra("lng", 0);
            end_sex_type = data.getStringExtra("sex_type");
            if ("1".equals(end_sex_type)) {
                end_sex_type_str = "先生";
            } else {
                end_sex_type_str = "女士";
            }
            end_user_adress = data.getStringExtra("user_adress");
            end_userDoor = data.getStringExtra("user_door");
            end_user_name = data.getStringExtra("user_name");
            end_userPhone = data.getStringExtra("user_phone");
            // Runs on every receiver result: the form is inflated the first time, and later calls
            // only refresh its texts and listeners.
            initMainBottomView();
        }
    }

    /*
     * 布局存在后的操作
     * */
    private void initMainBottomView() {
        // The stub can be inflated only once, so this block runs on the first receiver result
        // only.
        if (view_stub.getParent() != null) {
            main_constraint.setVisibility(View.GONE);
            View errand_view = view_stub.inflate();
            errand_start_address = errand_view.findViewById(R.id.errand_start_address);
            errand_start_user_info = errand_view.findViewById(R.id.errand_start_user_info);
            errand_end_address = errand_view.findViewById(R.id.errand_end_address);
            errand_end_user_info = errand_view.findViewById(R.id.errand_end_user_info);
            goods_time_value = errand_view.findViewById(R.id.goods_time_value);
            goods_info_value = errand_view.findViewById(R.id.goods_info_value);
            goods_remarks_value = errand_view.findViewById(R.id.goods_remarks_value);
            goods_tip_value = errand_view.findViewById(R.id.goods_tip_value);
            goods_insurance_value = errand_view.findViewById(R.id.goods_insurance_value);
            errand_all_money = errand_view.findViewById(R.id.errand_all_money);
            errand_sub = errand_view.findViewById(R.id.errand_sub);
            out_agree_help_agreement = errand_view.findViewById(R.id.agree_help_agreement);
            errand_view.findViewById(R.id.bs_agreement).setOnClickListener(view -> {
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("h5_url", "#/pages/xieyi/agreement");
                intent.putExtra("h5_title", "帮送服务协议");
                startActivity(intent);
            });
            errand_view.findViewById(R.id.money_details).setOnClickListener(view -> showMoneyDetailsDialog());
            errand_view.findViewById(R.id.goods_time).setOnClickListener(view -> {

            });
            // The dialog is shown here, and requestGoodsInfo's callbacks dismiss it.
            errand_view.findViewById(R.id.goods_info).setOnClickListener(view -> {
                dialog.show();
                requestGoodsInfo();
            });
            errand_view.findViewById(R.id.goods_remarks).setOnClickListener(view -> showGoodsRemarksDialog());
            errand_view.findViewById(R.id.goods_tip).setOnClickListener(view -> showAddMoneyDialog());
            errand_view.findViewById(R.id.goods_insurance).setOnClickListener(view -> showParcelInsuranceDialog());
        }
        // Rebound on every call. Submission needs a sender contact, goods info and the agreement
        // box checked, in that order; the first missing item is reported as a toast.
        errand_sub.setOnClickListener(view -> {
            if (ToolsUtils.isNullString(errand_start_user_info.getText().toString())) {
                toastMessage("请填写联系人");
                return;
            }
            if (ToolsUtils.isNullString(goods_info_value.getText().toString())) {
                toastMessage("物品信息不能为空");
                return;
            }
            if (!out_agree_help_agreement.isChecked()) {
                toastMessage("请同意《帮送服务协议》");
                return;
            }
            requestCreateOrder();
        });
        // start_user_adress is set only after a sender is chosen. Until then, the address from the
        // place search or the first panel is copied trimmed, and the contact line shows a hint.
        if (!ToolsUtils.isNullString(start_user_adress)) {
            errand_start_address.setText(errandStartAddress.getText().toString());
            errand_start_user_info.setText(errandStartUserInfo.getText().toString());
        } else {
            errand_start_address.setText(errandStartAddress.getText().toString().trim());
            errand_start_user_info.setHint("填写联系人");
        }
        // Receiver texts use the same two-space layout as the sender texts in onActivityResult.
        errand_end_address.setText(end_user_adress + "  " + end_userDoor);
        errand_end_user_info.setText(end_user_name + "  " + end_sex_type_str + "  " + end_userPhone);
        // The form's own address and contact views reopen AddresseeActivity with the same request
        // codes that onViewClicked uses.
        errand_start_address.setOnClickListener(view -> {
            if (!ToolsUtils.isFastClick()) {
                startActivityForResult(new Intent(ErrandActivity.this, AddresseeActivity.class)
                        .putExtra("type", "0"), 1996);
            }
        });
        errand_start_user_info.setOnClickListener(view -> {
            if (!ToolsUtils.isFastClick()) {
                startActivityForResult(new Intent(ErrandActivity.this, AddresseeActivity.class)
                        .putExtra("type", "0"), 1996);
            }
        });
        errand_end_address.setOnClickListener(view -> {
            if (!ToolsUtils.isFastClick()) {
                startActivityForResult(new Intent(ErrandActivity.this, AddresseeActivity.class)
                        .putExtra("type", "1"), 1997);
            }
        });
        errand_end_user_info.setOnClickListener(view -> {
            if (!ToolsUtils.isFastClick()) {
                startActivityForResult(new Intent(ErrandActivity.this, AddresseeActivity.class)
                        .putExtra("type", "1"), 1997);
            }
        });
    }

    /*
     * 物品信息
     * */
    private void requestGoodsInfo() {
        HttpParams params = new HttpParams();
        // The mode code is sent as notice_code.
        params.put("notice_code", LegworkModeCode);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                dialog.dismiss();
                try {
                    JsonGoodsInfo jsonGoodsInfo = gson.fromJson(result, JsonGoodsInfo.class);
                    // The goods types and value options from the response fill the two grids; if
                    // parsing fails, no dialog opens.
                    List<String> goods_info = jsonGoodsInfo.getData().getGoods_info();
                    List<String> legwork_insuredamount = jsonGoodsInfo.getData().getLegwork_insuredamount();
                    showGoodsInfoDialog(goods_info, legwork_insuredamount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "legwork/legworkinfoDetails", this);
    }

    /*
     * 司机列表信息
     * */
    private void requestLogworkHeartbeatSubmit(double lat, double lng) {
        HttpParams params = new HttpParams();
        // Sent on every marker draw and settled camera move; errors are ignored silently.
        params.put("lat", lat);
        params.put("lng", lng);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                try {
                    JsonLogworkHeartbeatSubmit jsonLogworkHeartbeatSubmit = gson.fromJson(result, JsonLogworkHeartbeatSubmit.class);
                    if (jsonLogworkHeartbeatSubmit.getCode() == 200) {
                        //设置默认的infowindow显示，而不需要再点击显示
                        locationMarker.showInfoWindow();
                        // With a count of 0, every driver marker is removed from the map and the
                        // time line is hidden.
                        if (jsonLogworkHeartbeatSubmit.getData().getCount() == 0) {
                            if (driverMarkers != null && driverMarkers.size() > 0) {
                                for (Marker marker : driverMarkers) {
                                    if (marker != null) {
                                        marker.remove();
                                    }
                                }
                            }
                            infowindowText.setText("附近暂无司机");
                            infowindowValue.setVisibility(View.GONE);
                        } else {
                            // The latest results are copied into the field list, drawn, and
                            // summarised. The arrival time comes from the first entry.
                            nearbyDriverslist.clear();
                            for (int i = 0; i < jsonLogworkHeartbeatSubmit.getData().getResult().size(); i++) {
                                nearbyDriverslist.add(jsonLogworkHeartbeatSubmit.getData().getResult().get(i));
                            }
                            drawDriver(nearbyDriverslist);
                            infowindowValue.setVisibility(View.VISIBLE);
                            infowindowText.setText("附近有" + jsonLogworkHeartbeatSubmit.getData().getCount() + "司机");
                            infowindowValue.setText("预计最快" + jsonLogworkHeartbeatSubmit.getData().getResult().get(0).getDuration() + "分钟到达");
                        }
                    } else {
                        toastMessage(jsonLogworkHeartbeatSubmit.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void _onError(String error) {
            }
        }.loadDataConsumerNoDeal(params, "nearby/logworkHeartbeatSubmit", this);
    }

    /*
     *附近司机标记
     * */
    private void drawDriver(List<JsonLogworkHeartbeatSubmit.DataBean.ResultBean> nearbyDriverslist) {
        // Removes the earlier driver markers from the map before drawing the new set.
        if (driverMarkers.size() > 0) {
            for (Marker marker : driverMarkers) {
                marker.remove();
            }
        }
        for (int i = 0; i < nearbyDriverslist.size(); i++) {
            // Coordinates are parsed from strings; a bad value throws into the catch of the
            // calling response handler.
            Double lat = Double.valueOf(nearbyDriverslist.get(i).getLat());
            Double lng = Double.valueOf(nearbyDriverslist.get(i).getLng());
            LatLng latLng = new LatLng(lat, lng);
            driverMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.driver_iamge_marker))));
            driverMarkers.add(driverMarker);
        }
    }

    /**
     * Both callbacks return the same view for every marker, driver markers included.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return infoWindow;
    }

    /*
     * 创建跑腿订单
     * */
    private void requestCreateOrder() {
        dialog.show();
        HttpParams params = new HttpParams();
        // The order is built from fields set by the mode response, the address results, the
        // dialogs and the last estimate.
        params.put("legwork_mode_code", LegworkModeCode);
        params.put("start_name", errand_start_address.getText().toString());
        params.put("start_coordinate", lonStart + "," + latStart);
        params.put("end_name", errand_end_address.getText().toString());
        params.put("end_coordinate", lngEnd + "," + latEnd);
        params.put("receive_consumer_name", end_user_name);
        params.put("receive_consumer_phone", end_userPhone);
        params.put("send_consumer_name", start_user_name);
        params.put("send_consumer_phone", start_userPhone);
        // Same under-5 kg reset as in the estimate request, so the weight sent matches the goods
        // text.
        if (goods_info_value.getText().toString().contains("小于5公斤")) {
            goods_weight = "1";
        }
        params.put("weight", goods_weight);
        params.put("real_price", good_real_money);
        params.put("category", goods_type);
        // total_money comes from the last estimate and stays null if none succeeded.
        params.put("amount", total_money);
        params.put("receive_consumer_sex", end_sex_type);
        params.put("send_consumer_sex", start_sex_type);
        params.put("legwork_order_type", "1");
        params.put("remarks", goods_remarks_value.getText().toString());
        // Sends the picker's joined label text as the receive time.
        params.put("receive_time_stamp", goods_time_value.getText().toString());
        if (ToolsUtils.isNullString(goods_tip_value.getText().toString())) {
            params.put("bonus", 0 + "");
        } else {
            params.put("bonus", "不加".equals(goods_tip_value.getText().toString()) ? "0"
                    : "05元".equals(goods_tip_value.getText().toString()) ? "5"
                    : "10元".equals(goods_tip_value.getText().toString()) ? "10"
                    : "15元".equals(goods_tip_value.getText().toString()) ? "15"
                    : "20元".equals(goods_tip_value.getText().toString()) ? "20"
                    : "30元".equals(goods_tip_value.getText().toString()) ? "30"
                    : null);
        }
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                dialog.dismiss();
                try {
                    JsonSubOrderInfo jsonSubOrderInfo = gson.fromJson(result, JsonSubOrderInfo.class);
                    // On success, the coordinates, order code, bill number and amount are saved to
                    // preferences; the saved start point is read back by onCreate when no start is
                    // passed in.
                    if (jsonSubOrderInfo.getCode() == 200) {
                        SPUtils.saveString(ErrandActivity.this, "errandEndLat", jsonSubOrderInfo.getData().getEnd_coordinate_lat());
                        SPUtils.saveString(ErrandActivity.this, "errandEndLng", jsonSubOrderInfo.getData().getEnd_coordinate_lng());
                        SPUtils.saveString(ErrandActivity.this, "errandStartLat", jsonSubOrderInfo.getData().getStart_coordinate_lat());
                        SPUtils.saveString(ErrandActivity.this, "errandStartLng", jsonSubOrderInfo.getData().getStart_coordinate_lng());
                        SPUtils.saveString(ErrandActivity.this, "legwork_order_code", jsonSubOrderInfo.getData().getLegwork_order_code());
                        SPUtils.saveString(ErrandActivity.this, "billno", jsonSubOrderInfo.getData().getBillno());
                        SPUtils.saveString(ErrandActivity.this, "finish_amount", jsonSubOrderInfo.getData().getAmount());
                        // Moves on to the payment screen and closes this one.
                        Intent intent = new Intent(ErrandActivity.this, ErrandOrderPayActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        toastMessage(jsonSubOrderInfo.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String error) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "Legwork_order/consumerNewOrder", this);
    }

}
