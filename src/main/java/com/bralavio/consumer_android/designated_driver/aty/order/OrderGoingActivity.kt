/*
 * Follows one designated-driver order from waiting for a driver until the trip ends. Extras supply
 * the order code, status, start position and driver details; initData sets up the map and buttons,
 * and onCreate loads the markup tiers, wait rules and order details. After that, socket messages
 * delivered through EventBus drive the screen. Relink replies and driver events call
 * loadRelinkInfo, which resets flag and then either redraws the bottom panel or, at status "8",
 * opens payment. Heartbeats move the driver marker, and finish or cancel events close the screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.AddPriceAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataDriverInfo
import com.bralavio.consumer_android.designated_driver.bean.DataDriverSetOut
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.designated_driver.bean.OrderActivityBean
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 代驾订单进行中：等待司机接单（加价、等待减免）→ 司机接单、前往、代驾中 → 结束后去支付
 */
class OrderGoingActivity : BaseNoTitleActivity() {

    /**
     * Set only from extras in initData; every request and the relink message send it, and
     * loadRelinkInfo matches relink results against it.
     */
    internal var orderCode: String? = null
    /**
     * Both values stay null until a tier is tapped; the markup button refuses while add_code is
     * blank.
     */
    internal var add_code: String? = null //选中的加价档位
    internal var add_num: String? = null //选中的加价金额
    /**
     * Replaced by each call to showAmountDialog.
     */
    internal var amountDialog: CustomDialog? = null
    /**
     * isWaitDriver treats "14" and "1" as waiting, and loadRelinkInfo opens payment on "8"; relink
     * results overwrite it.
     */
    private var flag: String? = null //订单状态
    /**
     * Start position from extras; a missing value stays 0.0.
     */
    private var lat = 0.0
    private var lng = 0.0
    /**
     * Seeded from extras, then overwritten by order details, relink results and driver events.
     */
    private var driverName: String? = null
    private var driverPhone: String? = null
    private var orderGoingMap: TencentMap? = null
    /**
     * Created on the first heartbeat and moved on later ones, so the map shows one driver marker.
     */
    private var driverMarker: Marker? = null
    /**
     * Started in onCreate only when wait rules exist; cancelled in onDestroy.
     */
    private var waitTimer: CountDownTimer? = null
    /**
     * Built with the activity, so it already exists when initData attaches it and when the tier
     * list arrives.
     */
    private val addPriceAdapter = AddPriceAdapter()

    override fun getLayout(): Int {
        return R.layout.activity_order_going
    }

    override fun initData() {
        registerEvent(this)
        // With no extras, every field keeps its default: null codes and position 0,0.
        intent.extras?.let {
            orderCode = it.getString("order_code")
            flag = it.getString("flag")
            lat = it.getDouble("lat")
            lng = it.getDouble("lng")
            driverName = it.getString("driver_name")
            driverPhone = it.getString("driver_phone")
        }
        // The start marker is added once here; heartbeats later add a separate driver marker.
        orderGoingMap = findViewById<MapView>(R.id.order_going_map).map
        orderGoingMap?.let {
            val startLatLng = LatLng(lat, lng)
            it.addMarker(MarkerOptions(startLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.order_going_start_marker)))
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 16f))
        }
        findViewById<ImageView>(R.id.order_going_back).setOnClickListener {
            finish()
        }
        // Recentres on the start position, not on the driver.
        findViewById<ImageView>(R.id.location_center).setOnClickListener {
            orderGoingMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16f))
        }
        //加价档位
        findViewById<RecyclerView>(R.id.add_price_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.add_price_recycler).adapter = addPriceAdapter
        // A tap passes the index to setIndex, copies that tier's code and amount, then rebinds
        // every row so the old highlight clears.
        addPriceAdapter.setOnItemClickListener { _, _, position ->
            addPriceAdapter.setIndex(position)
            add_code = addPriceAdapter.data[position].order_dynamic_markup_code
            add_num = addPriceAdapter.data[position].amount
            addPriceAdapter.notifyDataSetChanged()
        }
        //加价叫单
        findViewById<TextView>(R.id.add_price_btn).setOnClickListener {
            // Stops until a tier has been tapped, since add_code is null before then.
            if (ToolsUtils.isNullString(add_code)) {
                ToastUtils.showShort("请选择加价金额")
                return@setOnClickListener
            }
            BottomDialog.build(OrderGoingActivityInitDataClosure4x1(this))
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
        }
        // All three cancel buttons open OrderCancelActivity without closing this screen; only an
        // orderCancel socket event closes both.
        findViewById<TextView>(R.id.add_cancel_btn).setOnClickListener { startOrderCancel() }
        findViewById<TextView>(R.id.wait_cancel_btn).setOnClickListener { startOrderCancel() }
        findViewById<TextView>(R.id.order_going_cancel).setOnClickListener { startOrderCancel() }
        findViewById<TextView>(R.id.order_going_call_driver).setOnClickListener {
            loadOrderDetails()
        }
        findViewById<TextView>(R.id.order_going_call_service).setOnClickListener {
            loadServicePhone()
        }
        // 110 goes to showServicePhoneDialog, the same dialog as the service number.
        findViewById<TextView>(R.id.order_going_call_110).setOnClickListener {
            showServicePhoneDialog(this, "110")
        }
        findViewById<TextView>(R.id.order_going_amount_details).setOnClickListener {
            // The progress shown here is hidden by loadNoTimeOrderDetails on both success and
            // failure.
            showProgress("获取费用明细...")
            loadNoTimeOrderDetails()
        }
        // Picks the panel from the status in the extras, before any reply; loadRelinkInfo may
        // redraw it later.
        showOrderGoingBottomLayout(flag)
        // With no client, a new socket is created and its link success message then calls
        // sendRelink; with an existing client the relink is sent at once.
        if (null == SocketInstance.getInstance().client) {
            SocketInstance.getInstance().initSocketClient()
        } else {
            sendRelink()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Three requests run in order: markup tiers, wait rules, order details. A failure at any
        // step skips the rest and goes to the error closure. orderCode here is whatever initData
        // set.
        super.onCreate(savedInstanceState)
        //等待接单阶段：加价档位、等待减免规则、是否已加价
        rxLifeScope.launch({
            val addList = RxHttp.postForm("dynamicmarkup/dynamicMarkupLists")
                .add("order_code", orderCode)
                .toParser(OrderGoingActivityOnCreateInvokeSuspendInlinedToResponseClosure2x1x1()).await()
            addPriceAdapter.setList(addList.result)
            val waitList = RxHttp.postForm("Deductionrule/getWaitDeductionRuleInfo")
                .add("order_code", orderCode)
                .toParser(OrderGoingActivityOnCreateInvokeSuspendInlinedToResponseClosure2x1x2()).await()
            val data = RxHttp.postForm("order/getOrderDetails")
                .add("order_code", orderCode)
                .toParser(OrderGoingActivityOnCreateInvokeSuspendInlinedToResponseClosure2x1x3()).await()
            if (!ToolsUtils.isNullString(data.dynamic_markup_amount) && data.dynamic_markup_amount.toDouble() > 0) {
                findViewById<RelativeLayout>(R.id.add_also).visibility = View.VISIBLE
                findViewById<TextView>(R.id.add_also_text).text = "已加价${data.dynamic_markup_amount}元"
                findViewById<RelativeLayout>(R.id.add_bottom_rl).visibility = View.GONE
                if (isWaitDriver(flag)) {
                    findViewById<RelativeLayout>(R.id.wait_bottom_rl).visibility = View.VISIBLE
                }
            }
            //每10秒刷新一次，直到最后一档减免
            if (waitList.isNotEmpty()) {
                // The timer length is the largest minute_num in milliseconds: rules of 5, 10 and
                // 15 give 15 × 60_000 = 900_000. The empty check matters because maxOf throws on
                // an empty list.
                waitTimer = OrderGoingActivityOnCreateWaitTimerClosure2x1x1(this@OrderGoingActivity,
                    waitList.maxOf { it.minute_num } * 60_000L).start()
            }
        }, OrderGoingActivityOnCreateClosure2x2)
    }

    /**
     * null or any other status selects the driver panel.
     */
    private fun isWaitDriver(status: String?): Boolean {
        return "14" == status || "1" == status
    }

    /**
     * 按订单状态显示底部布局：等待接单显示加价/等待，其余显示司机信息
     */
    private fun showOrderGoingBottomLayout(status: String?) {
        // While waiting, the wait panel replaces the markup panel once the banner shows that a
        // markup was already paid.
        if (isWaitDriver(status)) {
            findViewById<TextView>(R.id.order_going_status).text = "等待司机接单"
            findViewById<LinearLayout>(R.id.order_going_driver_layout).visibility = View.GONE
            if (findViewById<RelativeLayout>(R.id.add_also).visibility == View.VISIBLE) {
                findViewById<RelativeLayout>(R.id.wait_bottom_rl).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.add_bottom_rl).visibility = View.VISIBLE
            }
            // Returns early, so the driver-side requests below run only outside the waiting
            // states.
            return
        }
        // The name from the field shows at once; the order details then refresh the status, phone
        // and driver card.
        findViewById<RelativeLayout>(R.id.add_bottom_rl).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.wait_bottom_rl).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_going_driver_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_going_driver_name).text = driverName
        // Every call starts fresh requests, so each relink refetches the details and the delay
        // rule.
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/getOrderDetails")
                .add("order_code", orderCode)
                .toParser(OrderGoingActivityShowOrderGoingBottomLayoutInvokeSuspendInlinedToResponseClosure7x1()).await()
            findViewById<TextView>(R.id.order_going_status).text = data.status.alias
            driverPhone = data.driver_phone
            // With no driver object, the card keeps the earlier name.
            data.driver?.let { showDriver(it) }
        }, OrderGoingActivityShowOrderGoingBottomLayoutClosure10)
        //准时到达活动
        rxLifeScope.launch({
            // The label becomes visible only after the rule loads.
            val orderActivity = RxHttp.postForm("Deductionrule/getDelayDeductionRuleInfo")
                .add("order_code", orderCode)
                .toParser(OrderGoingActivityShowOrderGoingBottomLayoutInvokeSuspendInlinedToResponseClosure9x1()).await()
            val activityTv = findViewById<TextView>(R.id.order_activity_tv)
            activityTv.visibility = View.VISIBLE
            activityTv.text = orderActivity.title
            // Each reload replaces the previous click listener.
            activityTv.setOnClickListener {
                showActivityDialog(orderActivity)
            }
        }, OrderGoingActivityShowOrderGoingBottomLayoutClosure10)
    }

    private fun showDriver(driver: DataDriverInfo) {
        // Also updates driverName, so later redraws of the panel keep this name; driver_time 5
        // shows as 驾龄5年.
        driverName = driver.name
        findViewById<TextView>(R.id.order_going_driver_name).text = driver.name
        findViewById<TextView>(R.id.order_going_driver_age).text = "驾龄" + driver.driver_time + "年"
        findViewById<TextView>(R.id.order_going_driver_star).text = driver.star_point
    }

    private fun showActivityDialog(orderActivity: OrderActivityBean) {
        // Only the reduction duration, the overtime minutes and the overtime fee reach the dialog.
        CustomDialog.build(
            OrderGoingActivityShowActivityDialogClosure(
                orderActivity.reduction_duration, orderActivity.exceed_minute, orderActivity.exceed_fee
            )
        ).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    private fun startOrderCancel() {
        val bundle = Bundle()
        bundle.putString("order_code", orderCode)
        startActivity(OrderCancelActivity::class.java, bundle)
    }

    /**
     * 拨打司机电话
     */
    private fun loadOrderDetails() {
        // The request and its error handling live in the two closure objects, each given this
        // activity.
        rxLifeScope.launch(
            OrderGoingActivityLoadOrderDetailsClosure1x1(this@OrderGoingActivity),
            OrderGoingActivityLoadOrderDetailsClosure1x2(this@OrderGoingActivity)
        )
    }

    /**
     * 费用明细
     */
    private fun loadNoTimeOrderDetails() {
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/getOrderDetails")
                .add("order_code", orderCode)
                .toParser(OrderGoingActivityLoadNoTimeOrderDetailsInvokeSuspendInlinedToResponseClosure1x1()).await()
            // Hides the progress started by the fee button before the dialog opens.
            disProgress()
            showAmountDialog(data)
        }, {
            disProgress()
            it.show()
        })
    }

    private fun showAmountDialog(data: DataOrderDetails) {
        // The fee parts come from order_synchronization; is_triple and the pay channel alias come
        // from the order itself.
        val model = data.order_synchronization
        // 合计优惠券金额与券承担金额
        var coup = 0.0
        // Each part counts only when non-blank: coupon 5 and bear price 3 give 8.0, and both blank
        // give 0.0.
        if (!ToolsUtils.isNullString(data.coupon_amount)) {
            coup += data.coupon_amount.toDouble()
        }
        if (!ToolsUtils.isNullString(data.coupon_bear_price)) {
            coup += data.coupon_bear_price.toDouble()
        }
        // Bottom-aligned and cancelable; the reference is kept in amountDialog.
        amountDialog = CustomDialog.build(
            OrderGoingActivityShowAmountDialogClosure(
                data.is_triple, model.amount, model.starting_amount,
                model.wait_reduction_fee, model.dynamic_markup_amount, model.limited_time_offer,
                coup, model.card_amount,
                model.alipay_coupon_amount, model.return_trip_fee,
                model.sleet_fee, model.duration_amount,
                model.distance_amount, model.wait_amount,
                model.far_area_amount, model.consumer_bear,
                model.consumer_offer, model.additional_services_amount,
                model.advance_payment_amount, model.preferential_amount,
                data.pay_channel.alias, this@OrderGoingActivity
            )
        )
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setCancelable(true)
        amountDialog?.show()
    }

    internal fun showPrivacyDialog(driverPhone: String) {
        // Confirm dismisses the dialog and then dials the given number; cancel only dismisses.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.layout_privacy_call_phone) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let { view ->
                    view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                        dialog?.dismiss()
                    }
                    view.findViewById<TextView>(R.id.ok_btn).setOnClickListener {
                        dialog?.dismiss()
                        ToolsUtils.dial(this@OrderGoingActivity, driverPhone)
                    }
                    // Shows the user's own number stored under user_phone.
                    view.findViewById<TextView>(R.id.my_phone).text = MMKVUtils.decodeString("user_phone")
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    private fun loadServicePhone() {
        // A cached number is used directly; mine/getCityPhoneLists is asked only when the cache is
        // blank.
        val phone = MMKVUtils.decodeString("service_phone")
        if (ToolsUtils.isNullString(phone)) {
            rxLifeScope.launch({
                val code = RxHttp.postForm("mine/getCityPhoneLists")
                    .toParser(OrderGoingActivityLoadServicePhoneInvokeSuspendInlinedToResponseClosure1x1()).await()
                // A blank reply and a failed request both fall back to the fixed number; only a
                // non-blank reply is cached for next time.
                if (ToolsUtils.isNullString(code)) {
                    showServicePhoneDialog(this@OrderGoingActivity, "40012345678")
                } else {
                    MMKVUtils.encode("service_phone", code)
                    showServicePhoneDialog(this@OrderGoingActivity, code)
                }
            }, {
                showServicePhoneDialog(this@OrderGoingActivity, "40012345678")
            })
        } else {
            showServicePhoneDialog(this, phone!!)
        }
    }

    /**
     * 重连数据：取本单的最新状态与司机
     */
    private fun loadRelinkInfo() {
        rxLifeScope.launch({
            // Only the result whose order_code equals this order counts; other entries are
            // ignored.
            val relink = RxHttp.postForm("relink/relinkSubmit")
                .toParser(OrderGoingActivityLoadRelinkInfoInvokeSuspendInlinedToResponseClosure1x1()).await()
            val result = relink.result.firstOrNull { it.order_code == orderCode }
            // With no match, a toast shows and the screen finishes without changing any state.
            if (result == null) {
                ToastUtils.showShort("此订单已完成或已取消，请到订单界面查看状态")
                finish()
                return@launch
            }
            // flag and the driver details are replaced before branching, so the panel uses the
            // status the server just sent.
            flag = result.status.`val`
            driverName = result.driver_real_name
            driverPhone = result.driver_phone
            // "8" opens payment and closes this screen; any other status redraws the panel, which
            // starts new detail requests.
            if ("8" == flag) {
                startOrderPay()
            } else {
                showOrderGoingBottomLayout(flag)
            }
        }, {
            it.show()
        })
    }

    //订单结束，去支付
    private fun startOrderPay() {
        val bundle = Bundle()
        bundle.putString("order_code", orderCode)
        // Finishes after starting payment, so back from payment does not return here.
        startActivityNoFast(NewOrderChoosePayActivity::class.java, bundle)
        finish()
    }

    private fun sendRelink() {
        // Built by string templating, e.g. {"ws_mode":"consumerRelink","order_code":"A1"}; a null
        // orderCode is written as the text null.
        SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"consumerRelink\",\"order_code\":\"${orderCode}\"}")
    }

    private fun showDriverMarker(driverLatLng: LatLng) {
        // With a null map, driverMarker stays null and the next heartbeat tries again.
        if (null == driverMarker) {
            driverMarker = orderGoingMap?.addMarker(
                MarkerOptions(driverLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.order_going_driver_marker))
            )
        } else {
            driverMarker!!.setPosition(driverLatLng)
        }
        // Every heartbeat recentres at zoom 16, so any manual panning is undone.
        orderGoingMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 16f))
    }

    /**
     * 实时接受WebSocket消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        // An error or fail header ends handling early. A success runs whichever check below
        // matches its identification, and identifications that are not listed are ignored.
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        val data = dataEventSocketInfo.data
        if ("error" == header || "fail" == header) {
            //消费者自动重连Socket上返回报错
            if ("consumerRelink" == identification && "error" == header) {
                return
            }
            // Any other error or fail hides the progress and toasts the server text.
            disProgress()
            ToastUtils.show(msg)
            return
        }
        // A link success sends the relink, and a consumerRelink success then loads the relink
        // data.
        if ("link" == identification && "success" == header) {
            sendRelink()
        }
        if ("consumerRelink" == identification && "success" == header) {
            loadRelinkInfo()
        }
        //司机接单、司机信息
        if (("driverLink" == identification || "driverInfo" == identification) && "success" == header) {
            // Both events refresh the driver card; only driverLink also reloads the relink data.
            showDriver(gson.fromJson(data, DataDriverInfo::class.java))
            if ("driverLink" == identification) {
                loadRelinkInfo()
            }
        }
        //司机出发、到达、代驾中、行程中等待
        if (listOf("driverGo", "driveSetOut", "driverWait", "orderOnWay", "orderWait").contains(identification)
            && "success" == header) {
            // The message text becomes the status line, and then the relink data resets flag and
            // redraws the panel.
            findViewById<TextView>(R.id.order_going_status).text = msg
            loadRelinkInfo()
        }
        //司机位置
        if ("driverHeartbeat" == identification && "success" == header) {
            // The heartbeat's lat and lng move the one driver marker.
            val driverSetOut = gson.fromJson(data, DataDriverSetOut::class.java)
            showDriverMarker(LatLng(driverSetOut.lat, driverSetOut.lng))
        }
        if ("orderFinish" == identification && "success" == header) {
            // Payment opens straight from the event, without a relink check.
            startOrderPay()
        }
        if ("orderCancel" == identification && "success" == header) {
            // Closes any open OrderCancelActivity as well as this screen.
            ToastUtils.showShort(msg)
            ActivityUtils.finishActivity(OrderCancelActivity::class.java)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes resume and pause on to the MapView so the map follows the activity.
        findViewById<MapView>(R.id.order_going_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.order_going_map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering socket events to this destroyed screen; the
        // wait timer is stopped and the map destroyed as well.
        unRegisterEvent(this)
        waitTimer?.cancel()
        findViewById<MapView>(R.id.order_going_map).onDestroy()
    }
}
