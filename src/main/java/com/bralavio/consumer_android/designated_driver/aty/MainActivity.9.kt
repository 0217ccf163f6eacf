package com.bralavio.consumer_android.designated_driver.aty

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataCheckConsumerCancelAmount
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.getErrorMsg
import com.renvivex.newcarv3.api.show
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener, AMapLocationListener,
    AMap.InfoWindowAdapter {
    private var infoWindow: View? = null
    private var normalModeCode: String? = null
    private var checkBtn = 0

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            initMap()
            myLocation(LatLng(aMapLocation.latitude, aMapLocation.longitude))
            MMKVUtils.encode("locationLat", aMapLocation.latitude)
            MMKVUtils.encode("locationLng", aMapLocation.longitude)
            MMKVUtils.encode("city_name", aMapLocation.city)
            showProgress()
            rxLifeScope.launch({
                disProgress()
                choseCityList(aMapLocation.city)
            }, onError = {
                if (!getErrorMsg(it).contains("token")){
                    show(it)
                }
            })
        }
    }

    private fun initOnceLocation() {
        val mapLocation = AMapLocationClient(this)
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.locationMode = AMapLocationMode.Hight_Accuracy
        mLocationOption.isOnceLocation = true
        mLocationOption.isNeedAddress = true //返回地址信息
        //设置定位参数
        mapLocation.setLocationOption(mLocationOption)
        // 设置定位回调监听
        mapLocation.setLocationListener(this)
        mapLocation.startLocation()
    }

    private fun choseNormalMode(code: String) {
        normalModeCode = code
        findViewById<TextView>(R.id.vip_mode).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
        findViewById<TextView>(R.id.vip_mode).setTextColor(ContextCompat.getColor(this, R.color.color222))
        findViewById<View>(R.id.vip_mode_view).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.cooperation_mode).setText("合作模式")
        findViewById<TextView>(R.id.cooperation_mode).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
        findViewById<TextView>(R.id.cooperation_mode).setTextColor(ContextCompat.getColor(this, R.color.color999))
        findViewById<View>(R.id.cooperation_mode_view).setVisibility(View.GONE)
    }

    internal fun chosePartnerMode(code: String) {
        normalModeCode = code
        findViewById<TextView>(R.id.cooperation_mode).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
        findViewById<TextView>(R.id.cooperation_mode).setTextColor(ContextCompat.getColor(this, R.color.color222))
        findViewById<View>(R.id.cooperation_mode_view).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.vip_mode).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
        findViewById<TextView>(R.id.vip_mode).setTextColor(ContextCompat.getColor(this, R.color.color999))
        findViewById<View>(R.id.vip_mode_view).setVisibility(View.GONE)
    }

    override fun getInfoWindow(marker: Marker?): View {
        return infoWindow!!
    }

    override fun getInfoContents(marker: Marker?): View {
        return infoWindow!!
    }

    private fun choseCityList(cityName: String) {
        if (cityName.contains("长春")) {
            myLocation(LatLng(43.911713, 125.325649))
        }
        if (cityName.contains("石家庄")) {
            myLocation(LatLng(38.042225, 114.514793))
        }
        if (cityName.contains("济南")) {
            myLocation(LatLng(36.6512, 117.120098))
        }
        if (cityName.contains("太原")) {
            myLocation(LatLng(37.824870, 112.566964))
        }
        if (cityName.contains("唐山")) {
            myLocation(LatLng(39.630647, 118.180060))
        }
        if (cityName.contains("郑州")) {
            myLocation(LatLng(34.759197, 113.778584))
        }
        if (cityName.contains("正定")) {
            myLocation(LatLng(38.146445, 114.570941))
        }
        if (cityName.contains("栾城")) {
            myLocation(LatLng(37.9002, 114.648318))
        }
        if (cityName.contains("昆明")) {
            myLocation(LatLng(25.022018, 102.713694))
        }

        if (cityName.contains("西安")) {
            myLocation(LatLng(34.275896, 108.948273))
        }

        if (cityName.contains("威县")) {
            myLocation(LatLng(36.975321, 115.266783))
        }
        if (cityName.contains("保定")) {
            myLocation(LatLng(38.874062, 115.464804))
        }
        if (cityName.contains("天津")) {
            myLocation(LatLng(39.135026, 117.179876))
        }

        if (cityName.contains("衡水")) {
            myLocation(LatLng(37.738549, 115.668826))
        }

        if (cityName.contains("邢台")) {
            myLocation(LatLng(37.060092, 114.497323))
        }

        if (cityName.contains("秦皇岛")) {
            myLocation(LatLng(39.888171, 119.519620))
        }
        if (cityName.contains("邯郸")) {
            myLocation(LatLng(36.610826, 114.495081))
        }
        if (cityName.contains("哈尔滨")) {
            myLocation(LatLng(45.791402, 126.599005))
        }
        if (cityName.contains("菏泽")) {
            myLocation(LatLng(35.234131, 115.479602))
        }
        if (cityName.contains("涿州")) {
            myLocation(LatLng(39.716906, 115.979464))
        }
        if (cityName.contains("淄博")) {
            myLocation(LatLng(36.813468, 118.054994))
        }
        if (cityName.contains("德州")) {
            myLocation(LatLng(37.443276, 116.325876))
        }
        if (cityName.contains("青岛")) {
            myLocation(LatLng(36.168923, 120.374402))
        }
        if (cityName.contains("潍坊")) {
            myLocation(LatLng(36.708012, 119.161684))
        }
        if (cityName.contains("赤峰")) {
            myLocation(LatLng(42.273706, 118.935225))
        }

        if (cityName.contains("南京")) {
            myLocation(LatLng(32.078443, 118.782775))
        }
        if (cityName.contains("红河哈尼族")) {
            myLocation(LatLng(23.373803, 103.385114))
        }
        if (cityName.contains("安平")) {
            myLocation(LatLng(39.926659,116.363064))
        }
        if (cityName.contains("青县")) {
            myLocation(LatLng(38.578776,116.821334))
        }
        if (cityName.contains("定州")) {
            myLocation(LatLng(38.516174,114.990159))
        }
        if (cityName.contains("赵县")) {
            myLocation(LatLng(37.756498,114.776187))
        }

        if (cityName.contains("新乐")) {
            myLocation(LatLng(38.343296,114.684014))
        }

        if (cityName.contains("晋州")) {
            myLocation(LatLng(38.033629,115.044185))
        }

        if (cityName.contains("辛集")) {
            myLocation(LatLng(37.943315,115.218057))
        }

        if (cityName.contains("元氏")) {
            myLocation(LatLng(37.766651,114.525580))
        }

        if (cityName.contains("廊坊")) {
            myLocation(LatLng(39.538229,116.683559))
        }

        if (cityName.contains("重庆城区")) {
            myLocation(LatLng(29.563009,106.551557))
        }

        if (cityName.contains("无极县")) {
            myLocation(LatLng(38.178852,114.976256))
        }

        if (cityName.contains("厦门市")) {
            myLocation(LatLng(24.479627,118.088910))
        }

        if (cityName.contains("海兴县")) {
            myLocation(LatLng(38.143308,117.497545))
        }

        if (cityName.contains("威海")) {
            myLocation(LatLng(37.451784,122.023280))
        }

        if (cityName.contains("泰安")) {
            myLocation(LatLng(36.201784,117.086963))
        }

        if (cityName.contains("莱芜")) {
            myLocation(LatLng(36.675712,117.135604))
        }

        if (cityName.contains("长清")) {
            myLocation(LatLng(36.554251,116.752101))
        }

        if (cityName.contains("上海")) {
            myLocation(LatLng(31.230525,121.473667))
        }

        if (cityName.contains("七台河")) {
            myLocation(LatLng(45.771178,131.003015))
        }

        if (cityName.contains("白城")) {
            myLocation(LatLng(45.620131,122.838102))
        }

        if (cityName.contains("章丘")) {
            myLocation(LatLng(36.681259,117.526228))
        }

        if (cityName.contains("涡阳")) {
            myLocation(LatLng(33.494134,116.216650))
        }

        if (cityName.contains("阿坝")) {
            myLocation(LatLng(31.899427,102.224504))
        }


        if (cityName.contains("北京")) {
            myLocation(LatLng(39.865246,116.378517))
        }

        if (cityName.contains("广州")) {
            myLocation(LatLng(23.130061,113.264499))
        }
        if (cityName.contains("呼和浩特")) {
            myLocation(LatLng(40.842127,111.748814))
        }
        if (cityName.contains("福州")) {
            myLocation(LatLng(26.074286,119.296411))
        }
        initNotNeedTokenRequest()
        initNeedTokenRequest()
    }

    private fun checkConsumerCancelAmount() {
        rxLifeScope.launch( {
            val amount = RxHttp.postForm("order/checkConsumerCancelAmount")
                .toResponse<DataCheckConsumerCancelAmount>()
                .await()
            disProgress()
            val orderCode = amount.order_code
            if (!ToolsUtils.isNullString(orderCode)) {
                showProgress()
                loadIsOpenJzb(orderCode)
                loadIsOpenCompany(orderCode)
                showOrderCancelNeedPayDialog("您有${amount.amount}元空驶费未支付，请支付！", orderCode)
            } else {
                when (checkBtn) {
                    1 -> {
                        if ("合作模式"!=findViewById<TextView>(R.id.cooperation_mode).getText().toString()){
                            showProgress("连接中...")
                            SocketInstance.getInstance().initSocketClient()
                        }else{
                            loadOrderIsSleet()
                        }
                    }
                    2 -> {
                        showProgress()
                        loadInspectionIsOpen()
                    }
                    3 -> {
                        showProgress()
                        rxLifeScope.launch({
                            disProgress()
                            ToolsUtils.checkCallViolate(this@MainActivity)
                        }, onError={
                            disProgress()
                            if (!getErrorMsg(it).contains("token")){
                                show(it)
                            }            })
                    }
                }
            }
        },   onError = {
            disProgress()
            if (!getErrorMsg(it).contains("token")) {
                show(it)
            }
        })
    }

}
