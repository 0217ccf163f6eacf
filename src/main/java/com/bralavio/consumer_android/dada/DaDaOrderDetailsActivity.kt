/*
 * Shows one delivery order's status and details, fetched from the "dada/statusQuery" endpoint, and
 * draws pickup, drop-off and courier markers on a Tencent map, with buttons to cancel, call,
 * refresh, copy and complete. initData reads origin_id from the intent extras and calls
 * getOrderDetail after an 800 ms delay behind a wait dialog; the refresh button calls it again.
 * getOrderDetail fills the views, reveals the map once and passes coordinates to
 * drawStartAndEndMarker. That method keeps startPoint, endPoint and driverMarker between calls, so
 * later refreshes only move the courier marker and refit the camera. A CommonEvent of type
 * "dd_order_cancel_success" closes the screen, and the map view follows the activity's lifecycle
 * calls.
 */
package com.bralavio.consumer_android.dada

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_da_da_order_details.*

import org.greenrobot.eventbus.Subscribe

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 达达订单详情
 */
class DaDaOrderDetailsActivity : BaseNoTitleActivity() {
    /**
     * Sent as the "order_id" form field and handed on to the cancel screen; it stays null when the
     * intent has no extras, and then no request is made on start.
     */
    var origin_id :String ?= null
    /**
     * Assigned the first time the map layout is revealed and null before that, so courier drawing
     * wrapped in ?.let does nothing until then.
     */
    private var dd_details_aMap: TencentMap? = null
    /**
     * Created on the first courier position; later positions move this marker instead of adding
     * new ones.
     */
    private var driverMarker: Marker? = null
    /**
     * Set only from a non-empty transporterPhone; the call button does nothing while this is null
     * or empty.
     */
    private var ddDriverPhone: String? = null
    /**
     * Remembered so that courier-only calls still include both endpoints in the camera bounds.
     */
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null

    override fun getLayout(): Int {
        return R.layout.activity_da_da_order_details
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun initData() {
        intent.extras?.let {
            origin_id = it.getString("origin_id")
            // getOrderDetail dismisses this dialog in both its success and error branches.
            WaitDialog.show(this, "加载中...")
            Handler().postDelayed({
                getOrderDetail()
            },800)
        }
        // Runs whether or not extras exist, so the buttons work during the 800 ms wait.
        initClick()
    }

    /**
     * 初始化点击事件
     */
    private fun initClick() {
        //返回
        dd_order_details_back.setOnClickListener { finish() }
        //取消
        dd_order_details_cancel.setOnClickListener {
            MessageDialog.show(
                "提示",
                "接单1分钟以内取消不扣违约金；接单后1－15分钟内取消订单，运费退回。同时扣除2元作为给配送员的违约金；",
                "确定",
                "取消"
            ).setOkButtonClickListener { baseDialog, v ->
                val bundle = Bundle()
                bundle.putString("origin_id", origin_id)
                // This activity does not finish here; it closes only when the cancel screen posts
                // the success event.
                startActivity(DaDaOrderCancelActivity::class.java,bundle)
                false
            }
        }
        //拨打电话
        dd_call_details_driverBtn.setOnClickListener {
            // Without a phone from the last response there is nothing to dial, so the tap is
            // ignored.
            if (!ToolsUtils.isNullString(ddDriverPhone)) {
                showServicePhoneDialog(this, ddDriverPhone!!)
            }
        }
        //刷新状态
        dd_refresh_status.setOnClickListener {
            WaitDialog.show(this, "加载中...")
            // A refresh does not rebuild the map, because its layout is already visible; only the
            // courier marker and camera change.
            getOrderDetail()
        }
        //复制
        dd_order_code_copy.setOnClickListener {
            val cm: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the order code as currently shown, which is the orderId from the last
            // successful response.
            val mClipData = ClipData.newPlainText(
                "Label",
                dd_order_code_value.getText().toString()
            )
            cm.setPrimaryClip(mClipData)
            ToastUtils.showShort("复制成功")
        }
    }

    /**
     * 获取订单详情
     */
    private fun getOrderDetail() {
        // The first lambda handles the parsed response; the second runs on any failure, dismissing
        // the dialog and showing the error.
        rxLifeScope.launch({
            val body = RxHttp.postForm("dada/statusQuery")
                .add("order_id", origin_id)
                .toParser(DaDaOrderDetailsActivityGetOrderDetailInvokeSuspendInlinedToResponseClosure1x1())
                .await()
            WaitDialog.dismiss(this@DaDaOrderDetailsActivity)
            // "0", "4", "5", "8" and "10" get the 订单 prefix, and "1", "2", "3" and "100" get 骑士;
            // "9" shows the message alone. For example, statusCode "2" with statusMsg X gives
            // "骑士X" and hides the complete button. Any other code leaves the status text
            // unchanged.
            when (body.statusCode) {
                "0" ->{
                    dd_order_status.text = "订单${body.statusMsg}"
                }
                "1","2","3"->{
                    dd_order_status.text = "骑士${body.statusMsg}"
                    dd_order_complete_btn.visibility = View.GONE
                }
                "4","5","10"->{
                    dd_order_status.text = "订单${body.statusMsg}"
                    dd_order_complete_btn.visibility = View.GONE
                    dd_order_details_cancel.visibility = View.GONE
                }
                "8"->{
                    dd_order_status.text = "订单${body.statusMsg}"
                    dd_order_complete_btn.visibility = View.GONE
                }
                "9"->{
                    dd_order_status.text = body.statusMsg
                    dd_order_complete_btn.visibility = View.VISIBLE
                    // The listener is reattached on every refresh that returns "9"; the nested
                    // launch takes its success and error handlers as two closure objects bound to
                    // this activity.
                    dd_order_complete_btn.setOnClickListener {
                        showProgress()
                        rxLifeScope.launch(
                            DaDaOrderDetailsActivityGetOrderDetailClosure1x1x1(this@DaDaOrderDetailsActivity),
                            DaDaOrderDetailsActivityGetOrderDetailClosure1x1x2(this@DaDaOrderDetailsActivity)
                        )
                    }
                }
                "100"->{
                    dd_order_status.text = "骑士${body.statusMsg}"
                    dd_order_complete_btn.visibility = View.GONE
                }
                "1000"->{
                    ToastUtils.showShort("创单失败，重新下单")
                    // finish() does not stop this block: the views below are still filled before
                    // the activity closes.
                    finish()
                }
            }
            dd_errand_details_start_address.text = body.supplierAddress
            dd_errand_start_user_info.text = "${body.supplierName} ${body.supplierPhone}"
            dd_errand_details_end_address.text = body.receiver_address
            dd_errand_end_user_info.text = "${body.receiver_name} ${body.receiver_phone}"
            dd_order_goods_money.text = "${body.total_fee}元"
            dd_order_code_value.text = body.orderId
            dd_order_time_value.text = body.createTime
            // The layout's visibility acts as a first-time flag, so markers for the endpoints are
            // added only once. Only the two latitudes are checked before the longitudes are
            // parsed.
            if (dd_details_map != null && dd_map_layout.visibility!=View.VISIBLE) {
                //设置对应的地图位置信息,包括起点坐标和终点坐标
                dd_map_layout.visibility = View.VISIBLE
                dd_details_aMap = dd_details_map.map
                dd_details_aMap?.let {
                    it.uiSettings.isZoomControlsEnabled = false
                    if (!ToolsUtils.isNullString(body.supplier_lat) && !ToolsUtils.isNullString(body.receiver_lat)) {
                        drawStartAndEndMarker(
                            it,
                            LatLng(body.supplier_lat.toDouble(), body.supplier_lng.toDouble()),
                            LatLng(body.receiver_lat.toDouble(), body.receiver_lng.toDouble()),
                            null
                        )
                    }
                }
            }
            // Runs on every response that has courier coordinates; it has no effect if the map was
            // never set up.
            if (!ToolsUtils.isNullString(body.transporterLat) && !ToolsUtils.isNullString(body.transporterLng)){
                //显示配送员位置
                dd_details_aMap?.let {
                    drawStartAndEndMarker(it,null,null,
                        LatLng(body.transporterLat.toDouble(), body.transporterLng.toDouble()))
                }
            }
            // The distance is converted to a string before the check; "0.00米" is the fallback
            // text.
            if (!ToolsUtils.isNullString(body.distance.toString())) {
                dd_order_distance_value.text = getFriendlyLength(body.distance.toDouble())
            } else {
                dd_order_distance_value.text = "0.00米"
            }

            if (!ToolsUtils.isNullString(body.orderFinishCode)) {
                dd_order_goods.text = body.orderFinishCode
            } else {
                dd_order_goods.text = "暂无收货码"
            }

            // A later response without a phone hides the row but keeps the previously stored
            // number.
            if (!ToolsUtils.isNullString(body.transporterPhone)) {
                ddDriverPhone = body.transporterPhone
                dd_driver_rela.visibility = View.VISIBLE
                dd_driver_name.text = "${body.transporterName}"
            } else {
                dd_driver_rela.visibility = View.GONE
            }
        }, {
            WaitDialog.dismiss(this)
            show(it)
        })
    }


    /**
     *达达订单取消事件
     */
    @Subscribe
    fun ddOrderCancel(commonEvent: CommonEvent) {
        // Any other event type is ignored.
        when (commonEvent.type) {
            "dd_order_cancel_success" -> {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the cancel screen's event
        // reaches this activity while it sits behind it.
        registerEvent(this)
    }


    override fun onResume() {
        super.onResume()
        // The map view needs the activity's resume, pause and destroy calls forwarded to it.
        dd_details_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        dd_details_map.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this)
        dd_details_map.onDestroy()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    override fun onLowMemory() {
        super.onLowMemory()
    }


    /**
     * 绘制 起点、终点 和 骑士位置
     */
    private fun drawStartAndEndMarker(tMap: TencentMap?, startLatLon: LatLng?, endLatLon: LatLng?, driverLatLng:LatLng?) {
        // 起点和终点图标
        if (startLatLon != null) {
            // The !! throws if the map is null; the callers shown only pass the map from inside
            // ?.let.
            tMap!!.addMarker(
                MarkerOptions()
                    .position(startLatLon)
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(resources, R.mipmap.errand_qu)
                        )
                    )
            )
            startPoint = startLatLon
        }
        if (endLatLon != null) {
            tMap!!.addMarker(
                MarkerOptions()
                    .position(endLatLon)
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(resources, R.mipmap.errand_shou)
                        )
                    )
            )
            endPoint = endLatLon
        }

        if (driverLatLng!= null){
            //车辆位置
            if (driverMarker == null) {
                // Added only once; the else branch reuses it so repeated refreshes do not stack
                // courier icons.
                driverMarker = tMap!!.addMarker(
                    MarkerOptions()
                        .position(driverLatLng)
                        .draggable(false)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(resources, R.mipmap.uu_driver)
                            )
                        )
                )
            } else {
                driverMarker!!.position = driverLatLng
            }
        }
        //画出起点 和终点位置、并拉伸到对应的位置
        val bounds = LatLngBounds.builder()
        startPoint?.let { bounds.include(it) }
        endPoint?.let { bounds.include(it) }
        driverLatLng?.let { bounds.include(it) }
        // Fits the camera to the bounds with 40 dp of padding on each of the four sides, converted
        // to pixels by dip2px.
        tMap!!.moveCamera(
            CameraUpdateFactory
                .newLatLngBoundsRect(
                    bounds.build(),
                    ToolsUtils.dip2px(
                        40f
                    ),
                    ToolsUtils.dip2px(
                        40f
                    ),
                    ToolsUtils.dip2px(
                        40f
                    ),
                    ToolsUtils.dip2px(40f)
                )
        )
    }
}
