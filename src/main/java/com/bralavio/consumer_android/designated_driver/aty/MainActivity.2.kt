package com.bralavio.consumer_android.designated_driver.aty

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchSetHomeAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NoticeListActivity
import com.bralavio.consumer_android.designated_driver.bean.DataInspectionIsOpen
import com.bralavio.consumer_android.inspect_car.aty.InspectActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener, AMapLocationListener,
    AMap.InfoWindowAdapter {

    private var aMap: AMap? = null

    private var locationLat: Double = 0.0
    private var locationLng: Double = 0.0

    var serviceStartLat: Double = 0.0
    var serviceStartLng: Double = 0.0
    private var serviceEndLat: Double = 0.0
    private var serviceEndLng: Double = 0.0

    private var mainBottomHasAddressEstimate: TextView? = null

    private var locationMarker: Marker? = null

    private var startAddressMarker: Marker? = null
    private var endAddressMarker: Marker? = null

    // 终点地址布局
    private var mainBottomHasAddressLinear: LinearLayout? = null
    // 终点地址顶部信息布局
    private var mainHasEndAddress: RelativeLayout? = null
    // 帮朋友进行呼叫布局
    private var main_help_friend_call: TextView? = null

    // true 终点有值 false 终点地址无值
    var endAddressDrag: Boolean = false

    // 服务类型 1：点击全部进来的  2:点击代检车进来  3:点击跑腿进来
    private var checkBtn = 0

    // 定位城市
    private var locationCity: String? = ""
    private var cityTag: String? = ""

    private var relinkCustomDialog: CustomDialog? = null

    private fun onRelinkClick(view: View){
            if (relinkCustomDialog == null) {
                relinkCustomDialog = CustomDialog
                    .build(RelinkOnBindView(this))
                    .setAlign(CustomDialog.ALIGN.RIGHT)
                    .setCancelable(true)
            }
        relinkCustomDialog?.show()
    }

    private fun onNoticeClick(view: View) {
        startNoLoginActivity(NoticeListActivity::class.java, null, token)
    }

    /**
     * 主页下面布局数据
     */
    private fun initMainBottomView() {
        val location_center = findViewById<ImageView>(R.id.location_center)
        location_center.setOnClickListener(View.OnClickListener {
            myLocation(LatLng(locationLat, locationLng))
            findViewById<TextView>(R.id.main_city).text = locationCity
            if (!locationCity!!.contains(MMKVUtils.decodeString("city_name")!!)) {
                cityTag?.let {
                    MMKVUtils.encode("city_tag", it)
                }
                MMKVUtils.encode("city_name", locationCity!!)
                initNotNeedTokenRequest()
                initNeedTokenRequest()
            }
        })

        val main_call_driver = findViewById<TextView>(R.id.main_call_driver)
        main_call_driver.setOnClickListener {
            // 呼叫代驾
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
                return@setOnClickListener
            }
            if (findViewById<CheckBox>(R.id.main_bottom_check).isChecked) {
                checkBtn = 1
                showProgress()
                checkConsumerCancelAmount()
            } else {
                ToastUtils.showShort("请查看并勾选计价规则")
            }
        }

        val main_bottom_jj = findViewById<TextView>(R.id.main_bottom_jj)
        main_bottom_jj.setOnClickListener {
            val h5Url =
                "modeInfo/modeInfo?app-version=100&platform=android&port=consumer&order_mode_code=$normalModeCode&city_tag=${MMKVUtils.decodeString("city_tag")}"
            val bundle = Bundle()
            bundle.putString("h5_url", h5Url)
            bundle.putString("h5_title", "代驾计价规则")
            startActivity(H5Activity::class.java, bundle)
        }

        val run_errand_img = findViewById<ImageView>(R.id.run_errand_img)
        run_errand_img.setOnClickListener(View.OnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
                return@OnClickListener
            }
            checkBtn = 3
            checkConsumerCancelAmount()
        })
        val inspect_car_img = findViewById<ImageView>(R.id.inspect_car_img)
        inspect_car_img.setOnClickListener(View.OnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
                return@OnClickListener
            }
            checkBtn = 2
            checkConsumerCancelAmount()
        })

        val main_start_tv = findViewById<TextView>(R.id.main_start_tv)
        main_start_tv.setOnClickListener(View.OnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
                return@OnClickListener
            }
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityForResult(SearchAddressActivity::class.java, 1008, bundle)

        })

        val main_end_tv = findViewById<TextView>(R.id.main_end_tv)
        main_end_tv.setOnClickListener(View.OnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
                return@OnClickListener
            }
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityForResult(SearchSetHomeAddressActivity::class.java, 1009, bundle)
        })
    }

    /**
     * 代检车是否开通接口
     */
    private fun loadInspectionIsOpen(){
        rxLifeScope.launch({
            val inspectionIsOpen = RxHttp.postForm("inspection_order/inspectionIsOpen")
                .setDomainTonormalIfAbsent()
                .toResponse<DataInspectionIsOpen>().await()
            disProgress()
            if ("1" == inspectionIsOpen.inspection_open) {
                BaseApplication.isMainAty = false
                MMKVUtils.encode("inspectLat", serviceStartLat)
                MMKVUtils.encode("inspectLng", serviceStartLng)
                MMKVUtils.encode(
                    "inspectAddress",
                    findViewById<TextView>(R.id.main_start_tv).text.toString()
                )
                startActivity(InspectActivity::class.java, null)
            } else {
                ToastUtils.showShort("当前城市暂未开通代检车服务")
            }
        },{
            disProgress()
            it.show()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1025 && checkPermission(this)) {
            // 权限检测通过后开启定位
                initOnceLocation()
        }
        if (data == null) {
            return
        }
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            // 服务开始地址设置完成
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.main_start_tv).text = data.getStringExtra("address_name")
            myLocation(
                LatLng(
                    serviceStartLat,
                    serviceStartLng
                )
            )
        }
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            // 服务结束地址设置完成
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.main_end_tv).text = data.getStringExtra("address_name")
            showEndAddressView()
        }
    }

    private fun drawStartMarkerAndEndMarker() {
        if (startAddressMarker == null) {
            // 绘制起点
            startAddressMarker = aMap?.addMarker(MarkerOptions().position(
                LatLng(serviceStartLat, serviceStartLng))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(resources, R.mipmap.start_address_marker)
                    )
                ))
            startAddressMarker!!.hideInfoWindow()
        }
        if (endAddressMarker == null) {
            // 绘制终点
            endAddressMarker = aMap?.addMarker(MarkerOptions().position(
                LatLng(serviceEndLat, serviceEndLng))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(resources, R.mipmap.end_address_marker)
                    )
                ))
            endAddressMarker!!.hideInfoWindow()
        }
        // 原先位置Marker点删除
        if (locationMarker != null) {
            locationMarker!!.remove()
            locationMarker = null
        }
    }

    /**
     * 终点有值展示
     */
    private fun showEndAddressView() {
        endAddressDrag = true
        drawStartMarkerAndEndMarker()
        // 底部终点有值布局
        if (findViewById<ViewStub>(R.id.main_bottom_has_address_stub) != null
            && findViewById<ViewStub>(R.id.main_bottom_has_address_stub).parent != null) {
            findViewById<LinearLayout>(R.id.main_bottom_address).visibility = View.GONE
            // 将ViewStub中设置的布局对象赋给一个普通布局对象
            val view = findViewById<ViewStub>(R.id.main_bottom_has_address_stub).inflate()
            mainBottomHasAddressLinear = view.findViewById(R.id.mainBottomHasAddressLinear)
            main_help_friend_call = view.findViewById(R.id.main_help_friend_call)
            main_help_friend_call?.setOnClickListener(View.OnClickListener {
                showHelpFriendCallDialog()
            })
            view.findViewById<TextView>(R.id.mainBottomHasAddressBtn).setOnClickListener(View.OnClickListener {
                checkBtn = 1
                showProgress()
                checkConsumerCancelAmount()
            })
            mainBottomHasAddressEstimate = view.findViewById(R.id.mainBottomHasAddressEstimate)
        } else {
            // 终点地址布局显示
            findViewById<LinearLayout>(R.id.main_bottom_address).visibility = View.GONE
            mainBottomHasAddressLinear!!.visibility = View.VISIBLE
        }
        // 终点预估费用
        loadEstimatedPrice()
        // 顶部终点布局
        if (findViewById<ViewStub>(R.id.main_top_top_view_stub) != null
            && findViewById<ViewStub>(R.id.main_top_top_view_stub).parent != null) {
            findViewById<RelativeLayout>(R.id.main_top_top_layout).visibility = View.GONE
            // 将ViewStub中设置的布局对象赋给一个普通布局对象
            val topView = findViewById<ViewStub>(R.id.main_top_top_view_stub).inflate()
            mainHasEndAddress = topView.findViewById(R.id.main_has_end_address)
            topView.findViewById<ImageView>(R.id.main_top_back).setOnClickListener(View.OnClickListener {
                showFinishAddressView()
            })
            topView.findViewById<ImageView>(R.id.main_top_msg).setOnClickListener(View.OnClickListener {
                startNoLoginActivity(NoticeListActivity::class.java, null, token)
            })
        } else {
            // 终点地址布局显示
            findViewById<RelativeLayout>(R.id.main_top_top_layout).visibility = View.GONE
            mainHasEndAddress?.visibility = View.VISIBLE
        }
    }

}
