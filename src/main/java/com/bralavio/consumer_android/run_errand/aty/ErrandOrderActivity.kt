/*
 * Shows one errand order on a map and keeps it current from socket replies that arrive through
 * EventBus. initData reads the order code and start coordinates from MMKV, opens the socket and
 * wires the buttons. onCreate takes the map and draws the start and end markers. socketCallBack is
 * the central dispatcher: after a successful link it requests the state matching orderType, and
 * each reply moves the driver marker, rewrites the single shared info window and stores times,
 * phone and errordOrderAtyType. RxHttp calls in rxLifeScope handle the driver location refresh,
 * the order trace, the refund check and reconnect recovery, and the stored values are passed on to
 * ErrandOrderDetailsActivity.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.run_errand.bean.DataDriverLocation
import com.bralavio.consumer_android.run_errand.bean.DataHeartBeatBean
import com.bralavio.consumer_android.run_errand.bean.DataLegWorkRelinkBean
import com.bralavio.consumer_android.run_errand.bean.DataLegworkRefundMoneySubmit
import com.bralavio.consumer_android.run_errand.bean.DataTrackBean
import com.bralavio.consumer_android.bean.errandbean.EventBusCancelBack
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Acts as the map's InfoWindowAdapter, so every marker's info window is the same inflated view,
 * whose texts are rewritten by each order state.
 */
class ErrandOrderActivity : BaseActivity(),TencentMap.InfoWindowAdapter{

    /**
     * Stays 0.0 when the MMKV key is missing; it is used for the start marker, the locate button
     * and the camera on finish.
     */
    private var startLat = 0.0
    private var startLng = 0.0
    private var mErrandAMap: TencentMap? = null
    private var infoWindow: View? = null
    private var infoWindowText: TextView? = null
    private var infoWindowValue: TextView? = null
    private var infoWindowLinear: LinearLayout? = null
    /**
     * Created once by drawMarkerLocation; the info window is opened on it in the waiting, pickup
     * and finished states.
     */
    private var quMarker: Marker? = null
    /**
     * Created by whichever source first delivers a driver position (delivery info, driver info,
     * heartbeat or HTTP) and only moved after that, so at most one driver marker is added.
     */
    private var driverMarker: Marker? = null
    private var legworkOrderCode: String? = null
    /**
     * Chooses which ws_mode is sent after a successful link; it comes from the intent and is
     * replaced by isSocketClose and loadIsOrderHasClick before they reopen the socket.
     */
    private var orderType: String? = null

    /**
     * These four times are only stored here and forwarded to the details screen; in the heartbeat
     * pickup branch tmpGetTime receives the distance value, not a time.
     */
    var tmpGetTime: String? = null
    var tmpSendTime: String? = null
    var driverSendTime: String? = null
    var time: String? = null
    private var phone: String? = null
    /**
     * Decides where back navigation goes: true just finishes, false opens ErrandActivity first.
     */
    private var isOrderList = false
    /**
     * Set to "0", "1", "2" or "3" by the waiting, driver-info, delivery-info and finish branches
     * of socketCallBack; onResume skips the location refresh when it is "3".
     */
    var errordOrderAtyType :String ?= null

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "跑腿"
        registerEvent(this)
        initInfoWindowView()
        val socketInstance = SocketInstance.getInstance()
        socketInstance.initSocketClient()
        legworkOrderCode = MMKVUtils.decodeString("legwork_order_code")
        val errandStartLat = MMKVUtils.decodeString("errandStartLat")
        if (errandStartLat!=null){
            startLat = errandStartLat.toDouble()
        }
        val errandStartLng = MMKVUtils.decodeString("errandStartLng")
        if (errandStartLng!=null){
            startLng = errandStartLng.toDouble()
        }

        val bundle: Bundle? = intent.extras
        if (bundle != null){
            orderType = bundle.getString("order_type")
            isOrderList = bundle.getBoolean("isOrderList",false)
            // Order type "5" opens the details screen at once with the same isOrderList flag, but
            // this activity keeps running its setup behind it.
            if ("5" == orderType){
                val bundleOut = Bundle()
                bundleOut.putString("order_type","5")
                bundleOut.putBoolean("isOrderList",isOrderList)
                startActivityNoFast(ErrandOrderDetailsActivity::class.java,bundleOut)
            }
        }
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.location_center).setOnClickListener {
            // Re-centres on the start point at zoom 16, not on the driver.
            mErrandAMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(startLat, startLng),
                16f))
        }
        // 更新骑手位置
        findViewById<TextView>(R.id.update_driverBtn).setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Loads the driver position over HTTP instead of waiting for a socket heartbeat.
                loadDriverLocation()
            }

        })

        findViewById<Toolbar>(R.id.base_tool).setNavigationOnClickListener {
            // Same navigation as the hardware back key in onKeyDown.
            if (isOrderList){
                finish()
            } else {
                startActivity(ErrandActivity::class.java,null)
                finish()
            }
        }

        // 取消订单
        findViewById<TextView>(R.id.order_cancelBtn).setOnClickListener {
            showOrderCancelNoDriverDialog()
        }
        // 拨打骑手电话
        findViewById<TextView>(R.id.call_driverBtn).setOnClickListener {
            // phone is filled only by the driver-info or delivery-info socket replies, so before
            // those arrive this shows the failure toast.
            if (ToolsUtils.isNullString(phone)) {
                ToastUtils.show("电话号获取失败...")
            } else {
                showServicePhoneDialog(this, phone!!)
            }
        }
        // 订单详情
        findViewById<TextView>(R.id.order_details).setOnClickListener {
            // Passes a snapshot of the current values; any that no socket reply has set yet go as
            // null extras.
            val bundle = Bundle()
            bundle.putString("errord_order_aty_type",errordOrderAtyType)
            bundle.putString("legwork_order_code",legworkOrderCode)
            bundle.putString("driver_send_time",driverSendTime)
            bundle.putString("tmp_get_time",tmpGetTime)
            bundle.putString("tmp_send_time",tmpSendTime)
            bundle.putString("time", time)
            startActivity(ErrandOrderDetailsActivity::class.java,bundle)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_errand_order
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map comes from the MapView, whose lifecycle is forwarded in onResume, onPause and
        // onDestroy.
        mErrandAMap = findViewById<MapView>(R.id.errand_order_map).map
        initMap()
    }

    private fun initMap() {
        // When the map is null the settings are skipped, but drawMarkerLocation still runs and its
        // addMarker calls simply yield null.
        if (mErrandAMap != null){
            val mapUiSettings = mErrandAMap?.uiSettings
            mapUiSettings?.isZoomControlsEnabled = false // 设置地图ZoomControls是否显示
            mapUiSettings?.isRotateGesturesEnabled = false // 设置旋转手势不可用
            mapUiSettings?.setTiltGesturesEnabled(false) // 设置倾斜手势不可用
            mErrandAMap?.setInfoWindowAdapter(this) // 自定义InfoWindow
        }
        // Relies on startLat and startLng being loaded already; otherwise the start marker sits at
        // 0.0, 0.0.
        drawMarkerLocation(startLat, startLng)
    }

    /**
     * 跑腿首页起点终点位置展示
     */
    private fun drawMarkerLocation( startLat: Double, startLng: Double) {
        val quLatLng = LatLng(startLat, startLng)
        // The start point joins the bounds only on the call that creates quMarker; on a later call
        // the bounds hold just the end point.
        val latlngBounds = LatLngBounds.Builder()
        if (quMarker == null) {
            quMarker = mErrandAMap?.addMarker(MarkerOptions()
                .position(quLatLng)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.errand_qu)))
            )
            latlngBounds.include(quLatLng)
        }
        // Both end keys must be present in MMKV, since !! throws on a missing value.
        var endLat = MMKVUtils.decodeString("errandEndLat")!!.toDouble()
        var endLng = MMKVUtils.decodeString("errandEndLng")!!.toDouble()
        val shouLatLng = LatLng(endLat, endLng)
        // The end marker is not kept in a field, so each call adds another one.
        mErrandAMap?.addMarker(MarkerOptions()
            .position(shouLatLng)
            .draggable(false)
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.errand_shou))
        )
        latlngBounds.include(shouLatLng)
        // Fits both points in view with 180 pixels of padding around the bounds.
        mErrandAMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds.build(), 180))
    }

    /**
     * 初始化 InfoWindow view
     */
    private fun initInfoWindowView() {
        // The null check makes the view inflate once, so every marker shares one view and one set
        // of text fields.
        if (infoWindow == null) {
            val infoWindowView: View = LayoutInflater.from(this).inflate(R.layout.errand_info_window, null)
            infoWindow = infoWindowView
            infoWindow?.let {
                infoWindowText = it.findViewById(R.id.infowindow_title)
                infoWindowValue = it.findViewById(R.id.infowindow_value)
                infoWindowLinear = it.findViewById(R.id.infowindow_linear)
                // Tapping the row inside the info window loads the order trace.
                infoWindowLinear!!.setOnClickListener {
                    loadOrderTrace()
                }
            }
        }
    }

    /**
     * Runs on the main thread because every branch touches views or markers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        val data = dataEventSocketInfo.data
        // All checks below are separate ifs, so an error toast can appear together with whichever
        // identification branch matches.
        if ("error" == header) {
            ToastUtils.show(msg)
        }
        // Maps orderType to a request: "1" or "8" sends legworkOrderInfo, "101"
        // consumerNewLegworkOrder, "3" legworkDriverInfo, "4" legworkDriverDeliveryInfo; any other
        // non-null value sends nothing, and null sends consumerNewLegworkOrder.
        if ("link" == identification && "success" == header) {
            if (orderType != null){
                when (orderType){
                    "1","8" -> {
                        // The request JSON is built by string concatenation, with legworkOrderCode
                        // inserted as it stands.
                        SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"legworkOrderInfo\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")
                    }
                    "101" -> {
                        SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"consumerNewLegworkOrder\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")

                    }
                    "3" -> {
                        SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"legworkDriverInfo\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")
                    }
                    "4" -> {
                        SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"legworkDriverDeliveryInfo\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")
                    }
                }
            } else {
                SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"consumerNewLegworkOrder\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")
            }
        }
        // Expects data to be JSON with distance, duration, phone, lat and lng; a missing key
        // throws, the catch below swallows it, and fields assigned before the throw, such as
        // errordOrderAtyType, stay changed.
        if ("legworkDriverDeliveryInfo" == identification && "success" == header){
            try {
                errordOrderAtyType = "2"
                val jsonResponse = JSONObject(data)
                val distance = jsonResponse.getString("distance")
                time = jsonResponse.getString("duration")
                phone = jsonResponse.getString("phone")
                val driverLat = jsonResponse.getDouble("lat")
                val driverLng = jsonResponse.getDouble("lng")
                if (driverMarker == null) {
                    driverMarker = mErrandAMap?.addMarker(MarkerOptions()
                        .position(LatLng(driverLat, driverLng))
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.driver_iamge_marker)))
                    )
                } else {
                    driverMarker?.position = LatLng(driverLat, driverLng)
                }
                // In this state the info window sits on the driver marker; in the pickup state it
                // sits on the start marker.
                driverMarker?.showInfoWindow()
                infoWindowText!!.text = "骑手正在送件"
                infoWindowValue!!.text = "距离目的地$distance"
                mErrandAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(driverLat,driverLng),16f))
                // This EventBusCancelBack also reaches the two EventBusCancelBack subscribers of
                // this class, which act only on their own type or ws_mode values.
                EventBus.getDefault().post(EventBusCancelBack("order_to_orderDetails",time))
                // getString never returns null, so time is set here and the !! holds.
                driverGetOrder(time!!)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // A confirmed cancel returns to ErrandActivity and closes this screen.
        if ("legworkOrderCancel" == identification && "success" == header) {
            startActivity(ErrandActivity::class.java, null)
            finish()
            ToastUtils.show(msg)
        }
        // Closing the socket after finish stops further updates from overwriting the finished
        // view.
        if ("legworkOrderFinish" == identification && "success" == header) {
            errordOrderAtyType = "3"
            driverOrderFinish()
            SocketInstance.getInstance().closeConnect()
        }
        if ("legworkReceive" == identification && "success" == header){
            // Requests the delivery info, whose reply is handled by the legworkDriverDeliveryInfo
            // branch above.
            SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"legworkDriverDeliveryInfo\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")
        }
        if ("legworkConsumerCancel" == identification && "success" == header){
            // A consumer cancel first asks the server whether a driver had taken the order before
            // the details screen opens.
            loadLegworkRefundMoneySubmit()
        }
        // 已接单阶段接单骑手出现的位置
        if (("legworkDriverInfo" == identification && "success" == header) || ("legworkDriverLink" == identification && "success" == header)){
            // Same marker pattern as the delivery branch; tmp_get_time is displayed as the
            // distance to the user and tmp_send_time as the expected time.
            try {
                errordOrderAtyType = "1"
                val jsonResponse = JSONObject(data)
                tmpGetTime = jsonResponse.getString("tmp_get_time")
                tmpSendTime = jsonResponse.getString("tmp_send_time")
                phone = jsonResponse.getString("phone")
                val driverLat = jsonResponse.getDouble("lat")
                val driverLng = jsonResponse.getDouble("lng")
                if (driverMarker == null) {
                    driverMarker = mErrandAMap?.addMarker(MarkerOptions()
                        .position(LatLng(driverLat, driverLng))
                        .draggable(false)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.driver_iamge_marker))
                        )
                    )
                } else {
                    driverMarker?.position = LatLng(driverLat, driverLng)
                }
                quMarker?.showInfoWindow()
                infoWindowText!!.text = "骑手正在取件"
                infoWindowValue!!.text = "距离您$tmpGetTime"
                // tmpSendTime was just read with getString, so it is not null here.
                driverHasRobOrder(tmpSendTime!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 未接单时候骑手位置
        if (("legworkOrderInfo" == identification && "success" == header) || ("consumerNewLegworkOrder" == identification && "wait" == header)){
            try {
                errordOrderAtyType = "0"
                val jsonResponse = JSONObject(data)
                val cometime = jsonResponse.getString("driver_come_time")
                driverSendTime = jsonResponse.getString("driver_send_time")
                quMarker?.showInfoWindow()
                infoWindowText!!.text = "等待骑手接单"
                infoWindowValue!!.text = "预计"+cometime+"内到达"
                // about_time shows driverSendTime, while driver_come_time goes only into the info
                // window.
                val tvTime = findViewById<TextView>(R.id.about_time)
                tvTime.text = driverSendTime
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 心跳数据更新骑手位置
        if ("success" == header && "driverHeartbeatLegwork" == identification){
            // Parsed with gson and, unlike the JSON branches, not wrapped in try, so malformed
            // data is not caught here.
            val heartBeat: DataHeartBeatBean = gson.fromJson(data,DataHeartBeatBean::class.java)
            val latLng = LatLng(heartBeat.lat,heartBeat.lng)
            if (driverMarker == null){
                driverMarker = mErrandAMap?.addMarker(MarkerOptions().position(latLng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.driver_iamge_marker)))
                )
            } else {
                driverMarker?.position = latLng
            }
            // heat_beat_mode picks the delivery texts; every other mode gets the pickup texts, and
            // only delivery moves the camera to the driver.
            if ("pt_on_way_order" == heartBeat.heat_beat_mode){
                infoWindowText!!.text = "骑手正在送件"
                infoWindowValue!!.text = "距离目的地"+heartBeat.distance
                findViewById<TextView>(R.id.tv3).text = "骑手正在送件，预计"
                findViewById<TextView>(R.id.tv4).text = "送达"
                time = heartBeat.time
                mErrandAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(heartBeat.lat,heartBeat.lng),16f))
            } else {
                infoWindowText!!.text = "骑手正在取件"
                infoWindowValue!!.text = "距离您"+heartBeat.distance
                findViewById<TextView>(R.id.tv3).text = "骑手正在取件，预计"
                findViewById<TextView>(R.id.tv4).text = "到达"
                tmpGetTime = heartBeat.distance
                tmpSendTime = heartBeat.time
            }
            findViewById<TextView>(R.id.about_time).text = heartBeat.time
        }
    }

    // 订单详情页面回传事件后本页面更新状态
    @Subscribe
    fun errandDetailsToThis(cancelBack: EventBusCancelBack){
        // Has no thread mode, so it runs on the poster's thread and only sends a socket request,
        // no view work.
        if ("legworkReceive" == cancelBack.type){
            SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"legworkDriverDeliveryInfo\",\"legwork_order_code\":\""+legworkOrderCode+"\"}")
        }
    }

    // 取消订单(骑手还未接单时候)
    private fun showOrderCancelNoDriverDialog() {
        // The dialog's cancel button is the confirm-cancel action; it opens ErrandCancelActivity
        // with the order code.
        showTwoBtnDialog("司机正在努力的赶来，再等一会儿吧", "继续等待", "确认取消")
            .setCancelButtonClickListener(OnDialogButtonClickListener<MessageDialog> { dialog, v ->
                val bundle = Bundle()
                bundle.putString("legwork_order_code",legworkOrderCode)
                startActivity(ErrandCancelActivity::class.java, bundle)
                false
            }).show()
    }
    private fun loadLegworkRefundMoneySubmit(){
        // rxLifeScope ties the request to this activity's lifecycle; the first block handles
        // success and the second any failure.
        rxLifeScope.launch({
            val legworkRefundMoneySubmit =
                RxHttp.postForm("order/legworkRefundMoenySubmit")
                    .add("legwork_order_code", legworkOrderCode)
                    .setDomainTonormalIfAbsent()
                    .toResponse<DataLegworkRefundMoneySubmit>()
                    .await()
            val bundle = Bundle()
            // An empty driver_code means no driver had taken the order, which gives
            // order_cancel_type "0"; any value gives "1".
            if (ToolsUtils.isNullString(legworkRefundMoneySubmit.driver_code)){
                // 骑手还没接单
                bundle.putString("order_cancel_type","0")
            } else {
                // 骑手已接单
                bundle.putString("order_cancel_type","1")
            }
            startActivity(ErrandOrderDetailsActivity::class.java,bundle)

        }, {
            // If the refund check fails the user goes back to ErrandActivity.
            startActivity(ErrandActivity::class.java,null)
            finish()
        })
    }
    // 订单追踪
    private fun loadOrderTrace() {
        rxLifeScope.launch({
            val list = RxHttp.postForm("legwork/consumerLegworkOrderTrack")
                .add("legwork_order_code", legworkOrderCode)
                .toResponse<DataTrackBean>()
                .await()
            // Each entry becomes mdHi, four spaces, then name; an empty list shows no dialog.
            if (list.isNotEmpty()) {
                val stringList = ArrayList<String>()
                list.indices.forEach {
                    stringList.add(list[it].mdHi + "    " + list[it].name)
                }
                showOrderTraceDialog(stringList)
            }
        }, {
            ToastUtils.show("订单追踪获取失败")
        })
    }

    private fun showOrderTraceDialog(lists: List<String>) {
        // Shows the trace lines in a bottom-aligned custom dialog over a tinted mask.
        CustomDialog.build(ErrandOrderActivityShowOrderTraceDialogClosure(lists, this))
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .setAlign(CustomDialog.ALIGN.BOTTOM)
            .show()
    }
    // 骑手已接单
    private fun driverHasRobOrder(time:String){
        // Pickup state: the update button is hidden and calling the driver is allowed, while
        // cancelling stays visible.
        findViewById<TextView>(R.id.update_driverBtn).visibility = View.GONE
        findViewById<TextView>(R.id.call_driverBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv3).text = "骑手正在取件，预计"
        findViewById<TextView>(R.id.about_time).text = time
        findViewById<TextView>(R.id.tv4).text = "到达"
    }
    // 骑手确认取件
    private fun driverGetOrder(time: String){
        // Delivery state hides the cancel button, which onResume uses as its sign that a driver
        // location refresh is due.
        findViewById<TextView>(R.id.update_driverBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.call_driverBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.order_cancelBtn).visibility = View.GONE
        findViewById<TextView>(R.id.tv3).text = "骑手正在送件，预计"
        findViewById<TextView>(R.id.about_time).text = time
        findViewById<TextView>(R.id.tv4).text = "送达"
    }
    // 订单完成
    private fun driverOrderFinish(){
        // Finished state hides every action button and the time row and returns the camera to the
        // start point.
        findViewById<TextView>(R.id.call_driverBtn).visibility = View.GONE
        findViewById<TextView>(R.id.order_cancelBtn).visibility = View.GONE
        findViewById<TextView>(R.id.update_driverBtn).visibility = View.GONE
        findViewById<TextView>(R.id.tv3).text = "订单已完成"
        quMarker?.showInfoWindow()
        infoWindowText!!.text = "订单已完成"
        infoWindowValue!!.visibility = View.GONE
        findViewById<TextView>(R.id.about_time).visibility = View.GONE
        findViewById<TextView>(R.id.tv4).visibility = View.GONE
        mErrandAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(startLat, startLng),16f))
    }
    @Subscribe
    fun isSocketClose(eventBusCancelBack: EventBusCancelBack){
        // Reconnects with the order type carried in remarks, so the next link success sends the
        // request for that type.
        if ("is_socket_close" == eventBusCancelBack.ws_mode){
            SocketInstance.getInstance().closeConnect()
            orderType = eventBusCancelBack.remarks
            SocketInstance.getInstance().initSocketClient()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.errand_order_map).onPause()

    }

    override fun onDestroy() {
        // Closes the socket and finishes the details and cancel screens together with this one.
        super.onDestroy()
        unRegisterEvent(this)
        val socketInstance = SocketInstance.getInstance()
        socketInstance.closeConnect()
        findViewById<MapView>(R.id.errand_order_map).onDestroy()
        ActivityUtils.finishActivity(ErrandOrderDetailsActivity::class.java)
        ActivityUtils.finishActivity(ErrandCancelActivity::class.java)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and routed the same way as the toolbar navigation.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (isOrderList){
                finish()
            } else {
                startActivity(ErrandActivity::class.java,null)
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.errand_order_map).onResume()
        // The cancel button is hidden only by driverGetOrder and driverOrderFinish, so this
        // refreshes the driver position in the delivery state but not after finish ("3").
        if (findViewById<TextView>(R.id.order_cancelBtn).visibility == View.GONE && "3" != errordOrderAtyType){
            loadDriverLocation()
        }

    }

    // 重新连接
    private fun loadIsOrderHasClick(){
        // Asks the server for the current order status after a service error; cancelled statuses
        // go home, and "1", "8", "3" or "4" reopen the socket with that status as orderType.
        rxLifeScope.launch({
            val bean = RxHttp.postForm("legwork/consumerServiceNow")
                .toResponse<DataLegWorkRelinkBean>()
                .await()
            // The progress indicator is dismissed on both success and failure.
            disProgress()
            when(bean.status.`val`){
                "7","9","13" -> {
                    ToastUtils.show("订单已被取消")
                    startActivity(ErrandActivity::class.java,null)
                    finish()
                }
                "1" -> {
                    SocketInstance.getInstance().closeConnect()
                    orderType = bean.status.`val`
                    SocketInstance.getInstance().initSocketClient()
                }
                "8" -> {
                    SocketInstance.getInstance().closeConnect()
                    orderType = bean.status.`val`
                    SocketInstance.getInstance().initSocketClient()
                }
                "3" -> {
                    SocketInstance.getInstance().closeConnect()
                    orderType = bean.status.`val`
                    SocketInstance.getInstance().initSocketClient()
                }
                "4" -> {
                    SocketInstance.getInstance().closeConnect()
                    orderType = bean.status.`val`
                    SocketInstance.getInstance().initSocketClient()
                }

            }
        },{
            disProgress()
            ToastUtils.show("此订单已完成或已取消，请到订单界面查看状态")
            startActivity(ErrandActivity::class.java,null)
            finish()
        })
    }

    /**
     * Priority 9 delivers this before lower-priority subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 9)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent) {
        if (commonEvent.type == "service_error") {
            loadIsOrderHasClick()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    private fun loadDriverLocation(){
        // Always applies the delivery texts and buttons through driverGetOrder, whatever stage the
        // order is in.
        rxLifeScope.launch({
            val driverLocationBefore =
                RxHttp.postForm("relink/getlookDriverPosition")
                    .add("legwork_order_code",legworkOrderCode)
                    .toResponse<DataDriverLocation>()
                    .await()
            val driverLatLng = LatLng(driverLocationBefore.lat,driverLocationBefore.lng)
            if (driverMarker == null){
                driverMarker = mErrandAMap?.addMarker(MarkerOptions().position(driverLatLng)
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.driver_iamge_marker)))
                )
            } else {
                driverMarker?.position = driverLatLng
            }
            driverMarker?.showInfoWindow()
            infoWindowText!!.text = "骑手正在送件"
            infoWindowValue!!.text = "距离目的地"+driverLocationBefore.distance
            mErrandAMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(driverLocationBefore.lat,driverLocationBefore.lng),16f))
            driverGetOrder(driverLocationBefore.time)
        },ErrandOrderActivityLoadDriverLocationClosure2)
    }

    /**
     * Both methods return the shared view; the !! requires initInfoWindowView to have run before
     * any info window is shown.
     */
    override fun getInfoContents(p0: Marker?): View {
        return infoWindow!!
    }

    override fun getInfoWindow(p0: Marker?): View {
        return infoWindow!!
    }
}
