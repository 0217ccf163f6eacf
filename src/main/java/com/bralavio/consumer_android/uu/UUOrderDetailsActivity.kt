/*
 * Shows one errand order's details. It loads the order from the backend, marks the pickup,
 * drop-off and driver positions on a Tencent map, fills the status, address, fee and driver views,
 * and runs a cancellation flow. initData reads the order identifiers from the intent and calls
 * getOrderDetail; the refresh button calls it again. Every request sends originId and uuOrderCode,
 * and orderStaus, saved from the last load, decides whether cancelling is allowed. Cancelling runs
 * getHomeServiceFee, then showOrderCancelDialog, then uuConsumerCancel, then cancelOrder, and one
 * progress indicator stays up across those steps. The map view's lifecycle is forwarded from
 * onResume, onPause and onDestroy.
 */
package com.bralavio.consumer_android.uu

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.uu.json.DataHomeServiceFee
import com.bralavio.consumer_android.uu.json.DataUUOrderDetails
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_uuorder_details.*
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class UUOrderDetailsActivity : BaseNoTitleActivity() {
    /**
     * Read from the "uu_origin_id" extra and sent as origin_id with every request; stays null when
     * the intent has no extras.
     */
    private var originId: String? = null
    /**
     * Read from "uu_order_code" and sent as uu_order_code or order_code, depending on the
     * endpoint.
     */
    private var uuOrderCode: String? = null
    /**
     * Filled only when the loaded order has a driver name; the call button does nothing while it
     * is null or empty.
     */
    private var uuDriverPhone: String? = null
    /**
     * Raw state string from the last successful load; the cancel click handler reads it to refuse
     * cancelling in states "5", "6" and "10".
     */
    private var orderStaus: String? = null
    //腾讯地图
    private var uu_details_aMap: TencentMap? = null
    /**
     * Created on the first driver location and moved on later refreshes, so only one driver marker
     * ever exists.
     */
    private var driverMarker: Marker? = null
    /**
     * Remembered so later camera fits, which pass only the driver position, still include the
     * pickup and drop-off points.
     */
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null

    /**
     * Without extras no request is made, but the click handlers are still bound.
     */
    override fun initData() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            originId = bundle.getString("uu_origin_id")
            uuOrderCode = bundle.getString("uu_order_code")
            getOrderDetail()
        }
        initClick()
    }

    override fun getLayout(): Int {
        return R.layout.activity_uuorder_details
    }
    override fun isUseFullScreenMode(): Boolean {
        return true
    }
    //订单详情
    private fun getOrderDetail() {
        // The success path and the error path both hide this indicator.
        showProgress()
        rxLifeScope.launch({
            var dataUUOrderDetails= RxHttp.postForm("uulegwork/getorderdetail")
                .add("uu_order_code",uuOrderCode)
                .add("origin_id",originId)
                .toResponse<DataUUOrderDetails>()
                .await()
            //判断是否开启地图
            disProgress()
            // The map layout is made visible only on the first successful load, so a refresh skips
            // this block and does not add duplicate pickup and drop-off markers.
            if (null != uu_details_map) {
                if (uu_map_layout.visibility != View.VISIBLE) {
                    uu_map_layout.visibility = View.VISIBLE
                    uu_details_aMap = uu_details_map.map
                    uu_details_aMap?.let { aMap ->
                        aMap.uiSettings.isZoomControlsEnabled = false
                        // Markers are drawn only when both latitudes are present; the longitude
                        // strings are parsed without a separate check.
                        if (!ToolsUtils.isNullString(dataUUOrderDetails.from_lat) && !ToolsUtils.isNullString(dataUUOrderDetails.to_lat)) {
                            val startLat = LatLng(dataUUOrderDetails.from_lat.toDouble(), dataUUOrderDetails.from_lng.toDouble())
                            val endLat = LatLng(dataUUOrderDetails.to_lat.toDouble(), dataUUOrderDetails.to_lng.toDouble())
                            drawStartAndEndMarker(aMap, startLat, endLat, null)
                        }
                    }
                }
            }
            //添加司机最新位置
            if (!ToolsUtils.isNullString(dataUUOrderDetails.driver_lastloc)) {
                // driver_lastloc is read as "lng,lat". For example, "120.1,30.2" becomes
                // LatLng(30.2, 120.1).
                var stringList = dataUUOrderDetails.driver_lastloc.split(",")
                // If the map was never set up, the driver position is dropped.
                uu_details_aMap?.let { aMap ->
                    var driverLatLng = LatLng(stringList[1].toDouble(), stringList[0].toDouble())
                    drawStartAndEndMarker(aMap, null, null, driverLatLng)
                }

            }
            //订单状态
            orderStaus = dataUUOrderDetails.state
            // States not listed here leave the status text unchanged. The cancel button is hidden
            // only for states -1 and 10.
            when (dataUUOrderDetails.state) {
                "1" -> uu_order_status.text = "下单成功，等待骑手接单"
                "-1" -> {
                    uu_order_status.text = "订单已取消"
                    uu_order_details_cancel.visibility = View.GONE
                }
                "10" -> {
                    uu_order_status.text = "收件人已收货"
                    uu_order_details_cancel.visibility = View.GONE
                }
                "3" -> uu_order_status.text = "骑手已接单，预计到达时间" + dataUUOrderDetails.expectedarrive_time
                "4" -> uu_order_status.text = "骑手已到达"
                "5" -> uu_order_status.text = "骑手已取件，预计送达时间" + dataUUOrderDetails.expectedarrive_time
                "6" -> uu_order_status.text = "骑手已到达目的地"
            }
            //备注
            if (!ToolsUtils.isNullString(dataUUOrderDetails.note)) {
                uu_order_remarks.text = dataUUOrderDetails.note
            } else {
                uu_order_remarks.text = "暂无备注"
            }
            uu_order_time_value.text = dataUUOrderDetails.add_time
            uu_order_code_value.text = dataUUOrderDetails.order_code
            uu_errand_details_start_address.text = dataUUOrderDetails.from_address
            uu_errand_details_end_address.text = dataUUOrderDetails.to_address
            uu_errand_end_user_info.text = dataUUOrderDetails.receiver + " " + dataUUOrderDetails.receiver_phone
            uu_order_goods_money.text = dataUUOrderDetails.total_need_paymoney + "元"
            // When the distance is empty, the view shows "0.00米" instead of a formatted length.
            if (!ToolsUtils.isNullString(dataUUOrderDetails.distance.toString())) {
                uu_order_distance_value.text = getFriendlyLength(dataUUOrderDetails.distance.toDouble())
            } else {
                uu_order_distance_value.text = "0.00米"
            }
            //骑手信息
            if (!ToolsUtils.isNullString(dataUUOrderDetails.driver_name)) {
                // The driver block is shown only when a driver name is present, and the phone used
                // by the call button is stored at the same point.
                uu_driver_rela.visibility = View.VISIBLE
                uu_driver_name.text = dataUUOrderDetails.driver_name + " " + dataUUOrderDetails.driver_jobnum
                uuDriverPhone = dataUUOrderDetails.driver_mobile
                if (!ToolsUtils.isNullString(dataUUOrderDetails.driver_photo)) {
                    Glide.with(this@UUOrderDetailsActivity).load(dataUUOrderDetails.driver_photo)
                        .apply(RequestOptions.bitmapTransform(CircleCrop())).into(uu_img)
                }
            } else {
                uu_driver_rela.visibility = View.GONE
            }
        },{
            disProgress()
            it.show()
        })
    }
    /**
     * Callers pass either the two route points or only the driver point. Route points are stored
     * in fields, so each call fits the camera to every point known so far.
     */
    private fun drawStartAndEndMarker(tMap: TencentMap, startLatLng: LatLng?, endLatLng: LatLng?, driverLatLng: LatLng?) {
        if (null != startLatLng) {
            tMap.addMarker(
                MarkerOptions()
                    .position(startLatLng)
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.errand_qu
                            )
                        )
                    )
            )
            startPoint = startLatLng
        }
        if (null != endLatLng) {
            tMap.addMarker(
                MarkerOptions()
                    .position(endLatLng)
                    .draggable(false)
                    .icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.errand_shou
                            )
                        )
                    )
            )
            endPoint = endLatLng
        }

        if (null != driverLatLng) {
            // The first call creates the marker; later calls only change its position.
            if (driverMarker == null) {
                driverMarker = tMap.addMarker(
                    MarkerOptions()
                        .position(driverLatLng)
                        .draggable(false)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(
                                    resources,
                                    R.mipmap.uu_driver
                                )
                            )
                        )
                )
            } else {
                driverMarker?.setPosition(driverLatLng)
            }
        }

        //镜头移到包含所有点的最小矩形，四周留40dp边距
        val bounds = LatLngBounds.builder()
        startPoint?.let { bounds.include(it) }
        endPoint?.let { bounds.include(it) }
        driverLatLng?.let { bounds.include(it) }
        // Fits the bounds with a 40dp margin on each side, converted to pixels by dip2px.
        tMap.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                bounds.build(), ToolsUtils.dip2px(40f), ToolsUtils.dip2px(40f),
                ToolsUtils.dip2px(40f), ToolsUtils.dip2px(40f)
            )
        )
    }
    //取消订单
    private fun cancelOrder(reason: String) {
        // The last step of cancelling. It does not show progress itself but relies on the
        // indicator already shown by the reason dialog, and on success it closes the screen.
        rxLifeScope.launch({
            var dataAny=RxHttp.postForm("uulegwork/cancelorder")
                .add("order_code",uuOrderCode)
                .add("origin_id",originId)
                .add("reason",reason)
                .toResponse<Any>().await()
            disProgress()
            ToastUtils.showShort("取消成功")
            finish()
        },{
            disProgress()
            it.show()
        })
    }

    /**
     * The first cancel request goes to a different endpoint with setDomainTonormalIfAbsent and no
     * reason. cancelOrder runs only if this call succeeds, so an error here stops the flow and
     * hides the indicator.
     */
    private fun uuConsumerCancel(reason: String) {
        rxLifeScope.launch({
            var dataAny=RxHttp.postForm("legwork_order/uuConsumerCancel")
                .add("order_code",uuOrderCode)
                .add("origin_id",originId)
                . setDomainTonormalIfAbsent()
                .toResponse<Any>().await()
            cancelOrder(reason)
        },{
            disProgress()
            it.show()
        })
    }
    //取消费
   private fun getHomeServiceFee() {
       // Called after the cancel click has shown progress; the indicator is hidden before either
       // dialog appears.
       rxLifeScope.launch({
          var dataHomeServiceFee= RxHttp.postForm("uulegwork/gethomeservicefee")
               .add("order_code",uuOrderCode)
               .add("origin_id",originId)
               .toResponse<DataHomeServiceFee>().await()
           disProgress()
           // The fee is compared as a string, so only exactly "0" skips the penalty prompt.
           if ("0" == dataHomeServiceFee.deduct_fee) {
               showOrderCancelDialog()
           } else {
               // The button labelled "取消" is the OK button, and it moves on to the reason dialog;
               // "我再想想" only closes the prompt.
               var cDialog = MessageDialog.show("提示", "司机已接单，现在取消需要支付" + dataHomeServiceFee.deduct_fee + "违约金，是否取消？", "取消", "我再想想")
               cDialog.setOkButtonClickListener { baseDialog, v ->
                   showOrderCancelDialog()
                   false
               }
           }
       },{
           disProgress()
           it.show()
       })

    }

    private fun initClick() {
        uu_order_details_back.setOnClickListener {
            finish()
        }
        uu_order_details_cancel.setOnClickListener {
            // Before the first load orderStaus is null, so the click falls through to the fee
            // request.
            if (!ToolsUtils.isNullString(orderStaus) && ("5" == orderStaus || "6" == orderStaus || "10" == orderStaus)) {
                //不可取消
                showNoCancelDialog()
            } else {
                //取消订单的流程是先获取取消费 -> 确认取消
                showProgress()
                //获取取消费再显示取消框，
                getHomeServiceFee()
            }
        }
        uu_call_details_driverBtn.setOnClickListener {
            if (!ToolsUtils.isNullString(uuDriverPhone)) {
                // The non-null assertion holds because the branch is taken only after the empty
                // check.
                showServicePhoneDialog(this@UUOrderDetailsActivity, uuDriverPhone!!)
            }
        }
        uu_refresh_status.setOnClickListener {
            getOrderDetail()
        }
        // Copies whatever text the order code view currently shows, so it copies nothing useful
        // until the details have loaded.
        uu_order_code_copy.setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                "Label",
                uu_order_code_value.text.toString()
            )
            cm.setPrimaryClip(clipData)
            ToastUtils.showShort("复制成功")
        }
    }
    private fun showNoCancelDialog() {
        var cDialog = MessageDialog.show("提示", "取货后取消请联系客服处理", "知道了")
        cDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The map view needs these lifecycle calls forwarded to render and to release its
        // resources.
        uu_details_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        uu_details_map.onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        uu_details_map.onDestroy()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
    override fun onLowMemory() {
        super.onLowMemory()
    }
    /**
     * A bottom-aligned dialog over a 60% transparent mask. It collects the cancel reason and
     * starts the cancel requests.
     */
    private fun showOrderCancelDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.uu_errand_order_cancel_reason_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    val remarkTxt = v.findViewById<EditText>(R.id.remark)
                    val nowNums = v.findViewById<TextView>(R.id.now_nums)
                    val dialogCancel = v.findViewById<TextView>(R.id.dialog_cancel)
                    val dialogOkbtn = v.findViewById<TextView>(R.id.dialog_okbtn)
                    dialogCancel.setOnClickListener {
                        dialog?.dismiss()
                    }
                    dialogOkbtn.setOnClickListener {
                        // The reason must be at least two characters long; shorter input only
                        // shows a toast and keeps the dialog open.
                        if (remarkTxt.text.toString().length < 2) {
                            ToastUtils.showShort("请输入正确的消单原因（2-40个字数）")
                        } else {
                            dialog?.dismiss()
                            // Progress is shown here and stays visible through both cancel
                            // requests until cancelOrder finishes or a request fails.
                            showProgress()
                            uuConsumerCancel(remarkTxt.text.toString())
                        }
                    }
                    // The watcher is given the now_nums TextView and runs on every edit of the
                    // reason field.
                    remarkTxt.addTextChangedListener(UUOrderDetailsActivityShowOrderCancelDialogOnBindClosure1x1x3(nowNums))
                }
            }
        })
            .setMaskColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparent60
                )
            ).setAlign(CustomDialog.ALIGN.BOTTOM).show()
    }

}
