/*
 * Shows one inspection order while it is in service: a map with the driver's live position, the
 * driver's details, and a collapsible list of the user's other in-service orders with cancel
 * controls. The order code from the intent starts an HTTP detail load and a websocket driver-info
 * request. Socket replies arrive as DataEventSocketInfo events on the main thread in
 * socketCallBack, which updates the driver card and marker, sends follow-up socket requests, or
 * leaves the screen. inspectOrderCode is shared state: list clicks can replace it, and the socket
 * and cancel handlers read it. The map is taken in onCreate, and its lifecycle is forwarded in
 * onResume, onPause and onDestroy.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataDriverInfo
import com.bralavio.consumer_android.designated_driver.bean.DataDriverSetOut
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.inspect_car.adapter.MyOrderGoingListAdapter
import com.bralavio.consumer_android.inspect_car.bean.DataItemMatching
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.ViewAnim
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
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class InspectOrderGoingActivity:BaseActivity() {

    /**
     * Set to true only by the my-order button. loadInpectionMayOrdertList expands the panel only
     * while it is true, so reloads triggered by cancel events refresh the rows without opening the
     * list.
     */
    private var myOrderListExpand=false
    private var myOrderGoingListAdapter: MyOrderGoingListAdapter?=null
    /**
     * Stays null until onCreate reads it from the MapView. showDriverMarker dereferences it with
     * !!, so marker updates need onCreate to have run first.
     */
    internal var orderGoingMap:TencentMap?=null
    /**
     * Holds at most one driver pin. It is created on the first heat update, moved on later ones,
     * and removed whenever fresh driver info arrives.
     */
    private var driverMarker:Marker?=null
    /**
     * The last driver position decoded from an inspection_driver_heat socket message.
     */
    private var inspectionDriverHeat:DataDriverSetOut?=null
    /**
     * The location_center button recenters on lat and lng at zoom 16. Both start at 0.0.
     */
    internal var lat:Double =0.0
    internal var lng:Double=0.0
    /**
     * The order this screen tracks. It starts from the intent extra, is replaced when another list
     * row is picked, and is compared against incoming cancel messages.
     */
    internal var inspectOrderCode:String?=null
    internal var clickType:String?=null
    /**
     * Overwritten by each successful inspectionDriverInfo reply.
     */
    internal var driverPhone:String?=null

    override fun getLayout(): Int {
        return R.layout.activity_inspect_order_going
    }

    override fun initData() {
        // Paired with unRegisterEvent in onDestroy, so the two @Subscribe methods receive events
        // only while this activity exists.
        registerEvent(this)
        findViewById<AppCompatTextView>(R.id.aty_title).text="服务中"
        // Without extras, no order is loaded and no socket request is sent. The list and buttons
        // are still wired below.
        intent.extras?.let {
            inspectOrderCode=it.getString("inspection_order_code")
            showProgress("获取订单详情...")
            loadInspectionOrderDetails(inspectOrderCode!!)
            // If there is no client yet, a new one is created. The driver-info request is then
            // sent from socketCallBack once the link and inspectionConsumerServiceNow replies
            // succeed. With an existing client, the request goes out at once.
            if (null==SocketInstance.getInstance().client) {
                SocketInstance.getInstance().initSocketClient()
            }else{
                SocketInstance.getInstance().sendMsg(
                    "{\"ws_mode\":\"inspectionDriverInfo\",\"inspection_order_code\":\"${inspectOrderCode}\"}"
                )
            }
        }
        myOrderGoingListAdapter= MyOrderGoingListAdapter()
        findViewById<RecyclerView>(R.id.order_going_order_list_recycle).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.order_going_order_list_recycle).adapter=myOrderGoingListAdapter
        // A child click only marks a row as the cancel candidate. sure_btn reads the mark back
        // through getCheckPosition.
        myOrderGoingListAdapter?.setOnItemChildClickListener(){ _, _, position ->
            myOrderGoingListAdapter!!.setCheckData(position)
        }
        // A row click always collapses the panel and re-enables the open button. Rows with status
        // 1 or 2 change nothing else. Status 9 hands that order to InspectReturnCarActivity and
        // closes the socket. For example, a row with status 5 becomes inspectOrderCode and
        // triggers an inspectionDriverInfo request, whose reply refreshes the driver card.
        myOrderGoingListAdapter?.setOnItemClickListener(){ _, _, position ->
            findViewById<ImageView>(R.id.inspect_order_going_my_order).isClickable=true
            ViewAnim.collapse(findViewById<LinearLayout>(R.id.list_layout))
            myOrderListExpand=false
            if (myOrderGoingListAdapter!!.data[position].status.`val`!="1"&&
                myOrderGoingListAdapter!!.data[position].status.`val`!="2"){
                inspectOrderCode= myOrderGoingListAdapter!!.data[position].inspection_order_code
                if (myOrderGoingListAdapter!!.data[position].status.`val`=="9"){
                    val bundle=Bundle()
                    bundle.putString("inspection_order_code",inspectOrderCode)
                    startActivity(InspectReturnCarActivity::class.java,bundle)
                    finish()
                    SocketInstance.getInstance().closeConnect()
                }else{
                    SocketInstance.getInstance().sendMsg(
                        "{\"ws_mode\":\"inspectionDriverInfo\",\"inspection_order_code\":\"${myOrderGoingListAdapter!!.data[position].inspection_order_code}\"}"
                    )
                }
            }
        }
        // The button is made unclickable only once the list loads and expands. Every collapse path
        // makes it clickable again.
        findViewById<ImageView>(R.id.inspect_order_going_my_order).setOnClickListener{
            showProgress("获取订单...")
            myOrderListExpand=true
            loadInpectionMayOrdertList()
        }
        findViewById<ImageView>(R.id.dialog_cancel_x).setOnClickListener{
            myOrderListExpand=false
            findViewById<ImageView>(R.id.inspect_order_going_my_order).isClickable=true
            ViewAnim.collapse(findViewById<LinearLayout>(R.id.list_layout))
        }
        // Enters selection mode with setData(true) and swaps the single cancel button for the
        // cancel/confirm pair. cancel_btn reverses both steps.
        findViewById<TextView>(R.id.order_going_cancel_btn).setOnClickListener {
            myOrderGoingListAdapter!!.setData(true)
            findViewById<TextView>(R.id.order_going_cancel_btn).visibility=View.GONE
            findViewById<TextView>(R.id.cancel_btn).visibility=View.VISIBLE
            findViewById<TextView>(R.id.sure_btn).visibility=View.VISIBLE
        }
        findViewById<TextView>(R.id.cancel_btn).setOnClickListener{
            myOrderGoingListAdapter!!.setData(false)
            findViewById<TextView>(R.id.order_going_cancel_btn).visibility=View.VISIBLE
            findViewById<TextView>(R.id.cancel_btn).visibility=View.GONE
            findViewById<TextView>(R.id.sure_btn).visibility=View.GONE
        }
        // getCheckPosition returns -1 when no row is marked, so a toast is shown and nothing is
        // sent. Otherwise the marked row is cancelled with type 1. The bottom cancel button uses
        // type 2 for the current order.
        findViewById<TextView>(R.id.sure_btn).setOnClickListener{
            myOrderGoingListAdapter?.let {
                if (it.getCheckPosition()==-1) {
                    ToastUtils.showShort("请选择要取消的订单")
                    return@setOnClickListener
                }
                showCancelDialog("1",it.data[it.getCheckPosition()].inspection_order_code)

            }
        }
        findViewById<TextView>(R.id.inspect_call_110).setOnClickListener {
            showServicePhoneDialog(this,"110")
        }
        findViewById<TextView>(R.id.inspect_call_service).setOnClickListener {
            loadServicePhone()
        }
        // The work and the error handling are given to the two objects passed to
        // rxLifeScope.launch, each holding this activity.
        findViewById<TextView>(R.id.inspect_call_driver).setOnClickListener {
            rxLifeScope.launch(
                InspectOrderGoingActivityInitDataClosure10x1(this@InspectOrderGoingActivity),
                InspectOrderGoingActivityInitDataClosure10x2(this@InspectOrderGoingActivity)
            )
        }
        findViewById<ImageView>(R.id.location_center).setOnClickListener {
            val lg =LatLng(lat,lng)
            orderGoingMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lg,16f))
        }
        findViewById<TextView>(R.id.inspect_order_going_bottom_cancel).setOnClickListener {
            showCancelDialog("2",inspectOrderCode!!)
        }
    }

    /**
     * Confirming does not dismiss the dialog here. The dialog is passed on to
     * loadInspectConsumerCancel along with the unchanged type and order code.
     */
    private fun showCancelDialog(type:String,inspectionOrderCode:String) {
        BottomDialog.build(object :OnBindView<BottomDialog>(R.layout.inspect_cancel_dialog){
            override fun onBind(dialog: BottomDialog?, v: View?) {
                v?.let {view->
                    view.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                        dialog?.let {
                            it.dismiss()
                        }
                    }
                    view.findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                        showProgress("取消中...")
                        loadInspectConsumerCancel(type,dialog,inspectionOrderCode)
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    /**
     * On failure, the progress indicator is hidden and the error is shown. Success handling lives
     * in the object that receives the order code, dialog, activity and type.
     */
    private fun loadInspectConsumerCancel(type:String,dialog: BottomDialog?,inspectionOrderCode:String) {
        rxLifeScope.launch(
            InspectOrderGoingActivityLoadInspectConsumerCancelClosure(inspectionOrderCode,dialog,this@InspectOrderGoingActivity,type)
        ,{
            disProgress()
            it.show()
        })
    }

    /**
     * Each branch needs both a matching identification and the header success, so messages with
     * any other header are ignored. The branches are separate ifs, so every message is tested
     * against all of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        val header=dataEventSocketInfo.header
        val msg=dataEventSocketInfo.msg
        val identification=dataEventSocketInfo.identification
        val data=dataEventSocketInfo.data
        if ("inspectionDriverInfo"==identification&&"success"==header){
            // Removing the old pin means a change of driver never leaves the previous position on
            // the map. The next heat message draws a new pin.
            if (null!=driverMarker){
                driverMarker!!.remove()
                driverMarker=null
            }
            val resultData= gson.fromJson(data,DataDriverInfo::class.java)
            driverPhone=resultData.phone
            findViewById<TextView>(R.id.inspect_driver_name).text=resultData.name
            findViewById<TextView>(R.id.inspect_driver_age).text="驾龄"+resultData.driver_time+"年"
            findViewById<TextView>(R.id.inspect_driver_star).text=resultData.star_point
        }
        // This is the handshake chain. A successful link reply sends inspectionConsumerServiceNow,
        // and its success sends inspectionDriverInfo for the current inspectOrderCode.
        if ("link"==identification&&"success"==header){
            SocketInstance.getInstance().sendMsg("{\"ws_mode\":\"inspectionConsumerServiceNow\"}")
        }
        if ("inspectionConsumerServiceNow"==identification&&"success"==header){
            SocketInstance.getInstance().sendMsg(
                "{\"ws_mode\":\"inspectionDriverInfo\",\"inspection_order_code\":\"${inspectOrderCode}\"}"
            )
        }
        // Each heat message creates or moves the pin and recenters the camera on it.
        if ("inspection_driver_heat"==identification&&"success"==header){
            inspectionDriverHeat=gson.fromJson(data,DataDriverSetOut::class.java)
            inspectionDriverHeat?.let {
               showDriverMarker(it.lat,it.lng)
            }
        }
        // Opens the return-car screen for the order code carried in the message, which need not
        // equal inspectOrderCode.
        if ("inspectionBackCar"==identification&&"success"==header){
            val resultData=gson.fromJson(data,DataItemMatching::class.java)
            val bundle=Bundle()
            bundle.putString("inspection_order_code",resultData.inspection_order_code)
            startActivity(InspectReturnCarActivity::class.java,bundle)
            finish()
        }
        // The toast shows before parsing. Cancelling the tracked order closes the socket and
        // leaves. Cancelling another order reloads the list, and that reload finishes the screen
        // if the count comes back zero. Parse failures only print a stack trace.
        if ("inspectionOrderCancel"==identification&&"success"==header){
            ToastUtils.showShort(msg)
            try {
                val resultData= JSONObject(data)
                if (inspectOrderCode==resultData.getString("inspection_order_code")){
                    SocketInstance.getInstance().closeConnect()
                    finish()
                }else{
                    loadInpectionMayOrdertList()
                }


            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    }

    /**
     * Hides the progress indicator and shows the error on failure. The success path is handled by
     * the object given to launch.
     */
    private fun loadInspectionOrderDetails(inspectionOrderCode: String) {
        rxLifeScope.launch(
            InspectOrderGoingActivityLoadInspectionOrderDetailsClosure(inspectionOrderCode,this@InspectOrderGoingActivity)
        ,{
            disProgress()
            it.show()
        })
    }

    /**
     * Shows the stored user_phone beside the buttons. Confirming dismisses the dialog and dials
     * the number passed in through ToolsUtils.dial.
     */
    internal fun showPrivacyDialog(driverPhone: String) {
        CustomDialog.build(object :OnBindView<CustomDialog>(R.layout.layout_privacy_call_phone){
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let {view->
                    view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                        dialog?.let{
                            it.dismiss()
                        }
                    }
                    view.findViewById<TextView>(R.id.ok_btn).setOnClickListener {
                        dialog?.let { it.dismiss() }
                        ToolsUtils.dial(this@InspectOrderGoingActivity,driverPhone)
                    }
                    view.findViewById<TextView>(R.id.my_phone).text=MMKVUtils.decodeString("user_phone")
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    /**
     * A cached service_phone is used directly. Otherwise the number is fetched and cached only
     * when non-empty. An empty reply or a failed request falls back to the fixed number and caches
     * nothing, so the next tap asks again.
     */
    private fun loadServicePhone() {
        val phone= MMKVUtils.decodeString("service_phone")
        if (ToolsUtils.isNullString(phone)) {
            rxLifeScope.launch({
                val code=RxHttp.postForm("mine/getCityPhoneLists")
                    .toParser(InspectOrderGoingActivityLoadServicePhoneInvokeSuspendInlinedToResponseClosure1x1()).await()
                if (ToolsUtils.isNullString(code)) {
                    showServicePhoneDialog(this@InspectOrderGoingActivity,"40012345678")
                }else{
                    MMKVUtils.encode("service_phone",code)
                    showServicePhoneDialog(this@InspectOrderGoingActivity,code)
                }
            },{
                showServicePhoneDialog(this@InspectOrderGoingActivity,"40012345678")
            })

        }else{
            showServicePhoneDialog(this,phone!!)
        }
    }

    /**
     * The request is keyed by the current inspectOrderCode. The progress indicator is hidden on
     * success and on failure.
     */
    private fun loadInpectionMayOrdertList() {
        rxLifeScope.launch({
            val result=RxHttp.postForm("Inspectionline/inpectionMayOrdertList")
                .add("inspection_order_code",inspectOrderCode)
                .toParser(InspectOrderGoingActivityLoadInpectionMayOrdertListInvokeSuspendInlinedToResponseClosure1x1()).await()
            disProgress()
            // A count above zero fills the adapter and, only after the my-order button, expands
            // the panel and disables that button. A count of zero or less closes the socket and
            // finishes the screen.
            if (result.count>0){
                myOrderGoingListAdapter!!.setList(result.result)
                if (myOrderListExpand){
                    findViewById<ImageView>(R.id.inspect_order_going_my_order).isClickable=false
                    ViewAnim.expand(findViewById<LinearLayout>(R.id.list_layout))
                }
               }else{
                   SocketInstance.getInstance().closeConnect()
                   finish()
               }
        },{
            disProgress()
            it.show()
        })
     }

    /**
     * The marker bitmap is decoded only when the pin is first created. Later calls just reposition
     * it.
     */
    private fun showDriverMarker(lat: Double, lng: Double) {
        val latLng=LatLng(lat,lng)
        if (null==driverMarker) {
            driverMarker=  orderGoingMap?.addMarker(
                MarkerOptions()
                    .position(latLng).icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.driver_iamge_marker
                            )
                        )
                    )
            )
        }else{
            driverMarker!!.setPosition(latLng)
        }
        // newLatLng keeps the current zoom, so a zoom level the user has chosen survives each
        // position update.
        orderGoingMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))

    }


    /**
     * Turns off zoom buttons, rotation and tilt. When inspectLat is stored, the camera starts at
     * the stored inspectLat and inspectLng at zoom 16.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderGoingMap=findViewById<MapView>(R.id.inspect_order_going_map).map
        orderGoingMap?.let {
            it.uiSettings.isZoomControlsEnabled=false
            it.uiSettings.isRotateGesturesEnabled=false
            it.uiSettings.isTiltGesturesEnabled=false
            //获取经纬度
            if (null!=MMKVUtils.decodeDouble("inspectLat")) {
                val lat=MMKVUtils.decodeDouble("inspectLat")!!
                val lng=MMKVUtils.decodeDouble("inspectLng")!!
                val lg =LatLng(lat,lng)
                it.moveCamera(CameraUpdateFactory.newLatLngZoom(lg,16f))
            }
        }
    }

    /**
     * Priority 1 makes EventBus deliver this before lower-priority subscribers to CommonEvent. On
     * service_error the socket is fully restarted, and the new link reply re-runs the handshake in
     * socketCallBack.
     */
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent){
        if (commonEvent.type == "service_error") {
            SocketInstance.getInstance().closeConnect()
            SocketInstance.getInstance().initSocketClient()
        }
    }

    /**
     * MapView does not follow the activity lifecycle by itself, so each callback is forwarded to
     * it.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.inspect_order_going_map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.inspect_order_going_map).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Unregisters from events before destroying the map, so no socket event reaches the marker
     * code afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this)
        findViewById<MapView>(R.id.inspect_order_going_map).onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }
}
