/*
 * Shows the details of one delivery order and lets the user cancel it, confirm it, copy its
 * number, call the courier and refresh it. initData reads two order ids from the intent extras
 * and, after a short delay, calls getOrderDetail, which posts both ids as a form request and
 * writes the response into status text, button visibility, address, fee, time and distance fields.
 * The same call draws pickup, drop-off and courier markers on a Tencent map and fits the camera
 * around them. startPoint, endPoint and driverMarker persist between refreshes, so each later call
 * to drawStartAndEndMarker builds on the markers of earlier responses.
 */
package com.bralavio.consumer_android.shansong

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.shansong.json.DataSSOrderDetails
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_shan_song_order_details.*
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * The map view gets resume, pause and destroy forwarded from the activity callbacks below.
 */
class ShanSongOrderDetailsActivity : BaseNoTitleActivity() {

    /**
     * Sent as issOrderNo, while orderNo is sent as thirdOrderNo; both come from the launching
     * intent and may be null.
     */
    var orderNumber: String? = null
    private var orderNo: String? = null
    /**
     * Set from the courier of the latest response; the call button does nothing while it is null
     * or judged empty by ToolsUtils.
     */
    private var ddDriverPhone: String? = null
    private var orderStatus: String? = null
    private var ss_details_aMap: TencentMap? = null
    /**
     * Held across refreshes so the courier marker is moved rather than duplicated, and removed
     * when a response has no courier.
     */
    private var driverMarker: Marker? = null
    /**
     * Start and end points are kept after the first draw so later camera fits still include them
     * when only the courier position is passed.
     */
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Without extras no dialog is shown and no request is made; only the click handlers are
        // set up.
        intent.extras?.let {
            orderNo = it.getString("orderNo")
            orderNumber = it.getString("orderNumber")
            WaitDialog.show(this,"加载中...")
            // The first fetch starts 800 ms later on the thread that created the Handler, while
            // the wait dialog is showing.
            Handler().postDelayed({ getOrderDetail() }, 800)
        }
        initClick()
    }

    private fun initClick() {
        ss_order_details_back.setOnClickListener { finish() }
        findViewById<TextView>(R.id.ss_order_details_cancel).setOnClickListener {
            showProgress()
            // The two closure objects are passed as the work and error callbacks, in the same
            // shape as the launch in getOrderDetail.
            rxLifeScope.launch(
                ShanSongOrderDetailsActivityInitClickClosure2x1(this),
                ShanSongOrderDetailsActivityInitClickClosure2x2(this)
            )
        }
        ss_call_details_driverBtn.setOnClickListener {
            // The phone number is only available after a response that included a courier.
            if (!ToolsUtils.isNullString(ddDriverPhone)) {
                showServicePhoneDialog(this, ddDriverPhone!!)
            }
        }
        ss_refresh_status.setOnClickListener {
            WaitDialog.show(this,"加载中...")
            // Re-runs the full fetch; the map setup inside it runs only once, so the start and end
            // markers are not added again.
            getOrderDetail()
        }
        ss_order_code_copy.setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the order number view currently shows, which is empty until the
            // first response arrives.
            val clipdata: ClipData = ClipData.newPlainText("Label", ss_order_code_value.getText().toString())
            cmb.setPrimaryClip(clipdata)
            ToastUtils.showShort("复制成功")
        }
    }

    /**
     * 查询订单详情
     */
    @SuppressLint("SetTextI18n")
    fun getOrderDetail() {
        rxLifeScope.launch({

            val result = RxHttp.postForm("shansong/orderInfo")
                .add("issOrderNo",orderNumber)
                .add("thirdOrderNo",orderNo)
                .toResponse<DataSSOrderDetails>().await()

            // The dialog is dismissed before any view is touched, so a failure while filling views
            // below leaves no dialog open.
            WaitDialog.dismiss(this@ShanSongOrderDetailsActivity)
            // Status codes that match no branch leave the buttons as the previous response or the
            // layout set them; only the status line prefix and description source change between
            // branches.
            when (result.orderStatus) {
                "20"->{
                    findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.GONE
                    ss_order_status.text = "订单" + result.subOrderStatusDesc
                }
                "30"->{
                    findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.GONE
                    ss_order_status.text = "闪送员" + result.subOrderStatusDesc
                }
                "40"->{
                    // Under status "40" the sub-status picks the layout; only "3" shows the
                    // complete button, and "2", "3" and "4" hide the cancel button.
                    when (result.subOrderStatus) {
                        "1"->{
                            findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.GONE
                            ss_order_status.text = "闪送员" + result.subOrderStatusDesc
                        }
                        "2"->{
                            ss_order_status.text = "订单" + result.subOrderStatusDesc

                            findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.GONE
                            ss_order_details_cancel.visibility = View.GONE
                        }
                        "3"->{
                            ss_order_status.text = "订单" + result.subOrderStatusDesc
                            findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.VISIBLE
                            ss_order_details_cancel.visibility = View.GONE
                            // The listener is replaced on each "3" response, so repeated refreshes
                            // leave exactly one handler on the button.
                            findViewById<TextView>(R.id.ss_order_complete_btn).setOnClickListener {
                                showProgress()
                                rxLifeScope.launch(
                                    ShanSongOrderDetailsActivityGetOrderDetailClosure1x1x1(this@ShanSongOrderDetailsActivity),
                                    ShanSongOrderDetailsActivityGetOrderDetailClosure1x1x2(this@ShanSongOrderDetailsActivity)
                                )
                            }
                        }
                        "4"->{
                            ss_order_status.text = "订单" + result.subOrderStatusDesc

                            findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.GONE
                            ss_order_details_cancel.visibility = View.GONE
                        }
                    }

                }
                "50","60"->{
                    // These two statuses use orderStatusDesc rather than subOrderStatusDesc and
                    // hide both action buttons.
                    ss_order_status.text = "订单" + result.orderStatusDesc
                    ss_order_details_cancel.visibility = View.GONE
                    findViewById<TextView>(R.id.ss_order_complete_btn).visibility = View.GONE
                }
            }

            ss_errand_details_start_address.text = result.fromAddress + " " + result.fromAddressDetail
            ss_errand_details_start_user_info.text = result.fromSenderName + " " + result.fromMobile
            ss_errand_details_end_address.text = result.toAddress + " " + result.toAddressDetail
            ss_errand_details_end_user_info.text = result.toReceiverName + " " + result.toMobile
            ss_order_goods_money.text = result.total_totalFeeAfterSave + "元"
            ss_order_code_value.text = result.orderNumber
            // An empty order time falls back to placeholder text instead of leaving the previous
            // value.
            if (!ToolsUtils.isNullString(result.time_stamp)) {
                ss_order_time_value.text = result.time_stamp
            }else{
                ss_order_time_value.text = "暂无下单时间"
            }

            if (!ToolsUtils.isNullString(result.totalDistance)) {
                // Distance arrives as a string and is parsed to a double before formatting; an
                // empty value shows a fixed zero-metre text.
                ss_order_distance_value.text = getFriendlyLength(result.totalDistance.toDouble())
            } else {
                ss_order_distance_value.text = "0.00米"
            }


            if (ss_details_map != null) {
                // 地图首次显示时初始化
                if (ss_map_layout.visibility != View.VISIBLE) {
                    ss_map_layout.visibility = View.VISIBLE
                    ss_details_aMap = ss_details_map.map
                    ss_details_aMap?.apply {
                        uiSettings.isZoomControlsEnabled = false
                        // 开始，结束地点标记
                        if (!ToolsUtils.isNullString(result.fromLatitude) && !ToolsUtils.isNullString(result.toLatitude)) {
                            val startLatLng = LatLng(result.fromLatitude.toDouble(), result.fromLongitude.toDouble())
                            val endLatLng = LatLng(result.toLatitude.toDouble(), result.toLongitude.toDouble())
                            drawStartAndEndMarker(this@apply, startLatLng, endLatLng, null)
                        }
                    }
                }
            }
            if (result.courier != null) {
                ss_details_aMap?.apply {
                    // A courier coordinate of zero or below on either axis is not drawn, and the
                    // existing courier marker, if any, is left where it was.
                    if (result.courier.latitude.toDouble() > 0 && result.courier.longitude.toDouble() > 0) {
                        val driverLatLng = LatLng(result.courier.latitude.toDouble(), result.courier.longitude.toDouble())
                        drawStartAndEndMarker(this@apply, null, null, driverLatLng) //司机位置
                    }
                }
                ddDriverPhone = result.courier.mobile
                ss_driver_rela.visibility = View.VISIBLE
                ss_driver_name.text = result.courier.name.toString()
                if (!ToolsUtils.isNullString(result.courier.headIcon)) {
                    Glide.with(this@ShanSongOrderDetailsActivity)
                        .load(result.courier.headIcon)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(ss_img)
                }
            } else {
                ss_driver_rela.visibility = View.GONE
                // Passing all nulls removes the courier marker and refits the camera to the stored
                // start and end points, or does nothing more if neither was stored.
                ss_details_aMap?.apply { drawStartAndEndMarker(this@apply, null, null, null) }
            }
        }, {
            // On any failure from the request or the handling above, the dialog is closed and the
            // error is passed to the imported show extension.
            WaitDialog.dismiss(this)
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Map lifecycle calls follow the activity's own lifecycle calls.
        ss_details_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        ss_details_map.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        ss_details_map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun getLayout(): Int = R.layout.activity_shan_song_order_details
    override fun isUseFullScreenMode(): Boolean = true

    //开始结束地址点标记 司机位置点标记
    private fun drawStartAndEndMarker(tMap: TencentMap?, startLatLng: LatLng?, endLatLng: LatLng?, driverLatLng: LatLng?) {
        // Start and end markers are added every time their argument is non-null, so the caller's
        // once-only gate is what prevents duplicates.
        if (startLatLng != null) {
            tMap!!.addMarker(
                MarkerOptions()
                    .position(startLatLng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.errand_qu)))
            )
            startPoint = startLatLng
        }

        if (endLatLng != null) {
            tMap!!.addMarker(
                MarkerOptions()
                    .position(endLatLng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.errand_shou)))
            )
            endPoint = endLatLng
        }

        if (driverLatLng != null) {
            // First courier position creates the marker; later ones only move it.
            if (driverMarker == null) {
                driverMarker = tMap!!.addMarker(
                    MarkerOptions()
                        .position(driverLatLng)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.uu_driver)))
                )
            } else {
                driverMarker?.position = driverLatLng
            }
        } else {
            driverMarker?.remove()
            driverMarker = null
        }
        // Returning here avoids building bounds from zero points.
        if (startPoint == null && endPoint == null && driverLatLng == null) return
        // Example: with stored start and end and a courier at a third point, the bounds cover all
        // three and the camera fits them with 40 dp padding on each side; with only a courier, the
        // bounds hold that single point.
        val bounds = LatLngBounds.builder()
        startPoint?.let { bounds.include(it) }
        endPoint?.let { bounds.include(it) }
        driverLatLng?.let { bounds.include(it) }
        tMap!!.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                bounds.build(),
                ToolsUtils.dip2px(40f),
                ToolsUtils.dip2px(40f),
                ToolsUtils.dip2px(40f),
                ToolsUtils.dip2px(40f)
            )
        )
    }


}
