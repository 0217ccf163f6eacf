/*
 * Shows the details of one trip order and lets the rider rate the driver. onCreate binds the
 * views, prepares the AMap instance and calls init. init loads either a normal or a group order,
 * and the response fills tripDetailsBean. That bean then drives everything else: start and end
 * markers, service-area outlines, which of three bottom layouts is visible, driver info and fare,
 * the fee breakdown dialog and the rating dialog. The rating flow shares state across methods.
 * labelListsBean, labelList, star and the views captured from the latest Appraise dialog are read
 * later by the submit request, so Appraise must open before loadOrderAssessSubmit runs.
 */
package com.bralavio.consumer_android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.amap.api.maps.model.PolylineOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter1;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter2;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter3;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter4;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter5;
import com.bralavio.consumer_android.adapter.LabelAdapter;
import com.bralavio.consumer_android.amap.MapUtils;
import com.bralavio.consumer_android.amap.MapUtilsInter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.AssessDetailsBean;
import com.bralavio.consumer_android.bean.CancelOrderMsgBean;
import com.bralavio.consumer_android.bean.CityDetailBean;
import com.bralavio.consumer_android.bean.EvaluateSubmitBean;
import com.bralavio.consumer_android.bean.LabelListsBean;
import com.bralavio.consumer_android.bean.TripDetailsBean;
import com.bralavio.consumer_android.dialog.showBottomDialog;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

//行程详情页面
public class TripRecordDetailsActivity extends BaseActivity {

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call; the
     * ids must match trip_record_details_layout.
     */
    @BindView(R.id.trip_details_back)
    ImageView tripDetailsBack;
    @BindView(R.id.trip_details_map)
    MapView tripDetailsMap;
    @BindView(R.id.trip_details_driver_head)
    CircleImageView tripDetailsDriverHead;
    @BindView(R.id.trip_details_driver_msg)
    TextView tripDetailsDriverMsg;
    @BindView(R.id.trip_details_driving_age)
    TextView tripDetailsDrivingAge;
    @BindView(R.id.trip_details_star_point)
    TextView tripDetailsStarPoint;
    @BindView(R.id.complete_driver_head)
    CircleImageView completeDriverHead;
    @BindView(R.id.complete_driver_msg)
    TextView completeDriverMsg;
    @BindView(R.id.complete_driving_age)
    TextView completeDrivingAge;
    @BindView(R.id.complete_star_point)
    TextView completeStarPoint;
    /**
     * Holds the cancel message for the layout that has a driver; loadCancelOrder fills it when
     * called with type "1".
     */
    @BindView(R.id.cancel_order_msg)
    TextView cancelOrderMsg;
    @BindView(R.id.yes_driver_call_driver)
    LinearLayout yesDriverCallDriver;
    @BindView(R.id.yes_driver_call_service)
    LinearLayout yesDriverCallService;
    @BindView(R.id.complete_call_driver)
    LinearLayout completeCallDriver;
    @BindView(R.id.complete_call_service)
    LinearLayout completeCallService;
    /**
     * Holds the cancel message for the layout without a driver; loadCancelOrder fills it when
     * called with type "2".
     */
    @BindView(R.id.wei_cancel_order_msg)
    TextView weiCancelOrderMsg;
    /**
     * Bottom layouts that isShowDownLayout toggles by order status; for statuses "5" and "14" none
     * of them is changed and they keep their layout-file visibility.
     */
    @BindView(R.id.no_driver_cancel_layout)
    LinearLayout noDriverCancelLayout;
    @BindView(R.id.yes_driver_cancel_layout)
    LinearLayout yesDriverCancelLayout;
    @BindView(R.id.complete_layout)
    LinearLayout completeLayout;
    /**
     * setLayoutData either puts the fare amount here or replaces it with the triple-payment text,
     * and hides gong and yuan in that case.
     */
    @BindView(R.id.trip_money_num_tv)
    TextView tripMoneyNumTv;
    @BindView(R.id.gong)
    TextView gong;
    @BindView(R.id.yuan)
    TextView yuan;
    @BindView(R.id.look_detailed)
    LinearLayout lookDetailed;
    @BindView(R.id.yes_driver_comment)
    LinearLayout yesDriverComment;
    @BindView(R.id.complete_comment)
    LinearLayout completeComment;

    /**
     * Taken from tripDetailsMap in onCreate; initMap and the marker and outline methods draw on
     * it, so they only work after onCreate.
     */
    private AMap aMap;

    /**
     * Used as the location source and style provider in initMap and released in onDestroy.
     */
    private MapUtilsInter mapUtils = new MapUtils(this, aMap);

    private String TAG = "行程详情";

    /**
     * Root view of whichever bottom dialog was inflated last; every dialog method overwrites it.
     */
    private View view;

    /**
     * Parsed response of the order detail request, set by both detail loaders; the click handlers,
     * layout switching, fee dialog and label request all read from it.
     */
    private TripDetailsBean tripDetailsBean;

    /**
     * Taken from the "order_code" intent extra and sent with every order-related request.
     */
    private String orderCode;
    /**
     * driverPhone is filled in isShowDownLayout from the driver object and read when the
     * call-driver dialog is built and dialed; the layout choice uses the server status, not the
     * status extra.
     */
    private String status, driverPhone;

    /**
     * Loading indicator that is shown only while the order detail request is running.
     */
    private LoadingDialog dialog;

    /**
     * Last city geofence response; its two coordinate arrays are copied into freeBeans and
     * farBeans.
     */
    private CityDetailBean cityDetailBean;

    /**
     * Vertices of the two fenced areas, appended on each loadCityDetail response and then turned
     * into LatLng lists for the outlines.
     */
    private List<CityDetailBean.DataBean.FreeAreaCoordinateArrayBean> freeBeans = new ArrayList<>();
    private List<CityDetailBean.DataBean.FarAreaCoordinateArrayBean> farBeans = new ArrayList<>();
    /**
     * LatLng paths for the two outlines, each closed by repeating its first vertex.
     */
    List<LatLng> latLngsIn = new ArrayList<>();
    List<LatLng> latLngsOut = new ArrayList<>();

    /**
     * Trip endpoints parsed from the coordinate strings in the detail response; endLat and endLng
     * are only set when an end coordinate exists.
     */
    private Double startLat, startLng, endLat, endLng;

    /**
     * Shared helper that opens the customer-service bottom dialog for both service buttons.
     */
    private showBottomDialog showService = new showBottomDialog();

    /**
     * Every marker added by drawMarkerStart and drawMarkerEnd; initMap builds the camera bounds
     * from this list.
     */
    private List<Marker> markers = new ArrayList<Marker>();

    /**
     * Label catalog for the city. The select flags on its items record which labels the rider has
     * toggled in the rating dialog.
     */
    private LabelListsBean labelListsBean;

    /**
     * Per-star copies of the label groups (_$1 through _$5) that are handed to the matching
     * EvaluationLabelAdapter; each is cleared and refilled when its star level is chosen.
     */
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$1Bean> list1 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$2Bean> list2 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$3Bean> list3 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$4Bean> list4 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$5Bean> list5 = new ArrayList<>();
    private boolean isClick = true;
    /**
     * Label codes currently selected in the rating dialog; serialized to JSON on submit and
     * emptied on every rating change.
     */
    private List<String> labelList = new ArrayList<>();

    /**
     * Rating to submit, kept in step with the rating bar by its listener; submission is refused
     * while it is 0.
     */
    private float star;
    /**
     * Views taken from the latest Appraise dialog, so callbacks outside that method can hide them,
     * e.g. after a successful submit.
     */
    private LinearLayout inputEvaluateLayout;
    private TextView remarksContent;

    /**
     * Existing assessment for the order: the star point as a string and a copy of its
     * synchronization labels, used for the read-only rating dialog.
     */
    private AssessDetailsBean assessDetailsBean;
    private String beanStartPoint;
    private List<AssessDetailsBean.DataBean.SynchronizationBean> synList = new ArrayList<>();

    /**
     * Captured from the latest Appraise dialog so the submit response can lock the rating bar and
     * hide the submit button.
     */
    private RatingBar ratingBar;
    private TextView submitEvaluate;
    private ImageView zheDang;

    /**
     * Order matters here: the layout is set and views are bound first, then the MapView is created
     * and its AMap obtained, and only then does init start the requests whose callbacks draw on
     * aMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_record_details_layout);
        ButterKnife.bind(this);

        // LoadingDialog.getInstance supplies the loader that the order detail loaders show and
        // dismiss.
        dialog = LoadingDialog.getInstance(this);

        orderCode = getIntent().getStringExtra("order_code");
        status = getIntent().getStringExtra("status");

        // MapView must receive onCreate before getMap is called; the saved state lets it restore
        // itself.
        tripDetailsMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = tripDetailsMap.getMap();
        }

        // Starts the asynchronous detail request; everything else on screen waits for its
        // response.
        init();
    }

    /**
     * Picks the group-order endpoint when the "group_mode" extra is non-empty as judged by
     * RxTool.isNullString, otherwise the normal order endpoint; both fill tripDetailsBean the same
     * way.
     */
    private void init() {

        if (!ToolsUtils.isNullString(getIntent().getStringExtra("group_mode"))) {
            loadGroupOrderDetail();
        } else {
            loadOrderDetail();
        }

    }

    /**
     * Dispatches every bound click. Both call-driver buttons open the same driver dialog, and both
     * service buttons open the same service dialog. The two comment buttons share one rule:
     * appraise_status "1" loads the saved assessment for read-only display, while null or any
     * other value loads the label catalog to write a new one.
     */
    @OnClick({R.id.trip_details_back, R.id.yes_driver_call_driver, R.id.yes_driver_call_service, R.id.complete_call_driver,
            R.id.complete_call_service, R.id.look_detailed, R.id.complete_comment, R.id.yes_driver_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.trip_details_back:
                finish();
                break;
            case R.id.yes_driver_call_driver:
                DriverBottomDialog(this);
                break;
            case R.id.yes_driver_call_service:
                showService.BottomDialog(this);
                break;
            case R.id.complete_call_driver:
                DriverBottomDialog(this);
                break;
            case R.id.complete_call_service:
                showService.BottomDialog(this);
                break;
            case R.id.look_detailed:
                OrderDetailed(this);
                break;
            case R.id.complete_comment:

                // Only proceeds when ToolsUtils.isFastClick() returns false; the yes_driver_comment
                // branch below has no such guard.
                if (!ToolsUtils.isFastClick()) {
                    // A null appraise_status is treated like "not yet rated" and leads to
                    // loadLabelLists, the same as any value other than "1".
                    if (tripDetailsBean.getData().getAppraise_status() != null) {
                        if ("1".equals(tripDetailsBean.getData().getAppraise_status())) {
                            loadOrderAssessDetails();
                        } else {
                            loadLabelLists();
                        }

                    } else {
                        loadLabelLists();
                    }

                }
                break;
            case R.id.yes_driver_comment:
                if (tripDetailsBean.getData().getAppraise_status() != null) {
                    if ("1".equals(tripDetailsBean.getData().getAppraise_status())) {
                        loadOrderAssessDetails();
                    } else {
                        loadLabelLists();
                    }

                } else {
                    loadLabelLists();
                }
                break;

        }
    }

    //订单明细
    private void loadOrderDetail() {
        dialog.show();

        HttpParams httpParams = new HttpParams();
        httpParams.put("order_code", orderCode);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {

                try {
                    Gson gson = new Gson();
                    tripDetailsBean = gson.fromJson(response, TripDetailsBean.class);
                    if (tripDetailsBean.getCode() == 200) {

                        // The coordinates arrive as strings and Double.valueOf parses them. A
                        // non-numeric value throws, and the catch block below then skips the map
                        // and the layout update.
                        startLat = Double.valueOf(tripDetailsBean.getData().getStart_coordinate().getLat());
                        startLng = Double.valueOf(tripDetailsBean.getData().getStart_coordinate().getLng());

                        // The end coordinate is optional. Without it, 0,0 is passed, and initMap
                        // reads an end latitude of 0 as "no end marker". Example: end_coordinate
                        // null leads to initMap(lat, lng, 0, 0), so the camera frames only the
                        // start marker.
                        if (tripDetailsBean.getData().getEnd_coordinate() != null) {
                            endLat = Double.valueOf(tripDetailsBean.getData().getEnd_coordinate().getLat());
                            endLng = Double.valueOf(tripDetailsBean.getData().getEnd_coordinate().getLng());

                            initMap(startLat, startLng, endLat, endLng);
                        } else {
                            initMap(startLat, startLng, 0d, 0d);
                        }

                        // Runs after initMap and only on success, because it reads the status and
                        // driver fields of the same tripDetailsBean.
                        isShowDownLayout();

                    } else if (tripDetailsBean.getCode() == 102) {
                        toastMessage("" + tripDetailsBean.getMsg());
                    }

                } catch (Exception e) {
                    Log.e(TAG, "订单详情_onResponse: ", e);
                }

                // Sits outside the try block so the loader closes even when parsing throws.
                dialog.dismiss();

            }

            @Override
            protected void _onError(String result) {
                dialog.dismiss();
                Log.e(TAG, "订单详情_onError: " + result);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/getOrderDetails", TripRecordDetailsActivity.this);

    }

    //拼车详情
    private void loadGroupOrderDetail() {
        dialog.show();

        HttpParams httpParams = new HttpParams();
        httpParams.put("order_code", orderCode);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {

                try {
                    Gson gson = new Gson();
                    tripDetailsBean = gson.fromJson(response, TripDetailsBean.class);
                    if (tripDetailsBean.getCode() == 200) {

                        startLat = Double.valueOf(tripDetailsBean.getData().getStart_coordinate().getLat());
                        startLng = Double.valueOf(tripDetailsBean.getData().getStart_coordinate().getLng());

                        if (tripDetailsBean.getData().getEnd_coordinate() != null) {
                            endLat = Double.valueOf(tripDetailsBean.getData().getEnd_coordinate().getLat());
                            endLng = Double.valueOf(tripDetailsBean.getData().getEnd_coordinate().getLng());

                            initMap(startLat, startLng, endLat, endLng);
                        } else {
                            initMap(startLat, startLng, 0d, 0d);
                        }

                        isShowDownLayout();

                    }

                } catch (Exception e) {
                    Log.e(TAG, "拼车订单详情_onResponse: ", e);
                }

                // Dismissed outside the try block so a parse failure never leaves the loader
                // showing.
                dialog.dismiss();

            }

            @Override
            protected void _onError(String result) {
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(httpParams, "order/getOrderGroupDetails", TripRecordDetailsActivity.this);

    }


    //订单评价
    private void loadOrderAssessSubmit(float levelNumber, String remarks) {

        Gson gson = new Gson();
        // Gson turns the list of codes into a JSON array text; an empty selection becomes an empty
        // array.
        String labelCodeArray = gson.toJson(labelList);
        HttpParams httpParams = new HttpParams();
        httpParams.put("label_code_array", labelCodeArray);
        httpParams.put("order_code", orderCode);
        httpParams.put("star_point", levelNumber);
        httpParams.put("remarks", remarks);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {

                try {
                    EvaluateSubmitBean evaluateSubmitBean = new Gson().fromJson(response, EvaluateSubmitBean.class);
                    if (evaluateSubmitBean.getCode() == 200) {
                        // These fields come from the dialog that Appraise opened most recently;
                        // the dialog stays open, now read-only.
                        submitEvaluate.setVisibility(View.GONE);
                        ratingBar.setIsIndicator(true);
                        toastMessage("评价成功");
                        remarksContent.setVisibility(View.GONE);
                    } else if (evaluateSubmitBean.getCode() == 102) {
                        toastMessage("" + evaluateSubmitBean.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String result) {
                Log.e(TAG, "评价接口_onError: " + result);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/addOrderAssessSubmit", TripRecordDetailsActivity.this);

    }


    //订单评价接口详情
    private void loadOrderAssessDetails() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("order_code", orderCode);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                Gson gson = new Gson();
                Log.e(TAG, "评价详情接口_onResponse: " + response);
                try {
                    assessDetailsBean = gson.fromJson(response, AssessDetailsBean.class);
                    if (assessDetailsBean.getCode() == 200) {
                        // Kept as a string because Appraise parses it with Float.valueOf and
                        // matches it against "0" to "5" for the caption; "4" gives a 4.0 rating
                        // and the "4" caption.
                        beanStartPoint = assessDetailsBean.getData().getStar_point();

                        // Cleared before copying so reopening the dialog shows no duplicates; a
                        // null synchronization list leaves it empty.
                        synList.clear();
                        if (assessDetailsBean.getData().getSynchronization() != null) {
                            for (int i = 0; i < assessDetailsBean.getData().getSynchronization().size(); i++) {
                                synList.add(assessDetailsBean.getData().getSynchronization().get(i));
                            }
                        }

                        Appraise(TripRecordDetailsActivity.this, false, beanStartPoint, "yes");
                    } else if (assessDetailsBean.getCode() == 102) {
                        toastMessage("" + assessDetailsBean.getMsg());
                    }
                } catch (Exception e) {

                }

            }

            @Override
            protected void _onError(String result) {
                Log.e(TAG, "评价详情接口_onError: " + result);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/getOrderAssessDetails", TripRecordDetailsActivity.this);

    }


    //评价标签
    private void loadLabelLists() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("city_code", "" + tripDetailsBean.getData().getCity().getCity_code());

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {

                try {
                    Gson gson = new Gson();
                    Log.e(TAG, "评价标签_onResponse: " + response);
                    labelListsBean = gson.fromJson(response, LabelListsBean.class);
                    if (labelListsBean.getCode() == 200) {
                        // Editable mode relies on labelListsBean being set first, because the
                        // rating listener reads the label groups from it.
                        Appraise(TripRecordDetailsActivity.this, true, "0", "");
                    } else if (labelListsBean.getCode() == 102) {
                        toastMessage("" + labelListsBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "评价标签_onResponse: ", e);
                }

            }

            @Override
            protected void _onError(String result) {
                Log.e(TAG, "评价标签_onError: " + result);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/labelLists", TripRecordDetailsActivity.this);

    }


    /**
     * Chooses the bottom layout from the status value. Status "10" without a driver code shows the
     * no-driver layout and cancel message type "2"; with a driver it shows the driver layout,
     * driver info and message type "1". Status "9" shows the completed layout with fare. "1" and
     * "18" show the no-driver layout without a message. "5" only toasts, "14" changes nothing, and
     * any other value shows the driver layout with driver info.
     */
    private void isShowDownLayout() {

        //根据订单状态切换底部布局
        if ("10".equals(tripDetailsBean.getData().getStatus().getVal())) {
            if (ToolsUtils.isNullString(tripDetailsBean.getData().getDriver_code())) {
                // Type "2" routes the cancel message into weiCancelOrderMsg, which sits in the
                // no-driver layout made visible here.
                loadCancelOrder("2");
                noDriverCancelLayout.setVisibility(View.VISIBLE);
                yesDriverCancelLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.GONE);
            } else {
                noDriverCancelLayout.setVisibility(View.GONE);
                yesDriverCancelLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);
                loadCancelOrder("1");
                setCancelLayout();
                // Saved for the call-driver dialog; this branch and the completed and default
                // branches are the only places that set it.
                driverPhone = tripDetailsBean.getData().getDriver().getPhone();
            }
        } else if ("9".equals(tripDetailsBean.getData().getStatus().getVal())) {
            noDriverCancelLayout.setVisibility(View.GONE);
            yesDriverCancelLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.VISIBLE);
            driverPhone = tripDetailsBean.getData().getDriver().getPhone();
            setLayoutData();
        } else if ("5".equals(tripDetailsBean.getData().getStatus().getVal())) {
            toastMessage("订单正在服务中...");

        } else if ("14".equals(tripDetailsBean.getData().getStatus().getVal())) {

        } else if ("1".equals(tripDetailsBean.getData().getStatus().getVal())) {
            noDriverCancelLayout.setVisibility(View.VISIBLE);
            yesDriverCancelLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        } else if ("18".equals(tripDetailsBean.getData().getStatus().getVal())) {
            noDriverCancelLayout.setVisibility(View.VISIBLE);
            yesDriverCancelLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
        } else {
            noDriverCancelLayout.setVisibility(View.GONE);
            yesDriverCancelLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.GONE);
            setCancelLayout();
            driverPhone = tripDetailsBean.getData().getDriver().getPhone();
        }

    }

    /**
     * Requests the cancellation message for the order. The type only chooses which TextView gets
     * the text: "1" fills cancelOrderMsg and "2" fills weiCancelOrderMsg. Unlike the other
     * requests here, every non-200 code is toasted with the server message.
     */
    private void loadCancelOrder(final String type) {

        HttpParams httpParams = new HttpParams();
        httpParams.put("order_code", orderCode);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {

                Gson gson = new Gson();

                try {
                    CancelOrderMsgBean cancelOrderMsgBean = gson.fromJson(response, CancelOrderMsgBean.class);
                    if (cancelOrderMsgBean.getCode() == 200) {
                        if ("1".equals(type)) {
                            cancelOrderMsg.setText("" + cancelOrderMsgBean.getData().getMessage());
                        }
                        if ("2".equals(type)) {
                            weiCancelOrderMsg.setText("" + cancelOrderMsgBean.getData().getMessage());
                        }
                    } else {
                        toastMessage("" + cancelOrderMsgBean.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String result) {
                Log.e(TAG, "取消订单信息 接口_onError: " + result);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/getOrderCancelDetails", TripRecordDetailsActivity.this);

    }


    /**
     * Fills the completed layout with driver name and code, driving years and star point. When
     * is_triple is "1" it shows the triple-payment text at size 14 and hides gong and yuan;
     * otherwise it shows finish_amount with both labels visible.
     */
    private void setLayoutData() {

        completeDriverMsg.setText(tripDetailsBean.getData().getDriver().getName() + "·编号: " + tripDetailsBean.getData().getDriver().getDriver_code());
        completeDrivingAge.setText("驾龄" + tripDetailsBean.getData().getDriver().getDriver_time() + "年");
        completeStarPoint.setText("" + tripDetailsBean.getData().getDriver().getStar_point());
        if ("1".equals(tripDetailsBean.getData().getIs_triple())) {
            tripMoneyNumTv.setText("当前订单为3倍支付免单");
            tripMoneyNumTv.setTextSize(14);
            gong.setVisibility(View.GONE);
            yuan.setVisibility(View.GONE);
        } else {
            tripMoneyNumTv.setText("" + tripDetailsBean.getData().getFinish_amount());
            gong.setVisibility(View.VISIBLE);
            yuan.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Writes the same driver name, code, driving years and star point into the layout used while a
     * driver is assigned; the driver object must be present.
     */
    private void setCancelLayout() {

        tripDetailsDriverMsg.setText(tripDetailsBean.getData().getDriver().getName() + "·编号: " + tripDetailsBean.getData().getDriver().getDriver_code());
        tripDetailsDrivingAge.setText("驾龄" + tripDetailsBean.getData().getDriver().getDriver_time() + "年");
        tripDetailsStarPoint.setText("" + tripDetailsBean.getData().getDriver().getStar_point());

    }


    /**
     * Enables location through mapUtils and moves the camera to the location stored in SPUtils at
     * zoom 16. It then starts the fence request, adds the trip markers, animates the camera to fit
     * them, and finally turns off the location dot.
     */
    private void initMap(Double startLat, Double startLng, Double endLat, Double endLng) {

        aMap.setMyLocationStyle(mapUtils.getMyLocationStyle());//设置定位的样式
        aMap.setLocationSource(mapUtils);//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // The stored "Latitude" and "Longitude" strings are parsed with Double.valueOf when both
        // are present; this camera position is replaced almost at once by the bounds animation below.
        String storedLat = SPUtils.getString(BaseApplication.getAppContext(), "Latitude", "");
        String storedLng = SPUtils.getString(BaseApplication.getAppContext(), "Longitude", "");
        if (!TextUtils.isEmpty(storedLat) && !TextUtils.isEmpty(storedLng)) {
            LatLng location = new LatLng(Double.valueOf(storedLat), Double.valueOf(storedLng));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
        }

        // Asynchronous: the fence outlines appear later, when the city response arrives,
        // independent of the markers drawn next.
        loadCityDetail();

        drawMarkerStart(startLat, startLng);
        // An end latitude of 0 means the caller had no end coordinate, so only the start marker is
        // drawn.
        if (endLat == 0) {

        } else {
            drawMarkerEnd(endLat, endLng);
        }

        // Bounds cover every marker in the list; with only the start marker the bounds collapse to
        // one point and the camera centers on it.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < markers.size(); i++) {
            builder.include(markers.get(i).getPosition());
        }
        LatLngBounds bounds = builder.build();
        // The 300 is padding in pixels between the bounds and the map edges.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));

        // Applied after framing, so the map keeps showing only the trip markers and outlines and
        // not the rider's own position.
        aMap.setMyLocationStyle(mapUtils.getMyLocationStyle().showMyLocation(false));

    }


    /**
     * Fetches the city geofence data. On code 200 it appends both coordinate arrays to the field
     * lists and draws the inner and outer outlines. An empty array makes the get(0) closing step
     * in the drawing methods throw; the catch block here absorbs that, and that outline is not
     * drawn.
     */
    private void loadCityDetail() {

        HttpParams httpParams = new HttpParams();
        httpParams.put("port", "consumer");
        httpParams.put("city_code", "");

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {


                Log.e(TAG, "获取地理围栏_onResponse: " + response);
                try {
                    Gson gson = new Gson();
                    cityDetailBean = gson.fromJson(response, CityDetailBean.class);
                    if (cityDetailBean.getCode() == 200) {
                        // Appends to freeBeans and farBeans rather than replacing them, so the
                        // outline paths are built from whatever these lists hold.
                        for (int i = 0; i < cityDetailBean.getData().getFree_area_coordinate_array().size(); i++) {
                            freeBeans.add(cityDetailBean.getData().getFree_area_coordinate_array().get(i));
                        }

                        for (int i = 0; i < cityDetailBean.getData().getFar_area_coordinate_array().size(); i++) {
                            farBeans.add(cityDetailBean.getData().getFar_area_coordinate_array().get(i));
                        }

                        inCityDetail();

                        outCityDetail();

                    } else if (cityDetailBean.getCode() == 102) {
                        toastMessage("" + cityDetailBean.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void _onError(String result) {
                Log.e(TAG, "获取地理围栏_onError: " + result);
            }
        }.loadDataNormal(httpParams, "city/getCityDetails", TripRecordDetailsActivity.this);

    }


    /**
     * Adds a draggable start marker with the start_marker bitmap and records it so initMap can
     * include it in the camera bounds.
     */
    private void drawMarkerStart(double lat, double lng) {

        LatLng latLng = new LatLng(lat, lng);
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.start_marker))));
        markers.add(marker);

    }

    /**
     * Same as drawMarkerStart with the end_marker bitmap; it is only called when an end coordinate
     * exists.
     */
    private void drawMarkerEnd(double lat, double lng) {

        LatLng latLng = new LatLng(lat, lng);
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.end_marker))));
        markers.add(marker);
    }


    /**
     * Builds the outline of the free area from freeBeans and draws it 5 wide in the
     * background_008000 color. Example: four vertices become a five-point polyline that returns to
     * the first vertex.
     */
    private void inCityDetail() {

        for (int i = 0; i < freeBeans.size(); i++) {
            latLngsIn.add(new LatLng(freeBeans.get(i).getLat(), freeBeans.get(i).getLng()));
        }

        // Repeating the first vertex closes the shape, because a polyline, unlike a polygon, does
        // not join its ends.
        latLngsIn.add(new LatLng(freeBeans.get(0).getLat(), freeBeans.get(0).getLng()));

        aMap.addPolyline(new PolylineOptions().addAll(latLngsIn).width(5).color(getResources().getColor(R.color.background_008000)));

    }


    /**
     * Same construction as inCityDetail for the far-area vertices, drawn in the background_FF33FF
     * color.
     */
    private void outCityDetail() {

        for (int i = 0; i < farBeans.size(); i++) {
            latLngsOut.add(new LatLng(farBeans.get(i).getLat(), farBeans.get(i).getLng()));
        }

        // Closes the far-area outline by returning to its first vertex.
        latLngsOut.add(new LatLng(farBeans.get(0).getLat(), farBeans.get(0).getLng()));
        aMap.addPolyline(new PolylineOptions().addAll(latLngsOut).width(5).color(getResources().getColor(R.color.background_FF33FF)));

    }


    /**
     * Releases the map view and then the location helper, which was set as the map's location
     * source in initMap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tripDetailsMap.onDestroy();// 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        //销毁定位
        mapUtils.destroy();

    }

    /**
     * MapView does not follow the activity lifecycle itself, so resume, pause and save-state are
     * forwarded to it here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tripDetailsMap.onResume();// 在activity执行onResume时执行mMapView.onResume()，重新绘制加载地图
    }

    @Override
    protected void onPause() {
        super.onPause();
        tripDetailsMap.onPause();// 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        tripDetailsMap.onSaveInstanceState(outState);

    }


    /**
     * Opens a full-width bottom dialog that shows driverPhone. Tapping the number dismisses the
     * dialog and opens the dialer with it; cancel only dismisses.
     */
    private void DriverBottomDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.driver_dialog, null);
        dialog.setContentView(view);

        // The window is configured after setContentView, and the dialog is shown before its views
        // are looked up and wired.
        Window window = dialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 宽度铺满屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView driverPhoneTv = (TextView) dialog.findViewById(R.id.driver_phone_tv);
        driverPhoneTv.setText("呼叫 " + driverPhone);
        dialog.findViewById(R.id.driver_phone_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // ACTION_DIAL only opens the dialer prefilled with the number; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + driverPhone);
                intent.setData(data);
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


    /**
     * Shows the fee breakdown in a bottom dialog. The total follows the same triple-payment rule
     * as setLayoutData, and each component comes from order_synchronization and the payment
     * channel alias.
     */
    private void OrderDetailed(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.order_detailed_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 宽度铺满屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView allMoney = dialog.findViewById(R.id.all_money_num);

        // With is_triple "1" the total is replaced by the triple-payment text at size 14;
        // otherwise finish_amount is shown.
        if ("1".equals(tripDetailsBean.getData().getIs_triple())) {
            allMoney.setText("当前订单为3倍支付免单");
            allMoney.setTextSize(14);
        } else {
            allMoney.setText("" + tripDetailsBean.getData().getFinish_amount());
        }

        // Each fee line is string-concatenated, so whatever value the bean holds is shown as text,
        // including "null" for a missing field.
        TextView qiBuNum = dialog.findViewById(R.id.qi_bu_num);
        qiBuNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getStarting_amount());
        TextView shiChangNum = dialog.findViewById(R.id.shi_chang_num);
        shiChangNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getDuration_amount());
        TextView juLiNum = dialog.findViewById(R.id.ju_li_num);
        juLiNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getDistance_amount());
        TextView dengDaiNum = dialog.findViewById(R.id.deng_dai_num);
        dengDaiNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getWait_amount());
        TextView chaoYuanNum = dialog.findViewById(R.id.chao_yuan_num);
        chaoYuanNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getFar_area_amount());
        TextView fuJiaFuWuNum = dialog.findViewById(R.id.fu_jia_fuwu_num);
        fuJiaFuWuNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getAdditional_services_amount());
        TextView dianFuNum = dialog.findViewById(R.id.dian_fu_num);
        dianFuNum.setText("" + tripDetailsBean.getData().getOrder_synchronization().getAdvance_payment_amount());
        TextView payFangShi = dialog.findViewById(R.id.pay_fang_shi);
        // Needs pay_channel to be present in the detail response, as with the
        // order_synchronization fields above.
        payFangShi.setText("" + tripDetailsBean.getData().getPay_channel().getAlias());

        dialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //评价布局
    private void Appraise(final Context context, boolean isEVisible, String levelNumber, String isDisable) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.appreise_layout_, null);
        dialog.setContentView(view);

        // Outside touches do not close this dialog; only its close button dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // 宽度铺满屏幕
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Stored in fields so loadOrderAssessSubmit can update this dialog after the response.
        submitEvaluate = dialog.findViewById(R.id.submit_evaluate);
        final TextView pingJiaText = dialog.findViewById(R.id.ping_jia_text);
        final RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        inputEvaluateLayout = dialog.findViewById(R.id.input_evaluate_layout);
        final EditText inputEvaluateEt = dialog.findViewById(R.id.input_evaluate_et);

        ratingBar = dialog.findViewById(R.id.evaluate_rb);
        // Read before setRating and before the listener is attached, so star holds the bar's
        // inflated rating; it only follows the bar once the user changes it.
        star = ratingBar.getRating();

        //设置已有的星级
        ratingBar.setRating(Float.valueOf(levelNumber));

        // The caption matches only the exact strings "0" to "5"; any other text, such as "4.0",
        // leaves the layout's default caption.
        if ("0".equals(levelNumber)) {
            pingJiaText.setText("请选择星级评价");
        } else if ("1".equals(levelNumber)) {
            pingJiaText.setText("非常不满意,各方面都很差");
        } else if ("2".equals(levelNumber)) {
            pingJiaText.setText("不满意,比较差");
        } else if ("3".equals(levelNumber)) {
            pingJiaText.setText("一般,还需改善");
        } else if ("4".equals(levelNumber)) {
            pingJiaText.setText("比较满意,仍需改善");
        } else if ("5".equals(levelNumber)) {
            pingJiaText.setText("非常满意,无可挑剔");
        }

        // Indicator mode makes the bar display-only, which is how the read-only mode stops
        // changes.
        if (isEVisible) {
            ratingBar.setIsIndicator(false);
            submitEvaluate.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setIsIndicator(true);
            submitEvaluate.setVisibility(View.GONE);
        }

        remarksContent = dialog.findViewById(R.id.remarks_content);

        // Read-only mode: the saved labels in synList go into a two-column grid through
        // LabelAdapter, the input button is hidden, and the remarks appear with a placeholder when
        // they are null.
        if ("yes".equals(isDisable)) {
            LabelAdapter labelAdapter = new LabelAdapter(R.layout.item_evaluation_label_layout, synList);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(labelAdapter);
            labelAdapter.notifyDataSetChanged();

            dialog.findViewById(R.id.evaluate_input).setVisibility(View.GONE);
            remarksContent.setVisibility(View.VISIBLE);
            if (assessDetailsBean.getData().getRemarks() == null) {
                remarksContent.setText("您未填写评价内容");
            } else {
                remarksContent.setText("您的评价: " + assessDetailsBean.getData().getRemarks());
            }

        } else {
            remarksContent.setVisibility(View.GONE);
            dialog.findViewById(R.id.evaluate_input).setVisibility(View.VISIBLE);
        }


        // Rounds half stars up and rebuilds the label grid for the new level. Example: a tap at
        // 3.5 sets star to 4.0 and calls setRating(4.0), which calls this listener again with 4.0.
        // Only whole ratings from 1 to 5 match a branch below; 0 leaves the previous grid in
        // place.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                star = rating;

                // 半星向上取整
                if (star == 0.5) {
                    star = 1.0f;
                    ratingBar.setRating(star);
                } else if (star == 1.5) {
                    star = 2.0f;
                    ratingBar.setRating(star);
                } else if (star == 2.5) {
                    star = 3.0f;
                    ratingBar.setRating(star);
                } else if (star == 3.5) {
                    star = 4.0f;
                    ratingBar.setRating(star);
                } else if (star == 4.5) {
                    star = 5.0f;
                    ratingBar.setRating(star);
                }


                // Emptied on every change so codes chosen under another star level are never
                // submitted with this one.
                labelList.clear();
                GridLayoutManager layoutManager;


                // Each star level uses its own label group from labelListsBean (_$1 for 1.0, and
                // so on to _$5) and its own adapter class; labelListsBean must have been loaded,
                // which only loadLabelLists guarantees.
                if (star == 1.0) {
                    list1.clear();
                    // The copy holds the same item objects as labelListsBean, so the select flags
                    // set in the click handler are what the adapter displays.
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$1().size(); i++) {
                        list1.add(labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(i));
                        labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(i).setSelect(false);
                    }

                    EvaluationLabelAdapter1 labelAdapter = new EvaluationLabelAdapter1(R.layout.item_evaluation_label_layout, list1);
                    layoutManager = new GridLayoutManager(TripRecordDetailsActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(labelAdapter);
                    labelAdapter.notifyDataSetChanged();

                    pingJiaText.setText("非常不满意,各方面都很差");

                    // A tap toggles one label: if its flag is set, its code is removed and the
                    // flag cleared; otherwise its code is added and the flag set. Then the adapter
                    // redraws from the flags.
                    labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).setSelect(true);
                            }

                            labelAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (star == 2.0) {
                    // Same rebuild for the 2-star group: fresh copy, new adapter in a two-column
                    // grid, and a toggle handler on _$2.
                    list2.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$2().size(); i++) {
                        list2.add(labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(i));
                        labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(i).setSelect(false);
                    }

                    EvaluationLabelAdapter2 labelAdapter = new EvaluationLabelAdapter2(R.layout.item_evaluation_label_layout, list2);
                    layoutManager = new GridLayoutManager(TripRecordDetailsActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(labelAdapter);
                    labelAdapter.notifyDataSetChanged();

                    labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Toggles the tapped 2-star label in labelList and its select flag
                            // together, so the list and the grid stay in agreement.
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).setSelect(true);
                            }

                            labelAdapter.notifyDataSetChanged();
                        }
                    });
                    pingJiaText.setText("不满意,比较差");
                } else if (star == 3.0) {
                    // Same rebuild for the 3-star group from _$3.
                    list3.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$3().size(); i++) {
                        list3.add(labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(i));
                        labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(i).setSelect(false);
                    }

                    EvaluationLabelAdapter3 labelAdapter = new EvaluationLabelAdapter3(R.layout.item_evaluation_label_layout, list3);
                    layoutManager = new GridLayoutManager(TripRecordDetailsActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(labelAdapter);
                    labelAdapter.notifyDataSetChanged();

                    pingJiaText.setText("一般,还需改善");

                    labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Toggles the tapped 3-star label code and flag.
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).setSelect(true);
                            }

                            labelAdapter.notifyDataSetChanged();
                        }
                    });

                } else if (star == 4.0) {
                    // Same rebuild for the 4-star group from _$4.
                    list4.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$4().size(); i++) {
                        list4.add(labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(i));
                        labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(i).setSelect(false);
                    }

                    EvaluationLabelAdapter4 labelAdapter = new EvaluationLabelAdapter4(R.layout.item_evaluation_label_layout, list4);
                    layoutManager = new GridLayoutManager(TripRecordDetailsActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(labelAdapter);
                    labelAdapter.notifyDataSetChanged();

                    pingJiaText.setText("比较满意,仍需改善");

                    labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Toggles the tapped 4-star label code and flag.
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).setSelect(true);
                            }

                            labelAdapter.notifyDataSetChanged();
                        }
                    });
                } else if (star == 5.0) {
                    // Same rebuild for the 5-star group from _$5.
                    list5.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$5().size(); i++) {
                        list5.add(labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(i));
                        labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(i).setSelect(false);
                    }

                    EvaluationLabelAdapter5 labelAdapter = new EvaluationLabelAdapter5(R.layout.item_evaluation_label_layout, list5);
                    layoutManager = new GridLayoutManager(TripRecordDetailsActivity.this, 2);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(labelAdapter);
                    labelAdapter.notifyDataSetChanged();

                    pingJiaText.setText("非常满意,无可挑剔");

                    labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Toggles the tapped 5-star label code and flag.
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).setSelect(true);
                            }

                            labelAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });


        // Hides the input panel and then, when ToolsUtils.isFastClick() allows it, submits star
        // and the typed remarks. A star of 0 only toasts, so an untouched bar is never sent.
        dialog.findViewById(R.id.submit_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEvaluateLayout.setVisibility(View.GONE);
                if (!ToolsUtils.isFastClick()) {
                    if (star != 0) {
                        loadOrderAssessSubmit(star, inputEvaluateEt.getText().toString());
                    } else {
                        toastMessage("请选择星级评价");
                    }
                }
            }
        });

        // Shows the remarks panel, focuses the EditText and raises the keyboard so typing can
        // start at once.
        dialog.findViewById(R.id.evaluate_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEvaluateLayout.setVisibility(View.VISIBLE);

                getFouce(inputEvaluateEt, (Activity) context);
                showInputMethod(inputEvaluateEt);
            }
        });

        // Closes the remarks panel and hides the keyboard; the typed text stays in the EditText
        // for submit.
        dialog.findViewById(R.id.complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEvaluateLayout.setVisibility(View.GONE);
                hideKeyboard(dialog.findViewById(R.id.complete_tv));
            }
        });

        // Dismisses the dialog, then hides the keyboard twice: once through hideKeyboard and once
        // directly, with flag 2, which is InputMethodManager.HIDE_NOT_ALWAYS.
        dialog.findViewById(R.id.evaluate_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                hideKeyboard(dialog.findViewById(R.id.evaluate_close_dialog));

                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                }

            }
        });
    }


    /**
     * Makes the EditText focusable, including in touch mode, and requests focus. It then sets the
     * passed activity's window, not the dialog's, to always show the soft keyboard.
     */
    private void getFouce(EditText editText, Activity activity) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        //键盘自动弹出
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
