/*
 * Runs the home screen: a map centred on the user, a left drawer of account pages, and a bottom
 * panel for choosing a service and placing an order. The flow starts in initData, which restores
 * cached values and asks for one location fix; onLocationChanged then loads the city, order modes,
 * ads and login-only data through rxLifeScope coroutines. Activity results for request codes 1008
 * to 1011 update the shared start, end, mode and friend fields, which later feed the price
 * estimate and the order message. Placing an order runs checkConsumerCancelAmount, optionally a
 * weather check, then opens the socket. socketCallBack answers the socket's link success by
 * sending callOrder's message. It then reacts to the wait, cancel and finish events.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.DriverTypeAdapter
import com.bralavio.consumer_android.designated_driver.adapter.MainCityListAdapter
import com.bralavio.consumer_android.designated_driver.aty.EstimatePriceActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.NewCouponsActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.AttractInvestmentActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.order.GroupOrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.order.NewOrderChoosePayActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchSetHomeAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.SettingActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NoticeListActivity
import com.bralavio.consumer_android.designated_driver.aty.wallet.WalletActivity
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertising
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.designated_driver.bean.DataLinkInfo
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBannerItem
import com.bralavio.consumer_android.designated_driver.bean.DataNearbyDriverInfo
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.designated_driver.bean.DataTokenDetails
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.DriverTypeItem
import com.bralavio.consumer_android.designated_driver.bean.ExhangeCarAdvertisementBean
import com.bralavio.consumer_android.designated_driver.bean.FarAreaCoordinateArray
import com.bralavio.consumer_android.designated_driver.bean.FreeAreaCoordinateArray
import com.bralavio.consumer_android.inspect_car.aty.InspectActivity
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.DialogBottomConfigKotlin
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.renvivex.newcarv3.api.errorCode
import com.renvivex.newcarv3.api.show
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.ExploreParam
import com.tencent.lbssearch.`object`.result.ExploreResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polygon
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.async
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import java.math.BigDecimal
import kotlin.collections.ArrayList

/**
 * 首页
 */
class NewMainActivity : BaseNoTitleActivity(), TencentLocationListener {
    /**
     * Login token read from MMKV; a null or blank value is treated as logged out by every click
     * handler that calls startLogin. onResume compares it with the stored value to notice a login
     * or logout made on another screen.
     */
    var token: String? = null
    var userPhone: String? = null

    //地图
    private var tencentMap: TencentMap? = null
    /**
     * Single marker for the current or chosen start point; myLocation removes the old one before
     * adding the next, so at most one exists.
     */
    private var locationMarker: Marker? = null
    /**
     * Marker for the chosen destination, replaced each time showEndAddressView runs with an end
     * address set.
     */
    private var endAddressMarker: Marker? = null
    /**
     * Holds every nearby-driver marker so that drawNearbyDriver can remove all of them before
     * drawing a fresh set.
     */
    private val driverMarkerList = ArrayList<Marker>()
    /**
     * Current fence polygons; each draw method removes its previous polygon first, so the map
     * shows at most one of each kind.
     */
    private var freeAreaPolygon: Polygon? = null
    private var farAreaPolygon: Polygon? = null

    //定位信息
    var locationLat = 0.0
    /**
     * Last known device position. It is seeded from MMKV in initData and overwritten on a
     * successful fix; the location_center button returns the camera here.
     */
    var locationLng = 0.0
    /**
     * Not assigned anywhere in this class.
     */
    var locationCity: String? = null

    //服务起点、终点
    var serviceStartLat = 0.0
    /**
     * Start point sent with price estimates, the order message and several screens. It starts at
     * the device position and is replaced when the user picks an address (request 1008).
     */
    var serviceStartLng = 0.0
    /**
     * Destination coordinates, meaningful only while endAddressDrag is true; otherwise callOrder
     * sends empty end fields.
     */
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0
    /**
     * Display name of the start point, filled by the nearby search or by the address picker.
     */
    var mainStartTv: String? = null

    // true 终点有值 false 终点地址无值
    var endAddressDrag = false

    //订单模式
    var isMultiMode: String? = null
    /**
     * Order modes from order/orderModeLists. The first normal mode becomes the default, and
     * partner_mode supplies the list for the cooperation screen; a null value makes that button
     * show a toast.
     */
    private var dataOrderModeInfo: DataOrderModeInfo? = null
    /**
     * Mode code in force for estimates, mode details, the pricing page and the order message; it
     * holds either a normal or a partner mode code.
     */
    private var normalModeCode: String? = null
    var limitedTimeOfferTxt: String? = null
    var driverTypeAdapter: DriverTypeAdapter? = null
    /**
     * Kept alongside the multi-mode adapter; this class only declares it.
     */
    val selectedorderModeItems: MutableList<DriverTypeItem> = ArrayList()

    //为朋友叫车
    private var friendName: String? = null
    /**
     * Set from request 1011; when present, callOrder sends these instead of the user's own name
     * and phone.
     */
    private var friendPhone: String? = null
    // 服务类型 1：呼叫代驾
    private var checkBtn = -1
    /**
     * Lets onResume run the unpaid-fee check once, on the first resume that has a token.
     */
    private var isCheckOnresume = true
    /**
     * True after a partner mode is chosen; calling then skips the weather check and connects the
     * socket directly.
     */
    private var isPartnerMode = false

    //兑换车广告
    var dataexhangeCarBean: ExhangeCarAdvertisementBean? = null

    //支付
    var payChannel: String? = null
    /**
     * open_third_pay value fetched in showPayDialog before the cancel-fee dialog is built.
     */
    var openThirdPay: String? = null
    /**
     * Visibility flags for the pay options in the cancel-fee dialog; onBind reads them after all
     * three checks in showPayDialog have finished.
     */
    var alipay = false
    var wexinpay = false
    var quickpay = false
    var walletpay = false
    var isCoinFlag = false //平台币Flag
    var isCompanyFlag = false //公司Flag
    /**
     * Guard for the unpaid-fee dialog; while it is non-null showOrderCancelNeedPayDialog builds
     * nothing new.
     */
    var orderCancelDialog: CustomDialog? = null //订单取消Dialog
    /**
     * Non-null only while the cancel-fee pay dialog is up; it is cleared on pay or close so that
     * showPayDialog can open it again.
     */
    private var orderPayDialog: CustomDialog? = null //取消订单支付Dialog

    //两次点击间时
    private var lastBackPressed: Long = 0
    private val QUIT_INTERVAL = 2000//两次点击间隔不能超过2秒

    override fun getLayout(): Int = R.layout.activity_new_main

    /**
     * Order matters: the cached position and city are applied first so the map and start point
     * have values before any network reply. Views are wired next, and the fresh fix is requested
     * last, so onLocationChanged finds everything in place.
     */
    override fun initData() {
        token = MMKVUtils.decodeString("token")
        userPhone = MMKVUtils.decodeString("user_phone")
        // A missing cached coordinate falls back to 0.0, so on a first launch the camera starts at
        // 0,0 until the fix arrives.
        tencentMap = findViewById<MapView>(R.id.main_map).map
        //上次定位的位置
        locationLat = MMKVUtils.decodeDouble("locationLat") ?: 0.0
        locationLng = MMKVUtils.decodeDouble("locationLng") ?: 0.0
        serviceStartLat = locationLat
        serviceStartLng = locationLng
        findViewById<TextView>(R.id.main_city).text = MMKVUtils.decodeString("city_name")
        registerEvent(this)
        initLeftView()
        initMainTopView()
        initMainBottomView()
        // Shows the cached position at once rather than waiting for the fresh fix.
        myLocation(LatLng(locationLat, locationLng))
        //定位，结果见 onLocationChanged
        TencentLocationManager.getInstance(this)
            .requestSingleFreshLocation(TencentLocationRequest.create(), this, Looper.getMainLooper())
    }

    /**
     * 初始化左侧菜单
     */
    private fun initLeftView() {
        // Wires the drawer entries. Most only open a screen; the H5 entries build a URL that
        // carries the app version with its dots removed (for example 2.3.1 becomes 231) and the
        // current token.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The masked phone is shown only when a phone is stored; onResume refreshes it after a
        // login change.
        if (!ToolsUtils.isNullString(userPhone)) {
            findViewById<TextView>(R.id.user_phone_number).text = ToolsUtils.phoneHide(userPhone!!)
        }
        //招商加盟
        findViewById<ImageView>(R.id.main_left_join_investment).setOnClickListener {
            startActivity(AttractInvestmentActivity::class.java, null)
        }
        //我的优惠券
        findViewById<TextView>(R.id.main_left_coupon).setOnClickListener {
            startActivity(NewCouponsActivity::class.java, null)
        }
        //我的订单
        findViewById<TextView>(R.id.main_left_order).setOnClickListener {
            startActivity(OrderListActivity::class.java, null)
        }
        //我的组团
        findViewById<TextView>(R.id.main_left_group_order).setOnClickListener {
            startActivity(GroupOrderListActivity::class.java, null)
        }
        //我的钱包
        findViewById<TextView>(R.id.main_left_wallet).setOnClickListener {
            startActivity(WalletActivity::class.java, null)
        }
        //现金券兑换
        findViewById<TextView>(R.id.main_left_cash_coupon).setOnClickListener {
            val bundler = Bundle()
            bundler.putString("h5_url", "normal/CashCoupon?app_version=" + ToolsUtils.getAppVersionName(this)?.replace(".", "") + "&platform=android&port=consumer&token=" + token)
            bundler.putString("h5_title", "现金券兑换")
            startActivity(H5Activity::class.java, bundler)
        }
        //发票
        findViewById<TextView>(R.id.main_left_invoice).setOnClickListener {
            val bundler = Bundle()
            bundler.putString("h5_url", "invoice/toInvoice?app_version=" + ToolsUtils.getAppVersionName(this)?.replace(".", "") + "&platform=android&port=consumer&token=" + token + "&city_tag=" + MMKVUtils.decodeString("city_tag"))
            bundler.putString("h5_title", "发票")
            startActivity(H5Activity::class.java, bundler)
        }
        //客服
        findViewById<TextView>(R.id.main_left_service).setOnClickListener {
            // service_phone is written by initNeedTokenRequest from mine/getCityPhoneLists; a
            // fixed fallback number is used until that has run.
            val service = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(service)) {
                showServicePhoneDialog(this, "01234567890")
            } else {
                showServicePhoneDialog(this, service!!)
            }
        }
        //设置
        findViewById<TextView>(R.id.main_left_setting).setOnClickListener {
            // The drawer is closed before leaving, so it is shut when the user comes back.
            drawer.closeDrawer(Gravity.LEFT)
            val bundler = Bundle()
            bundler.putDouble("lat", serviceStartLat)
            bundler.putDouble("lng", serviceStartLng)
            bundler.putString("userPhone", userPhone)
            startActivity(SettingActivity::class.java, bundler)
        }
    }

    /**
     * 初始化主界面上方View
     */
    private fun initMainTopView() {
        //左侧菜单
        findViewById<ImageView>(R.id.main_user).setOnClickListener {
            // Logged out opens the login flow; logged in opens the drawer.
            if (ToolsUtils.isNullString(token)) {
                startLogin()
            } else {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
            }
        }
        //消息通知
        findViewById<ImageView>(R.id.main_msg).setOnClickListener {
            startNoLoginActivity(NoticeListActivity::class.java, null, token)
        }
        //切换城市
        findViewById<TextView>(R.id.main_city).setOnClickListener {
            // isFastClick returning true drops the tap, so a double tap does not start two
            // city-list loads.
            if (ToolsUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (ToolsUtils.isNullString(token)) {
                startLogin()
            } else {
                showProgress()
                loadCityLists()
            }
        }
        //合作模式
        findViewById<TextView>(R.id.cooperation_mode_top).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
            } else if (dataOrderModeInfo == null || dataOrderModeInfo!!.partner_mode.isEmpty()) {
                ToastUtils.showShort("当前城市暂无合作模式")
            } else {
                val bundle = Bundle()
                bundle.putSerializable("data", ArrayList(dataOrderModeInfo!!.partner_mode))
                startActivityForResult(MainCooperationActivity::class.java, 1010, bundle)
            }
        }
        //正在进行的订单
        findViewById<TextView>(R.id.ordering_layout).setOnClickListener {
            // With no token, this clears all MMKV data and replaces this screen with the login
            // page instead of opening the one-click login.
            if (ToolsUtils.isNullString(token)) {
                MMKVUtils.clearAll()
                startActivity(NewLoginActivity::class.java, null)
                finish()
            } else {
                showProgress()
                loadClickRelinkInfo()
            }
        }
        //城市列表（可搜索）
        findViewById<TextView>(R.id.main_address).setOnClickListener {
            startNoLoginActivity(CityActivity::class.java, null, token)
        }
    }

    /**
     * 初始化主界面底部View
     */
    private fun initMainBottomView() {
        initCallView()
        //回到定位点
        findViewById<ImageView>(R.id.location_center).setOnClickListener {
            myLocation(LatLng(locationLat, locationLng))
        }
        //起点
        findViewById<TextView>(R.id.main_start_tv).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            // The picker is opened at the current start point, not the device position.
            startActivityForResult(SearchAddressActivity::class.java, 1008, bundle)
        }
        //终点
        findViewById<TextView>(R.id.main_end_tv).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityForResult(SearchSetHomeAddressActivity::class.java, 1009, bundle)
        }
        //预估价格
        findViewById<TextView>(R.id.main_bottom_estimate).setOnClickListener {
            // If no end has been chosen, serviceEndLat and serviceEndLng are still 0.0 and are
            // passed as they are.
            EstimatePriceActivity.openActivity(this, serviceStartLat, serviceStartLng, serviceEndLat, serviceEndLng, 0)
        }
    }

    /**
     * 呼叫代驾、包时代驾、计价规则、帮他人叫代驾
     */
    private fun initCallView() {
        // Every order path below sets checkBtn before checkConsumerCancelAmount, which uses that
        // value once no unpaid fee is found.
        findViewById<LinearLayout>(R.id.main_call_driver).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            // Calling a driver needs the pricing-rules box ticked; the inspection and errand
            // buttons do not check it.
            if (findViewById<CheckBox>(R.id.main_bottom_check).isChecked) {
                checkBtn = 1
                showProgress()
                checkConsumerCancelAmount()
            } else {
                ToastUtils.showShort("请查看并勾选计价规则")
            }
        }
        findViewById<ImageView>(R.id.inspect_car_img).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            checkBtn = 2
            showProgress()
            checkConsumerCancelAmount()
        }
        findViewById<ImageView>(R.id.run_errand_img).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            checkBtn = 3
            showProgress()
            checkConsumerCancelAmount()
        }
        findViewById<LinearLayout>(R.id.main_call_driver_new).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            bundle.putString("startname", findViewById<TextView>(R.id.main_start_tv).text.toString())
            // Time booking gets the start point and its displayed name, and skips the unpaid-fee
            // check.
            startActivity(NewTimeBookingActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.main_bottom_jj).setOnClickListener {
            val bundle = Bundle()
            // The pricing page is tied to normalModeCode and the stored city_tag, so it follows
            // the current mode and city.
            bundle.putString("h5_url", "modeInfo/modeInfo?app-version=100&platform=android&port=consumer&order_mode_code=$normalModeCode&city_tag=${MMKVUtils.decodeString("city_tag")}")
            bundle.putString("h5_title", "代驾计价规则")
            startActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.main_help_friend_call).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startLogin()
                return@setOnClickListener
            }
            startActivityForResult(HelpFriendCallActivity::class.java, 1011, null)
        }
    }

    /**
     * Each request code updates its own part of the shared state. Only an OK result with data is
     * handled; a cancelled picker leaves the state as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null || resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 1008) {
            // 服务开始地址设置完成
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            mainStartTv = data.getStringExtra("address_name")
            findViewById<TextView>(R.id.main_start_tv).text = mainStartTv
            // The camera and marker follow the new start. The estimate is refreshed only if a
            // destination is already set, because both ends are needed.
            myLocation(LatLng(serviceStartLat, serviceStartLng))
            if (endAddressDrag) {
                loadEstimatedPrice()
            }
        }
        if (requestCode == 1010) {
            // 选择了合作模式
            val code = data.getStringExtra("order_mode_code") ?: return
            findViewById<TextView>(R.id.cooperation_mode_top).text = data.getStringExtra("name")
            // The partner code replaces normalModeCode, so the estimate, the details and the next
            // order all use it.
            chosePartnerMode(code)
            loadOrderModeDetailsInfo(code)
            if (endAddressDrag) {
                loadEstimatedPrice()
            }
        }
        if (requestCode == 1011) {
            // 为朋友叫车
            friendPhone = data.getStringExtra("friend_phone")
            friendName = data.getStringExtra("friend_name")
            findViewById<TextView>(R.id.main_help_friend_call).text = "帮他人叫代驾 >姓名：$friendName 电话：$friendPhone"
        }
        if (requestCode == 1009) {
            // 服务结束地址设置完成
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.main_end_tv).text = data.getStringExtra("address_name")
            // The flag is set before showEndAddressView, which returns early unless it is true;
            // that method then places the end marker and fetches the estimate.
            endAddressDrag = true
            showEndAddressView()
        }
    }

    /** 定位结果：按定位城市加载首页；定位失败时用上次的位置与城市 */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        if (location != null && error == TencentLocation.ERROR_OK) {
            locationLat = location.latitude
            locationLng = location.longitude
            serviceStartLat = locationLat
            serviceStartLng = locationLng
            MMKVUtils.encode("locationLat", locationLat)
            MMKVUtils.encode("locationLng", locationLng)
            MMKVUtils.encode("Latitude", "$locationLat")
            MMKVUtils.encode("Longitude", "$locationLng")
            myLocation(LatLng(locationLat, locationLng))
            searchAddress(locationLat, locationLng)
            showProgress()
            rxLifeScope.launch({ loadCityFromLocation(location) }, {
                disProgress()
                OnLocationChangedError.invoke(it)
            })
        } else {
            initNotNeedTokenRequest()
            getHomeCityConfig()
            initNeedTokenRequest()
            loadRelinkInfo()
        }
    }

    /**
     * Status updates from the location SDK are not used.
     */
    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
    }

    //起点：定位点附近的第一个地点
    private fun searchAddress(lat: Double, lng: Double) {
        // Asks the search service for places within 5000 of the point. The first result becomes
        // the start name; an empty result or a failure leaves the previous text.
        TencentSearch(this).explore(ExploreParam(ExploreParam.Nearby(LatLng(lat, lng), 5000)),
            object : HttpResponseListener<ExploreResultObject> {
                override fun onSuccess(code: Int, obj: ExploreResultObject?) {
                    val place = obj?.data?.firstOrNull() ?: return
                    mainStartTv = place.title
                    findViewById<TextView>(R.id.main_start_tv).text = mainStartTv
                }

                override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                }
            })
    }

    //移动地图到当前位置
    private fun myLocation(latLng: LatLng) {
        // Zoom level 16 is used every time. The old marker is removed before the new one is
        // stored, keeping a single location marker.
        tencentMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        locationMarker?.remove()
        locationMarker = tencentMap?.addMarker(MarkerOptions(latLng))
    }

    /**
     * 不需要登录的请求：订单模式、底部广告、版本更新、附近司机
     */
    fun initNotNeedTokenRequest() {
        // The steps run in order inside one coroutine. A failure in any await skips everything
        // after it (drivers, bottom ad, update check), and only the error handler runs.
        rxLifeScope.launch({
            showProgress("获取订单模式...")
            dataOrderModeInfo = RxHttp.postForm("order/orderModeLists")
                .setDomainTonormalIfAbsent()
                .toParser(LoadOrderModeInfoResponseParser())
                .await()
            disProgress()
            // With normal modes, the first one becomes the default; without them only a toast is
            // shown, and partner modes are still kept in dataOrderModeInfo.
            if (dataOrderModeInfo!!.normal_mode.isNotEmpty()) {
                choseNormalMode(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                loadOrderModeDetailsInfo(normalModeCode!!)
            } else {
                ToastUtils.showShort("当前城市暂未开通此模式，请联系客服处理")
            }
            //附近司机
            heartbeatNearbyDriver(serviceStartLat, serviceStartLng)
            //底部广告
            val bottomAd = RxHttp.postForm("advert/getAdvertAppointDetails")
                .add("advert_key", "consumer_index_bottom")
                .toParser(DataAdvertisingParser())
                .await()
            showBottomAd(bottomAd)
            //更新app
            val updateInfo = RxHttp.postForm("app/getUpdateInfo")
                .setDomainTonormalIfAbsent()
                .toParser(LoadUpdateAppResponseParser())
                .await()
            // Versions are compared as integers after the dots are removed: app 1.2.3 gives 123,
            // so a server app_version of 124 triggers the update prompt and 123 does not. A value
            // that is not numeric throws and falls into the error handler.
            val serviceVersionCode = updateInfo.app_version.toInt()
            val appVersionCode = ToolsUtils.getAppVersionName(BaseApplication.instance().applicationContext)!!
                .replace(".", "").toInt()
            if (serviceVersionCode > appVersionCode) {
                ToolsUtils.updateAPP(updateInfo.app_url, updateInfo.remarks, true)
            }
        }, { error ->
            disProgress()
            error.show()
        })
    }

    private fun showBottomAd(bottomAd: DataAdvertising) {
        // An empty ad list hides the banner and returns before any adapter is built.
        val banner = findViewById<BannerViewPager<com.bralavio.consumer_android.designated_driver.bean.DataAdvertisingItem>>(R.id.main_bottom_banner)
        if (bottomAd.isEmpty()) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        val adapter = BannerAdapter(this)
        adapter.setItemClickListener(BottomAdClickListener(this, bottomAd))
        banner.setAdapter(adapter).setLifecycleRegistry(lifecycle).create(bottomAd)
    }

    /**
     * 需要登录的请求：招商、活动、组团订单、公告、客服电话，然后是首页弹窗
     */
    fun initNeedTokenRequest() {
        // Skipped entirely when logged out, so none of the drawer extras, notice, service phone or
        // home dialogs load.
        if (ToolsUtils.isNullString(token)) {
            return
        }
        // Sequential like initNotNeedTokenRequest: a failure at any step skips the rest, including
        // initNeedDialogRequest.
        rxLifeScope.launch({
            //是否参加招商加盟活动
            val investmentIsOpen = RxHttp.postForm("system/isAttractInvestment").setDomainTonormalIfAbsent()
                .toParser(InvestmentIsOpenParser()).await()
            findViewById<ImageView>(R.id.main_left_join_investment).visibility =
                if ("1" == investmentIsOpen.is_true) View.VISIBLE else View.GONE
            // 消费者 优惠券活动
            RxHttp.postForm("mine/consumerActive").toParser(NewMainActivityConsumerActiveInlinedToResponseClosure()).await()
            //是否有组团订单
            val isOrder = RxHttp.postForm("order/isOrderGroupLists").toParser(JituanStringParser()).await()
            // "0" hides the group-order entry; any other reply shows it.
            findViewById<TextView>(R.id.main_left_group_order).visibility = if ("0" == isOrder) View.GONE else View.VISIBLE
            //公告
            val notice = RxHttp.postForm("notice/noticeLists").add("page", 1).add("limit", 10).add("top", "1")
                .toParser(NoticeParser()).await()
            findViewById<TextView>(R.id.main_notice).apply {
                // Only the first notice's title is shown; an empty list hides the notice bar.
                visibility = if (notice.isEmpty()) View.GONE else View.VISIBLE
                text = notice.firstOrNull()?.title
            }
            //客服电话
            val cityPhone = RxHttp.postForm("mine/getCityPhoneLists").toParser(NeedTokenStringParser1()).await()
            MMKVUtils.encode("service_phone", cityPhone)
            //左侧广告
            val leftAd = RxHttp.postForm("advert/getAdvertAppointDetails").add("advert_key", "consumer_menu_left")
                .toParser(LeftAdParser()).await()
            showLeftAd(leftAd)
            initNeedDialogRequest()
        }, { error ->
            if (error.errorCode == 102 || error.errorCode == 404 || error.errorCode == 402) {
                error.show()
            }
            if (1001 == error.errorCode) {
                //invalid token
                token = null
                MMKVUtils.removeKey("token")
            }
        })
    }

    private fun showLeftAd(leftAd: DataAdvertising) {
        val banner = findViewById<BannerViewPager<com.bralavio.consumer_android.designated_driver.bean.DataAdvertisingItem>>(R.id.main_left_banner)
        // Unlike the bottom banner, the adapter is still created when the list is empty; only the
        // visibility changes.
        banner.visibility = if (leftAd.isEmpty()) View.GONE else View.VISIBLE
        val adapter = BannerAdapter(this)
        adapter.setItemClickListener(object : BannerAdapter.ItemClick {
            override fun itemClick(position: Int) {
                // An inside_link of "card" runs leftViewCardClick with its own error handler;
                // other items open the notice details using their advert_code.
                if ("card" == leftAd[position].inside_link) {
                    showProgress()
                    rxLifeScope.launch({ leftViewCardClick(this@NewMainActivity) }, LeftViewErrorHandler(this@NewMainActivity))
                } else {
                    val bundle = Bundle()
                    bundle.putString("advert_code", leftAd[position].advert_code)
                    bundle.putString("intent_type", "2")
                    startActivity(NoticeDetailsActivity::class.java, bundle)
                }
            }
        })
        banner.setAdapter(adapter).setLifecycleRegistry(lifecycle).create(leftAd)
    }

    /**
     * 首页弹窗：活动、弹窗广告、兑换车广告、充值活动（关闭后是地图优惠券）
     */
    private fun initNeedDialogRequest() {
        // Four independent coroutines, each with its own error handler, so one failing request
        // does not stop the other dialogs.
        rxLifeScope.launch({
            val homePage = RxHttp.postForm("mine/homePageActivity").toParser(DataHomePageListParser()).await()
            for (page in homePage) {
                // Any page whose type contains new_consumer_activity reveals the invite button;
                // one containing coupon_activity opens the coupon dialog.
                if (page.type.contains("new_consumer_activity")) {
                    findViewById<ImageView>(R.id.invite_new_people).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.invite_new_people).setOnClickListener {
                        val intent = Intent(this@NewMainActivity, NoticeDetailsActivity::class.java)
                        intent.putExtra("isDialog", "true")
                        startActivity(intent)
                    }
                }
                if (page.type.contains("coupon_activity")) {
                    showCouponDialog()
                }
            }
        }, homePageErrorHandler)
        rxLifeScope.launch({
            val banner = RxHttp.postForm("advert/getActiveData").toParser(DataMainDialogBannerParser()).await()
            // The banner dialog appears only when the list has at least one item.
            if (banner.size > 0) {
                CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_main_banner) {
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        val adapter = BannerDialogAdapter(this@NewMainActivity)
                        adapter.setItemClickListener(BannerItemClick(this@NewMainActivity, banner))
                        v?.findViewById<BannerViewPager<DataMainDialogBannerItem>>(R.id.main_dialog_banner)
                            ?.setAdapter(adapter)?.create(banner)
                    }
                }).setMaskColor(ContextCompat.getColor(this@NewMainActivity, R.color.transparent60)).show()
            }
        }, DialogBannerErrorHandler)
        rxLifeScope.launch({
            dataexhangeCarBean = RxHttp.postForm("integral/exchangeCarAdvertisement")
                .toParser(CarAdvertisementParser()).await()
            // dataexhangeCarBean is kept in the field; the dialog is shown only when its count is
            // above zero.
            if (dataexhangeCarBean!!.count > 0) {
                CustomDialog.build(CarDialogBinder(this@NewMainActivity))
                    .setDialogLifecycleCallback(CarDialogLifecycle())
                    .setMaskColor(ContextCompat.getColor(this@NewMainActivity, R.color.transparent60)).show()
            }
        }, CarDialogError)
        rxLifeScope.launch({
            val recharge = RxHttp.postForm("mine/rechargeActivity").toParser(RechargeDialogResponseParser()).await()
            // With no recharge activity, the map coupon dialog is shown directly; otherwise the
            // recharge dialog is shown and its lifecycle callback gets this activity.
            if (ToolsUtils.isNullString(recharge.consumer_recharge)) {
                showMapCouponDialog()
            } else {
                CustomDialog.build(RechargeDialogBinder(recharge, this@NewMainActivity))
                    .setDialogLifecycleCallback(RechargeDialogLifecycleCallback(this@NewMainActivity))
                    .setMaskColor(ContextCompat.getColor(this@NewMainActivity, R.color.transparent60)).show()
            }
        }, RechargeErrorHandler)
    }

    /**
     * 消费者 优惠卷活动信息
     */
    private fun showCouponDialog() {
        // Both the close icon and the image dismiss the dialog; the image also opens the coupon
        // list first.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.coupon_dialog_layout) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<ImageView>(R.id.coupon_dialog_get_x)?.setOnClickListener { dialog?.dismiss() }
                v?.findViewById<ImageView>(R.id.coupon_dialog_get_img)?.setOnClickListener {
                    startActivityNoFast(NewCouponsActivity::class.java, null)
                    dialog?.dismiss()
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    /**
     * 地图优惠券弹窗
     */
    fun showMapCouponDialog() {
        // An empty coupon list returns without a dialog. Otherwise the highest and the summed
        // sub_price are formatted without trailing zeros: sub_price values of 5.0 and 10.50 give a
        // maximum of "10.5", a count of "2" and a total of "15.5".
        rxLifeScope.launch({
            val coupons = RxHttp.postForm("map/getMapCoupon").toParser(MapCouponResponseParser()).await()
            if (coupons.isEmpty()) {
                return@launch
            }
            val maxPrice = kotlin.jvm.internal.Ref.ObjectRef<String>()
            maxPrice.element = BigDecimal.valueOf(coupons.maxOf { it.sub_price }).stripTrailingZeros().toPlainString()
            val count = kotlin.jvm.internal.Ref.ObjectRef<String>()
            count.element = coupons.size.toString()
            val total = kotlin.jvm.internal.Ref.ObjectRef<String>()
            total.element = BigDecimal.valueOf(coupons.sumOf { it.sub_price }).stripTrailingZeros().toPlainString()
            val codeList = kotlin.jvm.internal.Ref.ObjectRef<ArrayList<String>>()
            // The coupon codes go to the dialog binder together with the display strings.
            codeList.element = ArrayList(coupons.map { it.map_coupon_code })
            CustomDialog.build(MapCouponDialogBinder(maxPrice, count, total, this@NewMainActivity, codeList))
                .setDialogLifecycleCallback(MapCouponDialogLifecycleCallback())
                .setMaskColor(ContextCompat.getColor(this@NewMainActivity, R.color.transparent60)).show()
        }, MapCouponErrorHandler)
    }

    /** 主页城市配置：是否多模式 */
    fun getHomeCityConfig() {
        // Whether the city is multi-mode is decided by loadMultimodeInfo; failures go to its own
        // handler.
        rxLifeScope.launch({ loadMultimodeInfo(this@NewMainActivity) }, NewMainActivityGetHomeCityConfigClosure2)
    }

    /** 多模式：可多选的订单模式列表 */
    fun initOrderMultiModeLists() {
        // Shows the multi-select mode list and hides the start/end panel. The adapter, layout
        // manager and selection listener are set up only on the first call; later calls only
        // replace the items.
        rxLifeScope.launch({
            val modes = RxHttp.postForm("home/orderModeLists").setDomainTonormalIfAbsent()
                .toParser(OrderModeListInfoParser()).await()
            val list = findViewById<RecyclerView>(R.id.main_multimode_list)
            list.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.main_bottom_address).visibility = View.GONE
            if (driverTypeAdapter == null) {
                driverTypeAdapter = DriverTypeAdapter()
                list.layoutManager = NoScrollLayoutManager(this@NewMainActivity)
                list.adapter = driverTypeAdapter
                driverTypeAdapter!!.setOnSelectionChangeListener(DriverModeSelectionListener(list, this@NewMainActivity))
            }
            // Each mode becomes a row whose description is its labels joined by spaces,
            // pre-selected when is_default is "1".
            driverTypeAdapter!!.setList(modes.map {
                DriverTypeItem(order_mode_code = it.order_mode_code, title = it.name, desc = it.label.joinToString(" "),
                    isSelected = it.is_default == "1", is_default = it.is_default)
            })
        }, mainBottomErrorHandler)
    }

    /** 单模式：起点、终点，有终点时预估价格 */
    fun showEndAddressView() {
        // The reverse of initOrderMultiModeLists. The end panel, the end marker and the estimate
        // appear only once a destination is set.
        findViewById<RecyclerView>(R.id.main_multimode_list).visibility = View.GONE
        findViewById<LinearLayout>(R.id.main_bottom_address).visibility = View.VISIBLE
        if (!endAddressDrag) {
            return
        }
        findViewById<LinearLayout>(R.id.main_has_end_address).visibility = View.VISIBLE
        endAddressMarker?.remove()
        endAddressMarker = tencentMap?.addMarker(MarkerOptions(LatLng(serviceEndLat, serviceEndLng)))
        loadEstimatedPrice()
    }

    /** 预估价格 */
    fun loadEstimatedPrice() {
        // Coordinates are sent as longitude then latitude, so a start at lat 30.5, lng 114.3 goes
        // as "114.3,30.5". On failure the error is shown and the text falls back to no estimate.
        val estimate = findViewById<TextView>(R.id.main_bottom_estimate)
        rxLifeScope.launch({
            val data = RxHttp.postForm("order/estimatedPrice")
                .add("order_mode_code", normalModeCode)
                .add("start_coordinate", "${serviceStartLng},${serviceStartLat}")
                .add("end_coordinate", "${serviceEndLng},${serviceEndLat}")
                .setDomainTonormalIfAbsent()
                .toParser(EstimatedPriceParser()).await()
            // The amount is wrapped in HTML so it is shown enlarged and dark, between the two
            // Chinese words.
            estimate.text = HtmlCompat.fromHtml("约<big><font color=\"#333333\">" + data.amount + "</font></big>元", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }, {
            it.show()
            estimate.text = "暂无预估价格"
        })
    }

    /** 订单模式详情：起步价、围栏 */
    fun loadOrderModeDetailsInfo(orderModeCode: String) {
        // The work is in loadOrderModeDetailsCoroutine; errors go to loadOrderModeDetailsError.
        rxLifeScope.launch({ loadOrderModeDetailsCoroutine(orderModeCode) }, loadOrderModeDetailsError)
    }

    /** 选择代驾模式 */
    private fun choseNormalMode(code: String) {
        // Resets the partner flag and the top label, so after a normal mode is chosen calling goes
        // through the weather check again.
        normalModeCode = code
        isPartnerMode = false
        findViewById<TextView>(R.id.cooperation_mode_top).text = "代驾"
    }

    /** 选择合作模式 */
    fun chosePartnerMode(code: String) {
        // Does not change the top label; onActivityResult sets it to the chosen partner's name
        // before calling this.
        normalModeCode = code
        isPartnerMode = true
    }

    //绘制远域围栏
    fun drawFarAreaRail(farAreaCoordinateArray: List<FarAreaCoordinateArray>) {
        // Replaces the previous far-area fence; the points are joined in list order.
        farAreaPolygon?.remove()
        farAreaPolygon = tencentMap?.addPolygon(
            PolygonOptions().addAll(farAreaCoordinateArray.map { LatLng(it.latitude, it.longitude) })
                .strokeColor(Color.argb(150, 255, 51, 255))
                .fillColor(Color.argb(1, 1, 1, 1))
                .strokeWidth(ToolsUtils.dip2px(4f).toFloat())
        )
    }

    //绘制游驾区域
    fun drawFreeAreaRail(freeAreaCoordinateArray: List<FreeAreaCoordinateArray>) {
        // Same as the far-area fence, with its own polygon field and colour.
        freeAreaPolygon?.remove()
        freeAreaPolygon = tencentMap?.addPolygon(
            PolygonOptions().addAll(freeAreaCoordinateArray.map { LatLng(it.latitude, it.longitude) })
                .strokeColor(Color.argb(150, 0, 128, 0))
                .fillColor(Color.argb(1, 1, 1, 1))
                .strokeWidth(ToolsUtils.dip2px(4f).toFloat())
        )
    }

    //附近司机
    fun drawNearbyDriver(dataNearbyDriverInfo: DataNearbyDriverInfo) {
        // All old driver markers are removed first, so each call shows exactly the drivers in this
        // reply.
        for (marker in driverMarkerList) {
            marker.remove()
        }
        driverMarkerList.clear()
        for (result in dataNearbyDriverInfo.result) {
            tencentMap?.addMarker(MarkerOptions(LatLng(result.lat.toDouble(), result.lng.toDouble())))
                ?.let { driverMarkerList.add(it) }
        }
        findViewById<TextView>(R.id.main_driver_num).text =
            if (dataNearbyDriverInfo.count > 0) "附近有${dataNearbyDriverInfo.count}名司机" else "附近暂无司机"
    }

    /** 正在进行的订单：有则显示重连按钮 */
    fun loadRelinkInfo() {
        // Logged out skips the check. Errors are ignored, leaving the ongoing-order button as it
        // was.
        if (ToolsUtils.isNullString(token)) {
            return
        }
        rxLifeScope.launch({
            val relink = RxHttp.postForm("relink/relinkSubmit").toParser(LoadRelinkInfoResponseParser()).await()
            // The button shows only when both the count and the result list say an order exists.
            findViewById<TextView>(R.id.ordering_layout).visibility =
                if (relink.count > 0 && relink.result.isNotEmpty()) View.VISIBLE else View.GONE
        }, {})
    }

    //点击重连：进行中的订单
    private fun loadClickRelinkInfo() {
        // Only the first ongoing order is used. Status 8 goes to payment; any other status goes to
        // the ongoing-order screen, with the status as its flag and the order's start point.
        rxLifeScope.launch({
            val relink = RxHttp.postForm("relink/relinkSubmit").toParser(DataRelinkOrderInfoParser()).await()
            disProgress()
            if (relink.count > 0 && relink.result.isNotEmpty()) {
                val order = relink.result[0]
                val bundle = Bundle()
                bundle.putString("order_code", order.order_code)
                if (order.status.`val` == "8") {
                    //status==8，跳去支付页面
                    startActivity(NewOrderChoosePayActivity::class.java, bundle)
                } else {
                    bundle.putString("flag", order.status.`val`)
                    bundle.putDouble("lat", order.start_coordinate.lat.toDouble())
                    bundle.putDouble("lng", order.start_coordinate.lng.toDouble())
                    bundle.putString("driver_name", order.driver_real_name)
                    bundle.putString("driver_phone", order.driver_phone)
                    startActivity(OrderGoingActivity::class.java, bundle)
                }
            } else {
                //重连数据为0 则证明订单已结束，主页隐藏重连按钮
                SocketInstance.getInstance().closeConnect()
                ToastUtils.showShort("此订单已完成或已取消，请到订单界面查看状态")
                findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /** 是否有未支付的空驶费；没有则继续所选服务 */
    private fun checkConsumerCancelAmount() {
        // Runs before every order path. An outstanding order_code shows the pay dialog and stops
        // there; otherwise checkBtn picks the service. Normal driver calls go through the weather
        // check, partner calls connect at once, and callOrder then follows from the socket's link
        // success.
        rxLifeScope.launch({
            val amount = RxHttp.postForm("order/checkConsumerCancelAmount")
                .toParser(NewMainActivityCheckConsumerCancelAmountInvokeSuspendInlinedToResponseClosure1x1()).await()
            disProgress()
            val orderCode = amount?.order_code
            if (!ToolsUtils.isNullString(orderCode)) {
                // The reply's amount is inserted into the message; the order code is later used to
                // pay that fee.
                showOrderCancelNeedPayDialog("您有${amount!!.amount}元空驶费未支付，请支付！", orderCode!!)
            } else if (checkBtn == 1) {
                if (isPartnerMode) {
                    showProgress("连接中...")
                    SocketInstance.getInstance().initSocketClient()
                } else {
                    loadOrderIsSleet()
                }
            } else if (checkBtn == 2) {
                showProgress()
                loadInspectionIsOpen()
            } else if (checkBtn == 3) {
                showProgress()
                // The errand path starts its own coroutine with separate success and error
                // handlers.
                rxLifeScope.launch(NewMainActivityCheckConsumerCancelAmountClosure1x1(this@NewMainActivity), NewMainActivityCheckConsumerCancelAmountClosure1x2(this@NewMainActivity))
            }
        }, NewMainActivityCheckConsumerCancelAmountClosure1x2(this))
    }

    /**
     * 代检车是否开通接口
     */
    private fun loadInspectionIsOpen() {
        rxLifeScope.launch({
            val inspectionIsOpen = RxHttp.postForm("inspection_order/inspectionIsOpen")
                .setDomainTonormalIfAbsent()
                .toParser(DataInspectionIsOpenParser()).await()
            disProgress()
            // Only "1" opens inspection. isMainAty is cleared first, which keeps socketCallBack's
            // link-success path from placing a driver order while this screen is away. The start
            // point is saved for InspectActivity to read.
            if ("1" == inspectionIsOpen.inspection_open) {
                BaseApplication.isMainAty = false
                MMKVUtils.encode("inspectLat", serviceStartLat)
                MMKVUtils.encode("inspectLng", serviceStartLng)
                MMKVUtils.encode("inspectAddress", findViewById<TextView>(R.id.main_start_tv).text.toString())
                startActivity(InspectActivity::class.java, null)
            } else {
                ToastUtils.showShort("当前城市暂未开通代检车服务")
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /***
     * 展示取消订单所需支付弹窗
     */
    private fun showOrderCancelNeedPayDialog(msg: String, orderCode: String) {
        // Only one fee dialog at a time: nothing is built while either the unpaid-fee dialog or
        // the pay dialog exists. The dialog cannot be dismissed by tapping outside.
        if (orderCancelDialog == null && orderPayDialog == null) {
            orderCancelDialog = CustomDialog.build(OrderCancelNeedPayDialogBinder(msg, this, orderCode))
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).setCancelable(false)
            orderCancelDialog!!.show()
        }
    }

    //恶劣天气是否加价，然后连接下单
    private fun loadOrderIsSleet() {
        // Only the first normal mode is checked. An is_sleet value of "1" asks the user to accept
        // the surcharge before connecting; anything else connects at once.
        showProgress("获取模式...")
        rxLifeScope.launch({
            val orderModeList = RxHttp.postForm("order/shortOrderModeLists").setDomainTonormalIfAbsent()
                .toParser(ShortModeListParser()).await()
            disProgress()
            if (orderModeList.normal_mode.isEmpty()) {
                ToastUtils.showShort("当前城市暂未开通此模式，无法叫单")
            } else if ("1" == orderModeList.normal_mode[0].is_sleet.`val`) {
                showSleetDialog(orderModeList.normal_mode[0].name)
            } else {
                showProgress("连接中...")
                SocketInstance.getInstance().initSocketClient()
            }
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Confirming connects the socket. Because checkBtn is still 1, the link-success event then
     * leads to callOrder.
     */
    private fun showSleetDialog(name: String) {
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.is_sleet_dilog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.findViewById<TextView>(R.id.sleet_content)?.text = "尊敬的客户，由于天气原因\n代驾员行车困难，风险增高\n现已开启${name}收费"
                v?.findViewById<ImageView>(R.id.sleet_dialog_cancel)?.setOnClickListener { dialog?.dismiss() }
                v?.findViewById<Button>(R.id.sleet_dialog_ok)?.setOnClickListener {
                    dialog?.dismiss()
                    showProgress("连接中...")
                    SocketInstance.getInstance().initSocketClient()
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    /**
     * 呼叫下单
     */
    private fun callOrder() {
        // Builds the consumerNewOrder message sent over the open socket. A null mode code returns
        // before anything is sent. With no destination, both end fields are empty strings. The
        // friend's name and phone override the user's own when set.
        val map = HashMap<String, String>()
        map["ws_mode"] = "consumerNewOrder"
        map["order_mode_code"] = normalModeCode ?: return
        map["start_name"] = findViewById<TextView>(R.id.main_start_tv).text.toString()
        // Coordinates are ordered longitude first, as in loadEstimatedPrice.
        map["start_coordinate"] = "$serviceStartLng,$serviceStartLat"
        // The start point is also stored as strings under startLat and startLon.
        MMKVUtils.encode("startLat", "$serviceStartLat")
        MMKVUtils.encode("startLon", "$serviceStartLng")
        if (endAddressDrag) {
            map["end_name"] = findViewById<TextView>(R.id.main_end_tv).text.toString()
            map["end_coordinate"] = "$serviceEndLng,$serviceEndLat"
        } else {
            map["end_name"] = ""
            map["end_coordinate"] = ""
        }
        map["consumer_name"] = if (ToolsUtils.isNullString(friendName)) MMKVUtils.decodeString("user_name") ?: "" else friendName!!
        map["consumer_phone"] = if (ToolsUtils.isNullString(friendPhone)) userPhone ?: "" else friendPhone!!
        SocketInstance.getInstance().sendMsg(gson.toJson(map))
    }

    /**
     * On logout the token is cleared, the socket closed and the ongoing-order button hidden; other
     * event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent) {
        if ("logOutSuccess" == commonEvent.type) {
            token = null
            SocketInstance.getInstance().closeConnect()
            findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
        }
    }

    /**
     * 实时接受WebSocket消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        // Each check below is independent, so one message can match more than one branch. The
        // header gives the outcome and identification the request it answers.
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        // A server-pushed logout shows the message, then submits logout. Only after that succeeds
        // are the token and its stored key removed and the socket closed.
        if ("logout" == header) {
            showProgress()
            ToastUtils.show(msg)
            rxLifeScope.launch({
                RxHttp.postForm("welcome/logoutSubmit").toParser(SocketCallBackResponseParser()).await()
                disProgress()
                token = null
                MMKVUtils.removeKey("token")
                SocketInstance.getInstance().closeConnect()
            }, {
                disProgress()
                it.show()
            })
        }
        if ("error" == header || "fail" == header) {
            // A failed order attempt closes the socket. If the message says an order is already in
            // progress, the ongoing-order button is refreshed.
            if ("consumerNewOrder" == identification) {
                SocketInstance.getInstance().closeConnect()
                if (msg.contains("当前存在进行中的订单")) {
                    loadRelinkInfo()
                }
            }
            disProgress()
            ToastUtils.show(msg)
        }
        // The link success places the order only when this screen is in front and a driver call is
        // pending, so a connection opened for other reasons sends nothing.
        if ("link" == identification && "success" == header && BaseApplication.isMainAty && checkBtn == 1) {
            callOrder()
        }
        if ("consumerNewOrder" == identification && "wait" == header) {
            disProgress()
            // The pending call is cleared, so a later link success does not send a second order.
            // The screen then opens the ongoing order with flag 14 and the order code from the
            // message data.
            checkBtn = -1
            findViewById<TextView>(R.id.ordering_layout).visibility = View.VISIBLE
            val linkInfo = gson.fromJson(dataEventSocketInfo.data, DataLinkInfo::class.java)
            val bundle = Bundle()
            bundle.putString("flag", "14")
            bundle.putString("order_code", linkInfo.order_code)
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityNoFast(OrderGoingActivity::class.java, bundle)
        }
        //取消订单
        if ("orderCancel" == identification && "success" == header) {
            SocketInstance.getInstance().closeConnect()
            findViewById<TextView>(R.id.ordering_layout).visibility = View.GONE
            ToastUtils.showShort("取消成功")
        }
        //结束订单 默认切换模式为正常模式
        if ("orderFinish" == identification && "success" == header) {
            // After an order finishes, the default normal mode is restored, and with it the mode
            // details and fences.
            if (dataOrderModeInfo != null && dataOrderModeInfo!!.normal_mode.isNotEmpty()) {
                choseNormalMode(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                loadOrderModeDetailsInfo(normalModeCode!!)
            }
        }
    }

    /**
     * Loads the city list, shown in a bottom dialog once loaded.
     */
    private fun loadCityLists() {
        rxLifeScope.launch({
            val cities = RxHttp.postForm("welcome/getCityTagLists").toParser(DataCityListInfoParser()).await()
            disProgress()
            showCityListDialog(cities)
        }, {
            disProgress()
            it.show()
        })
    }

    private fun showCityListDialog(dataCityListInfo: DataCityListInfo) {
        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.city_list_layout) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                val view = v!!.findViewById<RecyclerView>(R.id.item_city_list_view)
                val mCityListAdapter = MainCityListAdapter()
                view.layoutManager = LinearLayoutManager(this@NewMainActivity)
                view.adapter = mCityListAdapter
                mCityListAdapter.addData(dataCityListInfo)
                mCityListAdapter.setOnItemClickListener { _, _, position ->
                    MMKVUtils.encode("city_tag", dataCityListInfo[position].city_tag)
                    MMKVUtils.encode("service_tag", dataCityListInfo[position].service_tag)
                    MMKVUtils.encode("city_name", dataCityListInfo[position].name)
                    dialog!!.dismiss()
                    findViewById<TextView>(R.id.main_city).text = dataCityListInfo[position].name
                    reloadCity()
                }
            }
        })
    }

    //切换城市后重新加载
    private fun reloadCity() {
        // A new city drops the destination flag and hides its panel. The end coordinates and end
        // marker are left as they were.
        endAddressDrag = false
        findViewById<LinearLayout>(R.id.main_has_end_address).visibility = View.GONE
        initNotNeedTokenRequest()
        getHomeCityConfig()
        initNeedTokenRequest()
    }

    /** 登录用户详情 */
    suspend fun loadLoginDetails(): DataTokenDetails =
        RxHttp.postForm("mine/tokenDetails").toParser(LoginDetailsParser()).await()

    /**
     * 登录：可用时先走运营商一键登录，否则（或失败时）验证码登录
     */
    fun startLogin() {
        // The server decides whether one-click login is offered. If not, the code-login page opens
        // and the carrier helper is never created.
        rxLifeScope.launch({
            val check = RxHttp.postForm("welcome/checkOneLogin").toParser(StartLoginResponseParser()).await()
            if (!check.access_token) {
                startActivityNoFast(NewLoginActivity::class.java, null)
                return@launch
            }
            // lateinit lets the listener refer to the helper it is passed to, so it can close the
            // login page.
            lateinit var authHelper: PhoneNumberAuthHelper
            authHelper = PhoneNumberAuthHelper.getInstance(this@NewMainActivity, object : TokenResultListener {
                override fun onTokenSuccess(ret: String) {
                    val result = JSONObject(ret)
                    //600000 获取token成功
                    if ("600000" == result.optString("code")) {
                        // Only the success code closes the page and hands the carrier token to
                        // getResultWithToken; other codes delivered here are ignored.
                        authHelper.quitLoginPage()
                        rxLifeScope.launch({ getResultWithToken(result.optString("token"), this@NewMainActivity) }, StartLoginErrorHandler)
                    }
                }

                override fun onTokenFailed(ret: String) {
                    // Any token failure closes the carrier page and falls back to code login.
                    authHelper.quitLoginPage()
                    showOneClickFailDialog()
                }
            })
            DialogBottomConfigKotlin(this@NewMainActivity, authHelper).configAuthPage()
            // The page is configured before the token is requested, with a 5000 timeout passed to
            // the helper.
            authHelper.getLoginToken(this@NewMainActivity, 5000)
        }, StartLoginErrorHandler)
    }

    /** 一键登录失败：改用验证码登录 */
    fun showOneClickFailDialog() {
        ToastUtils.show("一键登录失败，请使用验证码登录")
        startActivityNoFast(NewLoginActivity::class.java, null)
    }

    /****
     * 订单取消时支付确认弹框  使用金额
     */
    fun showPayDialog(orderCode: String) {
        // Returns at once if the pay dialog is already open. The three checks run concurrently,
        // and all are awaited before the dialog binds its option flags.
        if (orderPayDialog != null) {
            return
        }
        showProgress()
        rxLifeScope.launch({
            val channels = async { checkPayChannels(orderCode) }
            val coin = async { checkCoinSubmit(orderCode) }
            val company = async { checkCompanySubmit(orderCode) }
            channels.await()
            coin.await()
            company.await()
            // The third-pay switch is read after the checks; a null reply leaves openThirdPay
            // null.
            openThirdPay = RxHttp.postForm("system/isopenthirdpay").setDomainTonormalIfAbsent()
                .toParser(NewMainActivityCheckConsumerCancelSubInvokeSuspendInlinedToResponseClosure1x1()).await()?.open_third_pay
            disProgress()
            // Cleared so that a choice from an earlier dialog does not carry over.
            payChannel = null
            orderPayDialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_cancel_pay) {
                override fun onBind(dialog: CustomDialog, v: View?) {
                    val view = v ?: return
                    view.findViewById<RadioButton>(R.id.order_pay_zfb).visibility = if (alipay) View.VISIBLE else View.GONE
                    view.findViewById<RadioButton>(R.id.order_pay_wx).visibility = if (wexinpay) View.VISIBLE else View.GONE
                    view.findViewById<RadioButton>(R.id.order_pay_wallet).visibility = if (walletpay) View.VISIBLE else View.GONE
                    view.findViewById<RadioButton>(R.id.order_pay_jzb).visibility = if (isCoinFlag) View.VISIBLE else View.GONE
                    view.findViewById<RadioButton>(R.id.order_pay_cpy).visibility = if (isCompanyFlag) View.VISIBLE else View.GONE
                    view.findViewById<RadioGroup>(R.id.order_pay_rg).setOnCheckedChangeListener { _, checkedId ->
                        payChannel = when (checkedId) {
                            R.id.order_pay_zfb -> "alipay_mode"
                            R.id.order_pay_wx -> "wexinpay_mode"
                            R.id.order_pay_wallet -> "wallet_mode"
                            R.id.order_pay_jzb -> "coin_mode"
                            R.id.order_pay_cpy -> "group_mode"
                            else -> null
                        }
                    }
                    view.findViewById<Button>(R.id.order_pay_btn).setOnClickListener {
                        if (payChannel == null) {
                            ToastUtils.showShort("请选择支付方式")
                        } else {
                            // The dialog is dismissed and its field cleared before paying starts,
                            // so showPayDialog can run again after a failure.
                            orderPayDialog!!.dismiss()
                            orderPayDialog = null
                            showProgress("支付中...")
                            rxLifeScope.launch(NewMainActivityConsumerCancelSubClosure(orderCode, this@NewMainActivity), {
                                disProgress()
                                it.show()
                            })
                        }
                    }
                    view.findViewById<ImageView>(R.id.order_cancel_img).setOnClickListener {
                        orderPayDialog!!.dismiss()
                        orderPayDialog = null
                    }
                }
            }).setMaskColor(ContextCompat.getColor(this@NewMainActivity, R.color.transparent60))
                .setAlign(CustomDialog.ALIGN.BOTTOM).setCancelable(false)
            orderPayDialog!!.show()
        }, {
            disProgress()
            it.show()
        })
    }

    fun wxPay(parameter: String?) {
        // Parses the channel's JSON parameter into DataWxInfo and copies each signed field into
        // the pay request before handing it to EasyPay.
        val resp = gson.fromJson(parameter, DataWxInfo::class.java)
        val info = WXPayInfoImpli()
        info.setTimestamp(resp.timestamp)
        info.setSign(resp.paySign)
        info.setPrepayId(resp.prepayid)
        info.setPartnerid(resp.partnerid)
        info.setAppid(resp.appid)
        info.setNonceStr(resp.noncestr)
        info.setPackageValue(resp.`package`)
        EasyPay.pay(WXPay.getInstance(), this, info, WxPayCallback())
    }

    /**
     * The order string is passed to the pay SDK unchanged.
     */
    fun aliPay(parameter: String) {
        val info = AlipayInfoImpli()
        info.setOrderInfo(parameter)
        EasyPay.pay(AliPay(), this, info, NewMainActivityAliPayClosure())
    }

    /**
     * Marks this screen as in front, which socketCallBack needs before it sends an order. A token
     * that differs from the cached one (login or logout elsewhere) refreshes the phone, the
     * login-only data and the mode details. A pending city change reloads the city; otherwise the
     * ongoing-order check runs, plus the one-time unpaid-fee check.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.main_map).onResume()
        BaseApplication.isMainAty = true
        //登录状态可能已变
        val newToken = MMKVUtils.decodeString("token")
        if (newToken != token) {
            token = newToken
            userPhone = MMKVUtils.decodeString("user_phone")
            findViewById<TextView>(R.id.user_phone_number).text =
                if (ToolsUtils.isNullString(userPhone)) "" else ToolsUtils.phoneHide(userPhone!!)
            initNeedTokenRequest()
            //起步价的优惠随登录用户而变
            normalModeCode?.let { loadOrderModeDetailsInfo(it) }
        }
        if ("1" == MMKVUtils.decodeString("WalletChange")) {
            //在城市列表中换了城市
            MMKVUtils.removeKey("WalletChange")
            findViewById<TextView>(R.id.main_city).text = MMKVUtils.decodeString("city_name")
            reloadCity()
        } else {
            loadRelinkInfo()
            if (isCheckOnresume && !ToolsUtils.isNullString(token)) {
                isCheckOnresume = false
                checkConsumerCancelAmount()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.main_map).onPause()
    }

    /**
     * The map, the location listener and the event subscription are released before
     * super.onDestroy.
     */
    override fun onDestroy() {
        findViewById<MapView>(R.id.main_map).onDestroy()
        TencentLocationManager.getInstance(this).removeUpdates(this)
        unRegisterEvent(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // repeatCount 0 ignores auto-repeat from a held key. A first press at 10000 ms with
        // lastBackPressed 0 differs by more than 2000, so it shows the toast and records the time;
        // a second press at 11500 differs by 1500 and exits.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressed > QUIT_INTERVAL) {
                lastBackPressed = currentTime
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
            } else {
                ActivityUtils.exitApp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
