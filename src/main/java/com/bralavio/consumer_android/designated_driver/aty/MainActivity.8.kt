package com.bralavio.consumer_android.designated_driver.aty

import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.designated_driver.bean.DataLinkInfo
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.view.AttachButton
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener, AMapLocationListener, AMap.InfoWindowAdapter {


    private var checkBtn = 0
    var relinkCustomDialog: CustomDialog? = null
    private var isCheckOnresume = false
    private var lastBackPressed: Long = 0
    private val QUIT_INTERVAL: Int = 2000

    private var locationLat = 0.0
    private var locationLng = 0.0
    private var locationCity: String? = null
    private var cityTag: String? = null
    private var myLocationStyle: MyLocationStyle? = null
    private var aMap: AMap? = null
    private var locationMarker: Marker? = null

    private var token: String? = ""
    private var userPhone: String? = ""

    private var dataOrderModeInfo: DataOrderModeInfo? = null

    //判断拖动地图选点还是已有地址目的地
    var endAddressDrag = false
    var serviceStartLng = 0.0
    var serviceStartLat = 0.0
    private var serviceEndLng = 0.0
    private var serviceEndLat = 0.0


    /**
     * 模式code
     */
    private var normalModeCode: String? = null


    /**
     * 朋友名字 以及电话
     */
    private var friendName: String? = null
    private var friendPhone: String? = null

    private fun initMyLocation() {
        locationLat = MMKVUtils.decodeDouble("locationLat")!!
        locationLng = MMKVUtils.decodeDouble("locationLng")!!
        locationCity = MMKVUtils.decodeString("city_name")
        cityTag = MMKVUtils.decodeString("city_tag")
        if (locationLat == 0.0 && locationLng == 0.0) {
            locationLat = 43.910872
            locationLng = 125.324832
        }
        if (ToolsUtils.isNullString(locationCity)) {
            locationCity = "长春市"
        }
        if (ToolsUtils.isNullString(cityTag)) {
            cityTag = "2201"
        }
        findViewById<TextView>(R.id.main_city).text = locationCity
        myLocation(LatLng(locationLat, locationLng))
        onCameraChange()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.main_map).onCreate(savedInstanceState)
        registerEvent(this)
        aMap = findViewById<MapView>(R.id.main_map).map
        if (checkPermission(this)) {
            initMap()
        }
        initMyLocation()
    }


    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.main_map).onResume()
        BaseApplication.isMainAty = true
        if (ToolsUtils.isNullString(MMKVUtils.decodeString("WalletChange")) == false && "1" == MMKVUtils.decodeString("WalletChange")) {
            val cityName = MMKVUtils.decodeString("city_name")
            if (cityName != null) {
                if (cityName.contains(locationCity!!)) {
                    myLocation(LatLng(locationLat, locationLng))
                }
                choseCityList(cityName)
                findViewById<TextView>(R.id.main_city).text = cityName
            }
            MMKVUtils.removeKey("WalletChange")
        } else {
            if (normalModeCode != null) {
                loadOrderModeDetailsInfo(normalModeCode!!)
            }
            loadRelinkInfo()
            if (isCheckOnresume) {
                checkConsumerCancelAmount()
                isCheckOnresume = false
            }
        }

    }


    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.main_map).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this)
        aMap?.removeOnMyLocationChangeListener(this)
        findViewById<MapView>(R.id.main_map).onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.main_map).onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val currentTime = System.currentTimeMillis()

            if (currentTime - lastBackPressed > QUIT_INTERVAL) {
                lastBackPressed = currentTime
                Toast.makeText(
                    this,
                    "再按一次退出",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                ActivityUtils.exitApp()
            }

            return true
        }

        return super.onKeyDown(keyCode, event)
    }


    override fun onMyLocationChange(aMapLocation: Location?) {
        if (aMapLocation != null) {
            locationLat = aMapLocation.latitude
            locationLng = aMapLocation.longitude
        }
    }

    private fun initMap() {
        if (myLocationStyle == null) {
            myLocationStyle = MyLocationStyle()
        }
        myLocationStyle?.let {
            it.interval(5000)//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效
            it.strokeColor(Color.TRANSPARENT)
            it.radiusFillColor(Color.TRANSPARENT)
            it.myLocationType(6)
            it.myLocationIcon(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.amap_blue_dot
                    )
                )
            )

        }
        aMap?.let {
            it.myLocationStyle = myLocationStyle
            it.isMyLocationEnabled = true
            it.uiSettings.isZoomControlsEnabled = false
            it.uiSettings.isRotateGesturesEnabled = false
            it.uiSettings.isTiltGesturesEnabled = false
            it.addOnMyLocationChangeListener(this)
            it.setInfoWindowAdapter(this)
        }
    }

    private fun myLocation(latlng: LatLng) {
        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16f))
        if (!endAddressDrag) {
            if (locationMarker == null) {
                locationMarker = aMap?.addMarker(
                    MarkerOptions().position(latlng).icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.location_marker
                            )
                        )
                    )
                )
            } else {
                locationMarker!!.position = latlng
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent) {
        when (commonEvent.type) {
            "loginSuccess" -> {
                token = MMKVUtils.decodeString("token")
                userPhone = MMKVUtils.decodeString("user_phone")
                findViewById<TextView>(R.id.user_phone_number).text = userPhone
                initNeedTokenRequest()
            }
            "logOutSuccess" -> {
                token = null
                SocketInstance.getInstance().closeConnect()
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
                if (relinkCustomDialog != null) {
                    relinkCustomDialog!!.dismiss()
                    relinkCustomDialog = null
                }
            }
        }
    }

    /**
     * 实时接受WebSocket消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        val data = dataEventSocketInfo.data
        if ("logout" == header) {
            this.showProgress()
            ToastUtils.show(msg)
            rxLifeScope.launch({
                RxHttp.postForm("welcome/logoutSubmit").toResponse<Any>().await()
                this@MainActivity.disProgress()
                this@MainActivity.setToken(null)
                MMKVUtils.removeKey("token")
                this@MainActivity.startActivityNoFast(MainActivity::class.java, null)
                SocketInstance.getInstance().closeConnect()
            }, {
                this@MainActivity.disProgress()
                show(it)
            })
        }
        if ("consumerNewOrder" == identification && "error" == header) {
            SocketInstance.getInstance().closeConnect()
        }
        if ("error" == header || "fail" == header) {
            //消费者自动重连Socket上返回报错
            if ("consumerRelink" == identification && "error" == header) {
                return
            }
            //preOrder阶段错误时查询订单信息 决定是否刷新重连数据
            if ("consumerNewOrder" == identification && "error" == header) {
                if (msg.contains("当前存在进行中的订单")) {
                    loadRelinkInfo()
                }
            }

            //普通报错页面问题
            this.disProgress()
            ToastUtils.show(msg)
        }

        if ("link" == identification && "success" == header) {
            //对于从后台进入的情况直接发就好
            if (BaseApplication.isMainAty) {
                callOrder()
            }
        }

        if ("consumerNewOrder" == identification && "wait" == header) {
            this.disProgress()
            findViewById<AttachButton>(R.id.ordering_layout).visibility = View.VISIBLE
            showFinishAddressView()
            val linkInfo = getGson().fromJson(data, DataLinkInfo::class.java)
            val bundle = Bundle()
            bundle.putString("flag", "14")
            bundle.putString("order_code", linkInfo.order_code)
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityNoFast(OrderGoingActivity::class.java, bundle)
        }

        //取消订单
        if ("orderCancel" == identification && "success" == header) {
            checkBtn = -1
            MMKVUtils.removeKey("driver_time")
            MMKVUtils.removeKey("star_point")
            SocketInstance.getInstance().closeConnect()
            findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
            //取消订单时移除可能存在的提示框
            if (relinkCustomDialog != null) {
                relinkCustomDialog!!.dismiss()
                relinkCustomDialog = null
            }
            ToastUtils.showShort("取消成功")
            startActivityNoFast(MainActivity::class.java, null)
            checkConsumerCancelAmount()
        }

        //结束订单 默认切换模式为正常模式
        if ("orderFinish" == identification && "success" == header) {
            if (dataOrderModeInfo != null && dataOrderModeInfo!!.normal_mode.isNotEmpty()) {
                choseNormalMode(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                loadOrderModeDetailsInfo(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
            }
        }
    }


    /**
     * 呼叫下单
     */
    private fun callOrder() {
        if (normalModeCode != null) {
            val map = HashMap<String, String>()
            map["ws_mode"] = "consumerNewOrder"
            map["order_mode_code"] = normalModeCode!!
            map["start_name"] = findViewById<TextView>(R.id.main_start_tv).text.toString()
            map["start_coordinate"] = "$serviceStartLng,$serviceStartLat"
            if (ToolsUtils.isNullString(findViewById<TextView>(R.id.main_end_tv).text.toString())) {
                map["end_name"] = ""
                map["end_coordinate"] = ""
            } else {
                map["end_name"] = findViewById<TextView>(R.id.main_end_tv).text.toString()
                map["end_coordinate"] = "$serviceEndLng,$serviceEndLat"
            }
            //为朋友叫车
            if (ToolsUtils.isNullString(friendName)) {
                map["consumer_name"] = MMKVUtils.decodeString("user_name")!!
            } else {
                map["consumer_name"] = friendName!!
            }
            if (ToolsUtils.isNullString(friendPhone)) {
                map["consumer_phone"] = getUserPhone()!!
            } else {
                map["consumer_phone"] = friendPhone!!
            }
            SocketInstance.getInstance().sendMsg(getGson().toJson(map))
        }
    }


}
