package com.bralavio.consumer_android.designated_driver.aty

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataShortModeListInfo
import com.bralavio.consumer_android.designated_driver.bean.EstimatedPrice
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseNoTitleActivity(), AMapLocationListener, AMap.OnMyLocationChangeListener, AMap.InfoWindowAdapter {
    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0

    private var aMap: AMap? = null
    private var startAddressMarker: Marker? = null
    private var endAddressMarker: Marker? = null

    private var friendName: String? = null
    private var friendPhone: String? = null
    private var main_help_friend_call: TextView? = null
    private var mainHasEndAddress: RelativeLayout? = null
    private var mainBottomHasAddressLinear: LinearLayout? = null
    private var mainBottomHasAddressEstimate: TextView? = null

    private fun showHelpFriendCallDialog() {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.layout_help_friend_call) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.apply {
                    val friendPhone = findViewById<EditText>(R.id.help_friend_phone)
                    val friendName = findViewById<EditText>(R.id.help_friend_name)
                    val helpFriendCancel = findViewById<TextView>(R.id.help_friend_cancel)
                    val helpFriendOk = findViewById<TextView>(R.id.help_friend_ok)

                    helpFriendCancel.setOnClickListener {
                        dialog?.dismiss()
                    }

                    helpFriendOk.setOnClickListener {
                        if (friendPhone.text.toString().length != 11) {
                            ToastUtils.showShort("请输入正确的电话号")
                            return@setOnClickListener
                        }

                        if (ToolsUtils.isNullString(friendName.text.toString())) {
                            ToastUtils.showShort("姓名不能为空")
                            return@setOnClickListener
                        }

                        dialog?.dismiss()
                        this@MainActivity.friendName = friendName.text.toString()
                        this@MainActivity.friendPhone = friendPhone.text.toString()
                        main_help_friend_call?.text = "帮他人叫代驾 >姓名：" + this@MainActivity.friendName + " 电话：" + this@MainActivity.friendPhone
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    internal fun loadEstimatedPrice() {
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/estimatedPrice").add("order_mode_code", normalModeCode).add("start_coordinate", serviceStartLng.toString() + "," + serviceStartLat.toString()).add("end_coordinate", "${serviceEndLng},${serviceEndLat}").setDomainTonormalIfAbsent().toResponse<EstimatedPrice>().await()
            mainBottomHasAddressEstimate?.text = HtmlCompat.fromHtml("约<big><font color=\"#333333\">" + data.amount + "</font></big>元", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }, onError = {
            it.show()
            mainBottomHasAddressEstimate?.text = "暂无预估价格"
        })
    }

    private fun loadOrderIsSleet() {
        showProgress("获取模式...")
        rxLifeScope.launch({
            val orderModeList = RxHttp.postForm("order/shortOrderModeLists").setDomainTonormalIfAbsent().toResponse<DataShortModeListInfo>().await()
            disProgress()
            if (orderModeList.normal_mode.isNotEmpty()) {
                choseNormalMode(orderModeList.normal_mode[0].order_mode.order_mode_code)

                loadOrderModeDetailsInfo(orderModeList.normal_mode[0].order_mode.order_mode_code)

                if ("1" == orderModeList.normal_mode[0].is_sleet.`val`) {
                    showSleetDialog(orderModeList.normal_mode[0].name)
                } else {
                    showProgress("连接中...")
                    //连接socket
                    SocketInstance.getInstance().initSocketClient()
                }
            } else {
                ToastUtils.showShort("当前城市暂未开通此模式，无法叫单")
            }
        }, onError = {
            disProgress()
            it.show()
        })
    }

    private fun showSleetDialog(tips: String) {
        CustomDialog.build(SleetDialogBinder(tips, this)).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    private fun showFinishAddressView() {
        friendName = null
        friendPhone = null
        serviceEndLat = 0.0
        serviceEndLng = 0.0
        endAddressDrag = false
        mainHasEndAddress?.visibility = View.GONE
        mainBottomHasAddressLinear?.visibility = View.GONE
        findViewById<TextView>(R.id.main_end_tv).text = ""
        findViewById<TextView>(R.id.main_end_tv).hint = "点击输入目的地"
        startAddressMarker?.let {
            it.remove()
            startAddressMarker = null
        }

        endAddressMarker?.let {
            it.remove()
            endAddressMarker = null
        }

        myLocation(LatLng(serviceStartLat, serviceStartLng))
        locationMarker!!.showInfoWindow()
        findViewById<RelativeLayout>(R.id.main_top_top_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.main_bottom_address).visibility = View.VISIBLE
    }

    private var locationMarker: Marker? = null
    private var endAddressDrag = false

    private fun onCameraChange() {
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                if (cameraPosition!!.target.longitude != 0.0 && cameraPosition.target.latitude != 0.0 && !endAddressDrag) {
                    locationMarker?.let { marker ->
                        marker.hideInfoWindow()
                        marker.position = cameraPosition.target
                    }
                }
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                if (cameraPosition!!.target.longitude != 0.0 && cameraPosition.target.latitude != 0.0 && !endAddressDrag) {
                    // A pure zoom change only records the new zoom; otherwise the centre becomes the new start point
                    if (cameraPosition.zoom == getZoomB || cameraPosition.zoom == 16f) {
                        serviceStartLat = cameraPosition.target.latitude
                        serviceStartLng = cameraPosition.target.longitude
                        searchAddress(cameraPosition.target.latitude, cameraPosition.target.longitude)
                        loadNearbyDriver(cameraPosition.target.latitude, cameraPosition.target.longitude)
                    } else {
                        getZoomB = cameraPosition.zoom
                    }
                    locationMarker?.let { marker ->
                        marker.position = cameraPosition.target
                        marker.showInfoWindow()
                    }
                }
            }
        })
    }

    var getZoomB = 0f


    private fun searchAddress(latitude: Double, longitude: Double) {
        val query = PoiSearch.Query("", "", "")
        query.pageSize = 5
        query.pageNum = 1
        val poiSearch = PoiSearch(this, query)
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 500)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
            }

            override fun onPoiSearched(p0: PoiResult?, p1: Int) {
                try {
                    if (p1 == AMapException.CODE_AMAP_SUCCESS) {
                        if (p0 != null && p0.pois != null && p0.pois.size > 0) {
                            findViewById<TextView>(R.id.main_start_tv).text = p0.pois[0].title
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        poiSearch.searchPOIAsyn()
    }
}
