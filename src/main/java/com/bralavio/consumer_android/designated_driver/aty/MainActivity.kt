/*
 * Runs the home screen of a designated-driver consumer app: a map centred on a start point, tabs
 * for normal and partner order modes, a left drawer menu, and entry points for ordering a driver,
 * car inspection and errands. When the camera stops moving, the centre becomes the start point: a
 * POI search names it and nearby driver pins are refreshed. Two address pickers return the start
 * and end points through activity results. Every order starts in checkConsumerCancelAmount, which
 * first collects any unpaid cancellation fee through a pay dialog, then opens a socket; the
 * socket's link-success event makes callOrder send the order. Socket messages and login/logout
 * events arrive over EventBus on the main thread and drive the relink button, the order screens
 * and mode resets, while shared fields and MMKV keys carry state between these callbacks.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainBottomAdAdapter
import com.bralavio.consumer_android.designated_driver.adapter.MainCityListAdapter
import com.bralavio.consumer_android.designated_driver.adapter.MainPartnerModeAdapter
import com.bralavio.consumer_android.designated_driver.aty.coupon.NewCouponsActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.AttractInvestmentActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchSetHomeAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.order.GroupOrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.order.NewOrderChoosePayActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.SettingActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.aty.user.NoticeListActivity
import com.bralavio.consumer_android.designated_driver.aty.wallet.WalletActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertising
import com.bralavio.consumer_android.designated_driver.bean.DataCheckConsumerCancelAmount
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.designated_driver.bean.DataHomePage
import com.bralavio.consumer_android.designated_driver.bean.DataInspectionIsOpen
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.designated_driver.bean.DataLinkInfo
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBanner
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBannerItem
import com.bralavio.consumer_android.designated_driver.bean.DataNearbyDriverInfo
import com.bralavio.consumer_android.designated_driver.bean.DataNotice
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.designated_driver.bean.DataRelinkOrderInfo
import com.bralavio.consumer_android.designated_driver.bean.DataShortModeListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataUpdateAppInfo
import com.bralavio.consumer_android.designated_driver.bean.DataWxInfo
import com.bralavio.consumer_android.designated_driver.bean.EstimatedPrice
import com.bralavio.consumer_android.designated_driver.bean.FarAreaCoordinateArray
import com.bralavio.consumer_android.designated_driver.bean.FreeAreaCoordinateArray
import com.bralavio.consumer_android.designated_driver.bean.InvestmentIsOpen
import com.bralavio.consumer_android.easypopue.EasyPopup
import com.bralavio.consumer_android.inspect_car.aty.InspectActivity
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.view.AttachButton
import com.bralavio.consumer_android.view.NoticeDoteView
import com.bralavio.consumer_android.view.RoundImageView
import com.bralavio.consumer_android.view.TriangleDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.renvivex.newcarv3.api.errorCode
import com.renvivex.newcarv3.api.errorMsg
import com.renvivex.newcarv3.api.show
import com.xgr.alipay.alipay.AliPay
import com.xgr.alipay.alipay.AlipayInfoImpli
import com.xgr.easypay.EasyPay
import com.xgr.wechatpay.wxpay.WXPay
import com.xgr.wechatpay.wxpay.WXPayInfoImpli
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifImageView
import rxhttp.async
import rxhttp.onErrorReturnItem
import rxhttp.toParser
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

/**
 * Acts as its own AMap my-location listener, one-shot location listener and info-window adapter.
 * initMap registers the first and third roles, and initOnceLocation registers the second.
 */
class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener,
    AMapLocationListener,
    AMap.InfoWindowAdapter {

    /**
     * Read from MMKV in initData and again on loginSuccess. A null or blank value sends most
     * buttons to LoginActivity. It is cleared by logout events and by error code 1001.
     */
    var token: String? = null
    /**
     * Shown in the drawer header, and sent as consumer_phone by callOrder when no friend phone was
     * entered.
     */
    var userPhone: String? = null

    //地图视图
    private var aMap: AMap? = null
    /**
     * Created on the first initMap call and reapplied to the map on every later call.
     */
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * Pin marking the chosen start point while no end address is set. myLocation creates or moves
     * it, and the camera listener drags it with the map. drawStartMarkerAndEndMarker removes it
     * once a destination exists, and showFinishAddressView recreates it.
     */
    private var locationMarker: Marker? = null
    /**
     * Created by drawStartMarkerAndEndMarker only when null; showFinishAddressView removes it and
     * sets it back to null, as it does for the end pin.
     */
    private var startAddressMarker: Marker? = null
    private var endAddressMarker: Marker? = null
    /**
     * Holds the last driver marker added; drawNearbyDriver also stores each one in
     * driverMarkerList.
     */
    var driverMarker: Marker? = null
    /**
     * Last zoom seen by onCameraChangeFinish. It starts at 16, the zoom myLocation animates to. A
     * finish event at any other zoom only records that zoom, so a pinch does not start a new
     * address search.
     */
    var getZoomB = 16f
    /**
     * Every nearby-driver marker currently on the map. drawNearbyDriver and the error path of
     * loadNearbyDriver remove and destroy them all before clearing the list.
     */
    var driverMarkerList: ArrayList<Marker?> = ArrayList()
    /**
     * Inflated once in initData. getInfoWindow and getInfoContents hand this same view to every
     * marker, so all bubbles share one text.
     */
    private var infoWindow: View? = null
    /**
     * Text inside the shared info window; it is set to a no-driver message when the nearby-driver
     * request fails.
     */
    var infoWindowTxt: TextView? = null
    /**
     * Each fence polygon is replaced in place: drawFreeAreaRail and drawFarAreaRail remove the old
     * one before adding the new one.
     */
    private var freeAreaPolygon: Polygon? = null
    private var farAreaPolygon: Polygon? = null

    //main_mid_bottom
    // 帮朋友进行呼叫布局
    private var main_help_friend_call: TextView? = null

    //main_bottom_has_address
    // 终点地址顶部信息布局
    private var mainHasEndAddress: RelativeLayout? = null
    // 终点地址布局
    private var mainBottomHasAddressLinear: LinearLayout? = null
    /**
     * Estimate label in the end-address panel. It is reassigned to the view inflated from the
     * ViewStub, and loadEstimatedPrice writes to it.
     */
    private var mainBottomHasAddressEstimate: TextView? = null

    //定位信息
    private var locationLat = 0.0
    /**
     * Together with locationLat, this is the GPS position. initMyLocation seeds it from MMKV and
     * onMyLocationChange keeps it current. The recentre button uses it, while the service start
     * point follows the map centre instead.
     */
    private var locationLng = 0.0

    /**
     * Start point of the order. It is set by the idle camera and by the start-address picker
     * (request 1008), and is sent as "lng,lat" in estimates and in callOrder.
     */
    var serviceStartLat = 0.0
    var serviceStartLng = 0.0
    /**
     * End point from the end-address picker (request 1009); showFinishAddressView resets both
     * coordinates to 0.0.
     */
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0
    // 定位城市
    private var cityTag: String? = null
    /**
     * City name of the GPS location. It is compared with the cached city_name by substring, so a
     * stored name counts as the same city only when it is contained in this one.
     */
    private var locationCity: String? = null

    /**
     * 朋友名字 以及电话
     */
    private var friendName: String? = null
    /**
     * Both values come from the help-a-friend dialog. When set, callOrder uses them instead of the
     * user's own name and phone. showFinishAddressView clears them.
     */
    private var friendPhone: String? = null

    // true 终点有值 false 终点地址无值
    //判断拖动地图选点还是已有地址目的地
    var endAddressDrag = false

    /**
     * Prevents stacked dialogs: showOrderCancelNeedPayDialog builds a new one only while this
     * field and orderPayDialog are both null.
     */
    var orderCancelDialog: CustomDialog? = null //订单取消Dialog
    /**
     * Set while the pay-method dialog exists. Its pay and close buttons dismiss it and reset this
     * field to null, so showPayDialog can build a fresh one.
     */
    private var orderPayDialog: CustomDialog? = null //取消订单支付Dialog

    //合作模式
    private var mCirclePop: EasyPopup? = null

    /**
     * Built on the first click of the ordering button and reused afterwards. It is dismissed and
     * nulled when relink data shows no active order, on logout and on order cancel.
     */
    var relinkCustomDialog: CustomDialog? = null
    /**
     * RecyclerView inside the partner-mode popup, assigned in initPopup's view listener.
     * initNotNeedTokenRequest uses it with !! right after calling initPopup.
     */
    var orderModelListView: RecyclerView? = null

    /**
     * Result of the order-mode list. Its normal_mode list feeds the normal tab and the orderFinish
     * reset; its partner_mode list feeds the popup.
     */
    private var dataOrderModeInfo: DataOrderModeInfo? = null
    /**
     * 模式code
     */
    var normalModeCode: String? = null
    /**
     * Latest relink response. While it is non-null, clicking the ordering button opens the relink
     * dialog instead of fetching again.
     */
    var dataRelinkInfo: DataRelinkOrderInfo? = null          //重连订单信息
    /**
     * Set by the pay dialog's radio group to alipay_mode, wexinpay_mode, wallet_mode, coin_mode or
     * group_mode. It is null until a choice is made, and checkConsumerCancelSub reads it.
     */
    var payChannel: String? = null
    /**
     * Index into dataRelinkInfo.result. loadClickRelinkInfo reads it, and it is also passed to
     * EstimatePriceActivity.
     */
    var mainRelinkPosition: Int = 0                 //重连订单信息下标，默认0
    /**
     * Set by the company-pay check; it decides whether the company radio button appears in the pay
     * dialog.
     */
    var isCompanyFlag = false //公司Flag

    //免费券banner
    var isCoinFlag = false //平台币Flag
    /**
     * Banner inside the activity dialog; it is refreshed with the whole list returned by
     * advert/getActiveData.
     */
    var bannerLayout: BannerViewPager<DataMainDialogBannerItem>? = null

    //两次点击间时
    private var lastBackPressed: Long = 0
    /**
     * Milliseconds allowed between two back presses for onKeyDown to exit the app.
     */
    private val QUIT_INTERVAL = 2000//两次点击间隔不能超过2秒

    //限时优惠
    var limitedTimeOfferTxt: String? = null

    // 服务类型 1：点击全部进来的  2:点击代检车进来  3:点击跑腿进来
    private var checkBtn = -1
    /**
     * Limits the fee check to the first onResume that has no WalletChange flag. At that point
     * checkBtn is still -1, so the call can only surface an unpaid cancellation fee.
     */
    private var isCheckOnresume = true


    /**
     * Runs the setup chain in order: read the credentials, inflate the shared info window once,
     * wire the drawer, top bar and bottom panel, then start the token-free and token-bound
     * requests.
     */
    override fun initData() {
        token = MMKVUtils.decodeString("token")
        userPhone = MMKVUtils.decodeString("user_phone")

        if (infoWindow == null) {
            infoWindow = View.inflate(
                this,
                R.layout.custom_info_window, null
            )
            infoWindowTxt = infoWindow?.findViewById(R.id.infowindow_text)
        }

        initLeftView()
        initMainTopView()
        initMainBottomView()
        initNotNeedTokenRequest()
        initNeedTokenRequest()
    }

    /**
     * 首页活动弹窗
     */
    private fun initDialogBanner() {
        // This coroutine is separate from initNeedTokenRequest's. Any failure goes to the empty
        // error block, and no dialog appears.
        rxLifeScope.launch({
            val banner = RxHttp.postForm("advert/getActiveData")
                .toResponse<DataMainDialogBanner>()
                .await()
            // An empty list shows nothing. Otherwise a dialog binds the banner to the full list.
            if (banner.size > 0) {
                CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_main_banner) {
                    override fun onBind(dialog: CustomDialog?, v: View?) {
                        bannerLayout = v?.findViewById(R.id.main_dialog_banner)
                        bannerLayout?.refreshData(banner)
                    }
                }).setMaskColor(ContextCompat.getColor(this@MainActivity, R.color.transparent60)).show()
            }
        }, {
        })
    }


    /**
     * 初始化左侧菜单
     */
    private fun initLeftView() {
        //电话
        findViewById<TextView>(R.id.user_phone_number).text = userPhone

        // The drawer starts locked closed, so a swipe cannot open it; only the avatar button does.
        // The listener unlocks it while it is open so a swipe can close it, and locks it again
        // once closed.
        findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object :
            DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {

            }

        })

        //我的订单
        findViewById<TextView>(R.id.main_left_order).setOnClickListener {
            startActivity(OrderListActivity::class.java, null)
        }

        //拉动合作
        findViewById<RoundImageView>(R.id.main_left_join_investment).setOnClickListener {
            startActivity(AttractInvestmentActivity::class.java, null)
        }

        //我的组团
        findViewById<TextView>(R.id.main_left_group_order).setOnClickListener {
            startActivity(GroupOrderListActivity::class.java, null)
        }

        //现金券兑换
        findViewById<TextView>(R.id.main_left_cash_coupon).setOnClickListener {
            val bundler = Bundle()
            // Builds a relative H5 path from the app version name without dots (2.1.0 becomes
            // 210), fixed platform and port values, and the raw token.
            bundler.putString("h5_url", "normal/CashCoupon?app_version=" + ToolsUtils.getAppVersionName(this)?.replace(".", "") + "&platform=android&port=consumer&token=" + token)
            bundler.putString("h5_title", "现金券兑换")
            startActivity(H5Activity::class.java, bundler)
        }

        //我的优惠券
        findViewById<TextView>(R.id.main_left_coupon).setOnClickListener {
            startActivity(NewCouponsActivity::class.java, null)
        }

        //我的钱包
        findViewById<TextView>(R.id.main_left_wallet).setOnClickListener {
            startActivity(WalletActivity::class.java, null)
        }

        //发票
        findViewById<TextView>(R.id.main_left_invoice).setOnClickListener {
            val bundler = Bundle()
            // Same query pattern as the cash-coupon page, plus the city_tag cached in MMKV.
            bundler.putString("h5_url", "invoice/toInvoice?app_version=" + ToolsUtils.getAppVersionName(this)?.replace(".", "") + "&platform=android&port=consumer&token=" + token + "&city_tag=" + MMKVUtils.decodeString("city_tag"))
            bundler.putString("h5_title", "发票")
            startActivity(H5Activity::class.java, bundler)
        }


        //客服
        findViewById<TextView>(R.id.main_left_service).setOnClickListener {
            // Uses the city service phone cached by initNeedTokenRequest. A blank value falls back
            // to the built-in number.
            val service = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(service)) {
                showServicePhoneDialog(this, "01234567890")
            } else {
                showServicePhoneDialog(this, service!!)
            }
        }

        //设置
        findViewById<TextView>(R.id.main_left_setting).setOnClickListener {
            // Closes the drawer before leaving, then passes the current service start point and
            // phone to settings.
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.LEFT)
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
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
            } else {
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.LEFT)
            }
        }

        //合作模式
        findViewById<TextView>(R.id.cooperation_mode).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
            } else {
                // mCirclePop exists only when the city has partner modes; initNotNeedTokenRequest
                // creates or drops it. When it is null, the elvis branch shows the no-partner-mode
                // toast.
                mCirclePop?.showAtAnchorView(
                    findViewById<TextView>(R.id.cooperation_mode),
                    2,
                    0,
                    0,
                    0
                ) ?: ToastUtils.showShort("当前城市暂无合作模式")
            }
        }

        //代驾模式
        findViewById<TextView>(R.id.vip_mode).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
            } else {
                // Going back to the normal tab selects the first normal mode and loads its
                // details. If an end address is set, the estimate is refreshed for that mode.
                if (dataOrderModeInfo == null) {
                    ToastUtils.showShort("当前城市暂未开通此模式，请联系客服处理")
                } else {
                    if (dataOrderModeInfo!!.normal_mode.isNotEmpty()) {
                        choseNormalMode(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                        loadOrderModeDetailsInfo(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                    } else {
                        ToastUtils.showShort("当前城市暂未开通此模式，请联系客服处理")
                    }

                }
                if (endAddressDrag) {
                    loadEstimatedPrice()
                }
            }
        }

        //切换城市
        findViewById<TextView>(R.id.main_city).setOnClickListener {

            // isFastClick drops a second tap that comes in quick succession, so only one city
            // sheet opens.
            if (ToolsUtils.isFastClick()) {
                return@setOnClickListener
            }

            if (ToolsUtils.isNullString(token)) {
                startActivityNoFast(LoginActivity::class.java, null)
            } else {
                showProgress()
                loadCityLists()
            }
        }

        //正在呼叫中
        findViewById<AttachButton>(R.id.ordering_layout).setOnClickListener {
            // With a missing token this clears all MMKV data, opens login and finishes this
            // activity, rather than only opening login.
            if (token.isNullOrEmpty()) {
                MMKVUtils.clearAll()
                startActivity(LoginActivity::class.java, null)
                finish()
            } else {
                // Cached relink data opens the dialog directly. Otherwise the data is fetched
                // first, and loadClickRelinkInfo navigates by order status.
                if (dataRelinkInfo != null) {
                    onRelinkClick(it)
                } else {
                    loadClickRelinkInfo()
                }
            }
        }

        //消息通知
        findViewById<ImageView>(R.id.main_msg).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
            } else {
                // Hides the unread dot before opening the notice list.
                if (findViewById<NoticeDoteView>(R.id.main_dot).isVisible) {
                    findViewById<NoticeDoteView>(R.id.main_dot).visibility = View.GONE
                }

                onNoticeClick(it)
            }
        }
    }

    /**
     * 初始化主界面底部View
     */
    private fun initMainBottomView() {
        main_help_friend_call = findViewById(R.id.main_help_friend_call)
        main_help_friend_call?.setOnClickListener {
            showHelpFriendCallDialog()
        }

        mainHasEndAddress = findViewById(R.id.main_has_end_address)

        mainBottomHasAddressLinear = findViewById(R.id.main_bottom_has_address_linear)
        // Opens the estimate page with the GPS location as the start, not serviceStartLat/Lng,
        // together with the end point and the relink index.
        mainBottomHasAddressLinear?.setOnClickListener {
            EstimatePriceActivity.openActivity(
                this,
                locationLat,
                locationLng,
                serviceEndLat,
                serviceEndLng,
                mainRelinkPosition
            )
        }

        mainBottomHasAddressEstimate = findViewById(R.id.main_bottom_has_address_estimate)

        val location_center = findViewById<ImageView>(R.id.location_center)
        location_center.setOnClickListener(View.OnClickListener {
            // Recentres on the GPS position and shows the GPS city. If the GPS city does not
            // contain the cached city_name, the GPS city and tag are stored and both request sets
            // reload.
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
            // Ordering requires the pricing-rules checkbox. checkBtn 1 tells
            // checkConsumerCancelAmount to go on to the driver order once no fee is due.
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
            // Pricing-rules page for the mode now held in normalModeCode, with the cached
            // city_tag.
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
            // The errand and inspection entries also pass through the cancellation-fee check;
            // checkBtn 3 or 2 picks the follow-up step.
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
            // Request 1008 returns the picked start point to onActivityResult; the current start
            // point seeds the search.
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
            // Request 1009 returns the destination, which switches the screen into end-address
            // mode.
            startActivityForResult(SearchSetHomeAddressActivity::class.java, 1009, bundle)
        })
    }

    /**
     * The relink dialog is built once, right-aligned and cancelable, and the same instance is
     * shown on later clicks.
     */
    private fun onRelinkClick(view: View){
            if (relinkCustomDialog == null) {
                relinkCustomDialog = CustomDialog
                    .build(MainRelinkDialogBinder(this))
                    .setAlign(CustomDialog.ALIGN.RIGHT)
                    .setCancelable(true)
            }
        relinkCustomDialog?.show()
    }

    private fun onNoticeClick(view: View) {
        startNoLoginActivity(NoticeListActivity::class.java, null, token)
    }

    /**
     * 代检车是否开通接口
     */
    private fun loadInspectionIsOpen(){
        // Checks whether inspection is open in this city. If it is, the main screen is marked as
        // not in front so socket link events skip callOrder. The start point and address are saved
        // for the inspection flow before it opens.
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
        // Request 1025 is handled before the null-data return, so coming back from the permission
        // screen starts a one-shot location even without result data.
        if (requestCode == 1025 && checkPermission(this)) {
            // 权限检测通过后开启定位
                initOnceLocation()
        }
        if (data == null) {
            return
        }
        // Only RESULT_OK results that carry data are used; a missing coordinate extra becomes 0.0.
        if (requestCode == 1008 && resultCode == RESULT_OK) {
            // 服务开始地址设置完成
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.main_start_tv).text = data.getStringExtra("address_name")
            // Recentring on the new start point also moves the location pin while no destination
            // is set.
            myLocation(
                LatLng(
                    serviceStartLat,
                    serviceStartLng
                )
            )
        }
        // Stores the destination coordinates and name, then showEndAddressView switches to
        // end-address mode and prices the trip.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            // 服务结束地址设置完成
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.main_end_tv).text = data.getStringExtra("address_name")
            showEndAddressView()
        }
    }

    /**
     * Adds the start and end pins only when they are absent, then removes the draggable location
     * pin, because in end-address mode the camera listener no longer moves it.
     */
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
        // Set first so the camera listener and myLocation stop moving or creating the location
        // pin.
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
            // The panel's own order button starts a driver order with checkBtn 1. It skips the
            // pricing-rules checkbox that the main button requires.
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
            // The back arrow in the top panel leaves end-address mode through
            // showFinishAddressView.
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
                        // The phone must be exactly 11 characters long, with no digit check, and
                        // the name must be non-blank. Only then are the values kept for callOrder.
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
            // Coordinates go as "lng,lat", so a start at lat 43.9, lng 125.3 is sent as
            // 125.3,43.9. normalModeCode selects which mode's pricing applies.
            val data = RxHttp.postForm("order/estimatedPrice").add("order_mode_code", normalModeCode).add("start_coordinate", serviceStartLng.toString() + "," + serviceStartLat.toString()).add("end_coordinate", "${serviceEndLng},${serviceEndLat}").setDomainTonormalIfAbsent().toResponse<EstimatedPrice>().await()
            // Wraps the amount in HTML so it renders larger and darker; an amount of 35 shows as
            // 约35元 with 35 emphasised. On failure the error is shown and a no-estimate text
            // replaces the price.
            mainBottomHasAddressEstimate?.text = HtmlCompat.fromHtml("约<big><font color=\"#333333\">" + data.amount + "</font></big>元", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }, onError = {
            it.show()
            mainBottomHasAddressEstimate?.text = "暂无预估价格"
        })
    }

    /**
     * Used when the normal tab is active. It fetches the short mode list, selects its first normal
     * mode and loads that mode's details. If is_sleet is "1", a notice dialog opens instead of
     * connecting. Otherwise the socket connects, and its link event places the order.
     */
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
        // MainActivityShowSleetDialogClosure supplies the dialog content, built from the mode
        // name.
        CustomDialog.build(MainActivityShowSleetDialogClosure(tips, this)).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    /**
     * Leaves end-address mode. It clears the friend data and end point, hides the end panels,
     * removes the start and end pins and recentres on the start point. endAddressDrag is reset
     * before myLocation, so that call recreates the location pin which showInfoWindow then needs.
     */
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

    /**
     * Installs the camera listener that turns the map centre into the start point; initMyLocation
     * calls this once.
     */
    private fun onCameraChange() {
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                // While the map is dragged, the pin follows the centre with its bubble hidden. A
                // zero target or end-address mode is ignored.
                if (cameraPosition!!.target.longitude != 0.0 && cameraPosition.target.latitude != 0.0 && !endAddressDrag) {
                    locationMarker?.let { marker ->
                        marker.hideInfoWindow()
                        marker.position = cameraPosition.target
                    }
                }
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // Worked example at zoom 16: a pan ends at zoom 16, so the centre becomes the
                // start point, the nearest POI title fills the start field and drivers reload. A
                // pinch to 17 only stores 17. A later pan at 17 matches getZoomB and searches
                // again.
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
                    // The bubble is shown again after every qualifying finish, using the shared
                    // info window.
                    locationMarker?.let { marker ->
                        marker.position = cameraPosition.target
                        marker.showInfoWindow()
                    }
                }
            }
        })
    }

    /**
     * Works as a reverse lookup through POI search. It uses an empty keyword and type, requests
     * the first page of 5 results within 500 m of the point, and puts the first result's title in
     * the start field. Other result codes or empty results leave the text unchanged.
     */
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

    /**
     * Token-free requests, run at start and after every city change: order modes, then bottom ads,
     * then the update check. They share one coroutine, so a thrown error skips the later steps.
     */
    internal fun initNotNeedTokenRequest() {
        rxLifeScope.launch({
            showProgress("获取订单模式...")
            // 订单模式
            dataOrderModeInfo = loadOrderModeInfo(this)
            disProgress()
            if (dataOrderModeInfo != null) {
                // 有合作模式时初始化弹窗列表 选择合作模式
                if (dataOrderModeInfo!!.partner_mode.isNotEmpty()) {
                    // With partner modes present, the popup is built and its list filled. A tap
                    // selects the mode directly when check_password is "0"; otherwise it asks for
                    // a password, which loadPartnerPwd sends. The popup closes in both cases.
                    initPopup()
                    val mainModelAdapter = MainPartnerModeAdapter()
                    orderModelListView!!.layoutManager = LinearLayoutManager(this@MainActivity)
                    orderModelListView!!.adapter = mainModelAdapter
                    mainModelAdapter.setList(dataOrderModeInfo!!.partner_mode)
                    // 点击事件
                    mainModelAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View, position: Int ->
                        // 类型 0不需要密码 1需要密码
                        if ("0" == dataOrderModeInfo!!.partner_mode.get(position).check_password.`val`) {
                            val cooperationMode = findViewById<TextView>(R.id.cooperation_mode)
                            cooperationMode.setText(dataOrderModeInfo!!.partner_mode.get(position).name)
                            // 选择合作模式
                            chosePartnerMode(dataOrderModeInfo!!.partner_mode.get(position).order_mode.order_mode_code)
                            // 获取合作模式详情
                            loadOrderModeDetailsInfo(dataOrderModeInfo!!.partner_mode.get(position).order_mode.order_mode_code)
                            // 是否设置终点 有终点查询预估价格
                            if (endAddressDrag) {
                                loadEstimatedPrice()
                            }
                        } else {
                            InputDialog.show("提示", "该模式需要输入密码", "确定", "取消")
                                .setInputHintText("请输入密码")
                                .setOkButton { baseDialog, _, inputStr ->
                                    // 判断验证吗是否为空
                                    if (!ToolsUtils.isNullString(inputStr)) {
                                        // 订单模式code
                                        val orderModeCode = dataOrderModeInfo!!.partner_mode.get(position).order_mode.order_mode_code
                                        // Passes the input dialog along so the password result can
                                        // be written into it.
                                        loadPartnerPwd(inputStr, orderModeCode, baseDialog, dataOrderModeInfo!!.partner_mode.get(position).name)
                                    } else {
                                        ToastUtils.showShort("验证码不能为空")
                                    }
                                    false
                                }
                        }
                        if (mCirclePop != null) {
                            // 关闭合作模式列表弹窗
                            mCirclePop!!.dismiss()
                        }
                    }
                } else {
                    // 没有合作模式 列表弹窗关闭
                    if (mCirclePop != null) {
                        // Without partner modes the popup is dropped, so the cooperation button
                        // shows its no-mode toast.
                        mCirclePop!!.onDismiss()
                        mCirclePop = null
                    }
                }
                // 选择代驾模式
                if (dataOrderModeInfo!!.normal_mode.isNotEmpty()) {
                    // Every load makes the first normal mode active, replacing any earlier partner
                    // choice.
                    choseNormalMode(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                    // 代驾模式详情保存
                    loadOrderModeDetailsInfo(dataOrderModeInfo!!.normal_mode[0].order_mode.order_mode_code)
                } else {
                    ToastUtils.showShort("当前城市暂未开通此模式，请联系客服处理")
                }
                disProgress()
            } else {
                disProgress()
                ToastUtils.showShort("订单模式获取失败，请重新获取")
            }
            // 加载底部广告
            val dataAdvertising: DataAdvertising? = loadBottomAdImg(this)
            // Bottom ads appear only when the list is non-empty. A failed request yields an empty
            // list and hides the banner.
            if (dataAdvertising != null && dataAdvertising.size > 0) {
                findViewById<RecyclerView>(R.id.main_bottom_banner).visibility = View.VISIBLE
                val bottomAdAdapter = MainBottomAdAdapter()
                findViewById<RecyclerView>(R.id.main_bottom_banner).layoutManager = LinearLayoutManager(this@MainActivity)
                findViewById<RecyclerView>(R.id.main_bottom_banner).adapter = bottomAdAdapter
                bottomAdAdapter.addData(dataAdvertising)
                // 点击事件
                bottomAdAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
                    if (ToolsUtils.isNullString(token)) {
                        startActivity(LoginActivity::class.java, null)
                    } else {
                        // link_mode "0" and "1" both open the notice details with the advert code,
                        // and "2" opens a mini program. Other values do nothing.
                        when (dataAdvertising[position].link_mode.`val`) {
                            "0" -> {

                                // 跳转到url
                                val bundle = Bundle()
                                bundle.putString("advert_code", dataAdvertising[position].advert_code)
                                // 公告url
                                bundle.putString("intent_type", "2")
                                startActivity(NoticeDetailsActivity::class.java, bundle)
                                return@setOnItemClickListener
                            }
                            "1" -> {

                                // 跳转到url
                                val bundle = Bundle()
                                bundle.putString("advert_code", dataAdvertising[position].advert_code)
                                // 公告url
                                bundle.putString("intent_type", "2")
                                startActivity(NoticeDetailsActivity::class.java, bundle)
                                return@setOnItemClickListener
                            }
                            "2" -> {

                                // 跳转小程序
                                // 小程序安卓替换ID
                                // 小程序安卓原始ID
                                // 小程序的原始路径
                                startWxProgram(dataAdvertising[position].android_id, dataAdvertising[position].origin_appid, dataAdvertising[position].link)
                                return@setOnItemClickListener
                            }
                        }
                    }
                }
            } else {
                findViewById<RecyclerView>(R.id.main_bottom_banner).visibility = View.GONE
            }
            // 更新app
            val dataUpdateAppInfo: DataUpdateAppInfo = loadUpdateApp(this)
            // Versions are compared as integers: the server's app_version against the local
            // version name with dots removed. For example, local 2.1.0 becomes 210, and a server
            // value of 211 triggers updateAPP.
            val serviceVersionCode = dataUpdateAppInfo.app_version.toInt()
            val applicationContext = BaseApplication.instance().applicationContext
            val appVersionCode = ToolsUtils.getAppVersionName(applicationContext)!!.replace(".", "").toInt()
            if (serviceVersionCode > appVersionCode) {
                ToolsUtils.updateAPP(dataUpdateAppInfo.app_url, dataUpdateAppInfo.remarks, true)
            }
        }, { error ->
            disProgress()
            // Codes 102, 404 and 402 are shown only when the message does not mention token, so an
            // expired login stays silent. Every other error is shown.
            if (error.errorCode == 102 || error.errorCode == 404 || error.errorCode == 402) {
                // token 过期处理
                if (!error.errorMsg.contains("token")) {
                    error.show()
                }
            } else {
                error.show()
            }
        })
    }

    /**
     * Token-bound requests run in order in one coroutine: investment entry visibility, coupon
     * activity, group-order entry, notices and service phone, then a delayed home-page check. This
     * runs at start, after login and after city changes.
     */
    fun initNeedTokenRequest() {
        rxLifeScope.launch({
            //经济人
            val investmentIsOpen = isAttractInvestment(this)
            if ("1" == investmentIsOpen.is_true) {
                findViewById<RoundImageView>(R.id.main_left_join_investment).visibility =
                    View.VISIBLE
            } else {
                findViewById<RoundImageView>(R.id.main_left_join_investment).visibility = View.GONE
            }
            // 消费者 优惠券活动
            consumerActive(this)
            //是否有多人拼车订单
            val isOrder =
                RxHttp.postForm("order/isOrderGroupLists").toResponse<String>().await()
            // A response of "0" hides the group-order menu item; any other value shows it.
            if ("0" == isOrder) {
                findViewById<TextView>(R.id.main_left_group_order).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.main_left_group_order).visibility = View.VISIBLE
            }
            loadNotice(this)
            // Falls back to an empty string, so a failure caches a blank service phone and the
            // drawer then uses its built-in number.
            val cityPhone =
                RxHttp.postForm("mine/getCityPhoneLists").toResponse<String>()
                    .onErrorReturnItem("").await()
            MMKVUtils.encode("service_phone", cityPhone)
            // Reached only when every earlier request in this coroutine succeeded.
            initNeedDialogRequest()
        }, { error ->
            if (error.errorCode == 102 ||
                error.errorCode == 404 ||
                error.errorCode == 402
            ) {
                error.show()
            }
            // Code 1001 drops the token in memory and in storage, so login-gated buttons send the
            // user to login again.
            if (1001 == error.errorCode) {
                token = null
                //invalid token
                MMKVUtils.removeKey("token")
            }
        })
        // Runs outside the coroutine, so the banner is requested even when the token requests
        // fail.
        initDialogBanner()
    }

    private fun initNeedDialogRequest() {
        // Posts loadHomePage 200 ms later on the calling thread's looper.
        Handler().postDelayed({ loadHomePage() }, 200)
    }

    //绘制远域围栏
    fun drawFarAreaRail(farAreaCoordinateArray: List<FarAreaCoordinateArray>) {
        // Converts the fence points to LatLng and replaces the previous polygon with one stroked
        // at 4 dp and an almost transparent fill. Nothing is drawn before the map exists.
        val latLngsDriver: MutableList<LatLng> = ArrayList()
        if (aMap != null) {
            for (far in farAreaCoordinateArray) latLngsDriver.add(
                LatLng(
                    far.latitude,
                    far.longitude
                )
            )
            //更新前先删除原来的
            if (farAreaPolygon != null) {
                farAreaPolygon?.remove()
                farAreaPolygon = null
            }
            farAreaPolygon = aMap?.addPolygon(
                PolygonOptions()
                    .addAll(latLngsDriver)
                    .strokeColor(Color.argb(150, 255, 51, 255))
                    .fillColor(Color.argb(1, 1, 1, 1))
                    .strokeWidth(ToolsUtils.dip2px(4f).toFloat())
            )
        }
    }


    //绘制游驾区域
    fun drawFreeAreaRail(freeAreaCoordinateArray: List<FreeAreaCoordinateArray>) {
        // Same procedure as the far-area fence: convert the points, remove the old polygon and add
        // one with a green 4 dp stroke.
        val latLngsArea: MutableList<LatLng> = ArrayList()
        if (aMap != null) {
            for (free in freeAreaCoordinateArray) latLngsArea.add(LatLng(free.latitude, free.longitude))
            //更新前先删除原来的
            if (freeAreaPolygon != null) {
                freeAreaPolygon?.remove()
                freeAreaPolygon = null
            }
            freeAreaPolygon = aMap?.addPolygon(
                PolygonOptions()
                    .addAll(latLngsArea)
                    .strokeColor(Color.argb(150, 0, 128, 0))
                    .fillColor(Color.argb(1, 1, 1, 1))
                    .strokeWidth(ToolsUtils.dip2px(4f).toFloat())
            )
        }
    }

    /**
     * 消费者 优惠卷活动信息
     */
    private fun showCouponDialog() {
        // The close icon dismisses the dialog; the image opens the coupon list, then dismisses it.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.coupon_dialog_layout) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                if (v != null) {
                    v.findViewById<ImageView>(R.id.coupon_dialog_get_x).setOnClickListener {
                        dialog?.dismiss()
                    }
                    v.findViewById<ImageView>(R.id.coupon_dialog_get_img).setOnClickListener {
                        startActivityNoFast(NewCouponsActivity::class.java, null)
                        dialog?.dismiss()
                    }
                }
            }
        }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
    }

    // 消费者 优惠券活动
    private suspend fun consumerActive(scope: CoroutineScope) {
        // Waits for the coupon activity request, parsed by ConsumerActiveParser; the result is not
        // kept here.
        RxHttp.postForm("mine/consumerActive").toParser(ConsumerActiveParser()).async(scope).await()
    }

    //是否参加经纪人邀请活动
    private suspend fun isAttractInvestment(scope: CoroutineScope): InvestmentIsOpen {
        // The response's is_true field decides the drawer's investment entry: "1" shows it.
        return RxHttp.postForm("system/isAttractInvestment").setDomainTonormalIfAbsent()
            .toResponse<InvestmentIsOpen>().async(scope)
            .await()
    }

    //再联系接口
    private fun loadRelinkInfo() {
        // Called from onResume. A null, zero-count or empty result means no order is running: the
        // socket is closed, the ordering button is hidden and any relink dialog is dismissed.
        rxLifeScope.launch {
            dataRelinkInfo =
                RxHttp.postForm("relink/relinkSubmit").toResponse<DataRelinkOrderInfo>().await()
            if (dataRelinkInfo == null || dataRelinkInfo?.count!! <= 0 || dataRelinkInfo?.result!!.isEmpty()) {
                /**
                 *     dataRelink 如果不满足要求  那么需要关闭当前连接的socket
                 */
                SocketInstance.getInstance().closeConnect()
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
                //如果有dialog 便需要对应关闭
                if (relinkCustomDialog != null) {
                    relinkCustomDialog?.dismiss()
                    relinkCustomDialog = null
                }

            } else {
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.VISIBLE
            }

        }
    }

    //点击重连
    fun loadClickRelinkInfo() {
        //请求重连信息接口
        rxLifeScope.launch {
            //请求重连数据
            dataRelinkInfo = RxHttp.postForm("relink/relinkSubmit")
                .toResponse<DataRelinkOrderInfo>()
                .await()
            disProgress()
            // With a running order, the entry at mainRelinkPosition decides the next screen.
            // Status "8" opens the pay screen with its order code. Any other status opens the
            // in-progress screen with the code, the status as flag, the start point and the driver
            // details.
            if (dataRelinkInfo != null && dataRelinkInfo!!.count > 0 && dataRelinkInfo!!.result.isNotEmpty()) {
                dataRelinkInfo?.run {
                    relinkCustomDialog?.dismiss()

                    //status==8，跳去支付页面
                    if (dataRelinkInfo!!.result[mainRelinkPosition].status.`val` == "8") {
                        disProgress()
                        val bundle = Bundle()
                        bundle.putString(
                            "order_code",
                            dataRelinkInfo!!.result[mainRelinkPosition].order_code
                        )
                        startActivity(NewOrderChoosePayActivity::class.java, bundle)
                    } else {
                        val bundle = Bundle()
                        bundle.putString(
                            "order_code",
                            dataRelinkInfo!!.result[mainRelinkPosition].order_code
                        )
                        bundle.putString(
                            "flag",
                            dataRelinkInfo!!.result[mainRelinkPosition].status.`val`
                        )
                        bundle.putDouble(
                            "lat",
                            dataRelinkInfo!!.result[mainRelinkPosition].start_coordinate.lat.toDouble()
                        )
                        bundle.putDouble(
                            "lng",
                            dataRelinkInfo!!.result[mainRelinkPosition].start_coordinate.lng.toDouble()
                        )
                        bundle.putString(
                            "driver_name",
                            dataRelinkInfo!!.result[mainRelinkPosition].driver_real_name
                        )
                        bundle.putString(
                            "driver_phone",
                            dataRelinkInfo!!.result[mainRelinkPosition].driver_phone
                        )
                        startActivity(OrderGoingActivity::class.java, bundle)
                    }
                }
            } else {
                //重连数据为0 则证明订单已结束，主页隐藏重连按钮
                SocketInstance.getInstance().closeConnect()
                // No running order: the same cleanup as loadRelinkInfo, plus a toast pointing to
                // the order list.
                ToastUtils.showShort("此订单已完成或已取消，请到订单界面查看状态")
                findViewById<AttachButton>(R.id.ordering_layout).visibility = View.GONE
                if (relinkCustomDialog != null) {
                    relinkCustomDialog!!.dismiss()
                    relinkCustomDialog = null
                }
            }
        }
    }

    //订单模式列表
    private suspend fun loadOrderModeInfo(scope: CoroutineScope): DataOrderModeInfo {
        // Request failures are replaced by a mode info with two empty lists, so callers see empty
        // lists instead of an error.
        return RxHttp.postForm("order/orderModeLists")
            .setDomainTonormalIfAbsent()
            .toResponse<DataOrderModeInfo>() //获取数据实体
            //设置异常返回值
            .onErrorReturnItem(DataOrderModeInfo(listOf(), listOf()))
            .async(scope)       //异步
            .await()                      //转成suspend
    }

    /**
     * Reads the home-page activity list, which is empty on error. A "new_consumer_activity" entry
     * shows the invite GIF, which opens login when no token is stored and otherwise the notice
     * details as a dialog. A "coupon_activity" entry shows the coupon dialog.
     */
    private fun loadHomePage() {
        rxLifeScope.launch({
            val dataHomePage: ArrayList<DataHomePage> =
                RxHttp.postForm("mine/homePageActivity")
                    .toResponse<ArrayList<DataHomePage>>()
                    //设置异常返回值
                    .onErrorReturnItem(ArrayList())
                    .await()
            if (dataHomePage != null && dataHomePage.size > 0) {
                for (i in dataHomePage.indices) {
                    if (dataHomePage[i].type.contains("new_consumer_activity")) {
                        findViewById<GifImageView>(R.id.invite_new_people).visibility = View.VISIBLE
                        findViewById<GifImageView>(R.id.invite_new_people).setOnClickListener {
                            // isFastClick drops rapid repeats, and the token is read from MMKV
                            // here rather than from the field.
                            if (!ToolsUtils.isFastClick()) {
                                if (ToolsUtils.isNullString(MMKVUtils.decodeString("token"))) {
                                    //本地无登录信息则跳转登录
                                    startActivity(
                                        Intent(
                                            this@MainActivity,
                                            LoginActivity::class.java
                                        )
                                    )
                                } else {
                                    val multipleStatusIntent = Intent(
                                        this@MainActivity,
                                        NoticeDetailsActivity::class.java
                                    )
                                    multipleStatusIntent.putExtra("isDialog", "true")
                                    startActivity(multipleStatusIntent)
                                }
                            }
                        }
                    } else {
                        findViewById<GifImageView>(R.id.invite_new_people).visibility = View.GONE
                    }
                    if (dataHomePage[i].type.contains("coupon_activity")) {
                        //优惠券领券活动弹窗
                        showCouponDialog()
                    }
                }
            } else {
                findViewById<GifImageView>(R.id.invite_new_people).visibility = View.GONE
            }
        }, {
        })
    }

    fun loadOrderModeDetailsInfo(orderCode: String) {
        rxLifeScope.launch({
            // Delegates to MainActivityLoadOrderModeDetailsInfoClosure with this coroutine scope;
            // errors are ignored.
            MainActivityLoadOrderModeDetailsInfoClosure(orderCode, this@MainActivity)(this)
        }, {
        })
    }

    private suspend fun loadNotice(scope: CoroutineScope): DataNotice {
        // Requests the first page of 10 notices with top set to "1".
        return RxHttp.postForm("notice/noticeLists")
            .add("page", 1)
            .add("limit", 10)
            .add("top", "1")
            .toResponse<DataNotice>() //获取数据实体
            .async(scope)       //异步
            .await()                      //转成suspend
    }
    //获取代驾单价
    private fun loadPartnerPwd(
        inputStr: String,
        orderModeCode: String,
        baseDialog: InputDialog,
        name: String
    ) {
        //请求代驾单价接口
        rxLifeScope.launch({
            MainActivityLoadPartnerPwdClosure(
                inputStr,
                orderModeCode,
                baseDialog,
                this@MainActivity,
                name
            )(this)
        }, {
            // A non-blank error message is written into the password dialog; otherwise a toast is
            // shown.
            if (!ToolsUtils.isNullString(it.message)) {
                baseDialog.setMessage(it.message)
            } else {
                ToastUtils.showShort(it.message.toString())
            }
        })
    }

    /**
     * Ad list for the left-menu key; errors give an empty list.
     */
    private suspend fun loadLeftAdImg(scope: CoroutineScope): DataAdvertising {
         return RxHttp.postForm("advert/getAdvertAppointDetails")
             .add("advert_key", "consumer_menu_left")
             .toResponse<DataAdvertising>()
             .onErrorReturnItem(DataAdvertising())
             .async(scope)
             .await()
    }

    /**
     * Ad list for the home-bottom key; errors give an empty list, which hides the banner.
     */
    private suspend fun loadBottomAdImg(scope: CoroutineScope):DataAdvertising{
        return RxHttp.postForm("advert/getAdvertAppointDetails")
            .add("advert_key","consumer_index_bottom")
            .toResponse<DataAdvertising>()
            .onErrorReturnItem(DataAdvertising())
            .async(scope)
            .await()
    }

    /**
     * Has no error fallback, so a failure ends initNotNeedTokenRequest's coroutine at the update
     * step and goes to its error handler.
     */
    private suspend fun loadUpdateApp(scope: CoroutineScope):DataUpdateAppInfo{
        return RxHttp.postForm("app/getUpdateInfo")
            .setDomainTonormalIfAbsent()
            .toResponse<DataUpdateAppInfo>()
            .async(scope)
            .await()
    }

    /**
     * Fetches the cities for the picker; the progress started by the city button is dismissed on
     * both outcomes.
     */
    private fun loadCityLists(){
        rxLifeScope.launch({
            val await = RxHttp.postForm("welcome/getCityTagLists")
                .toResponse<DataCityListInfo>()
                .await()

            disProgress()
            showCityListDialog(await)
        },{
            disProgress()
            it.show()
        })
    }

    private fun loadNearbyDriver(latitude :Double, longitude:Double) {
        rxLifeScope.launch(
            {
                // On success the closure runs with this activity and scope. On failure every
                // driver marker is removed and the bubble says there are no drivers nearby.
                MainActivityLoadNearbyDriverClosure(latitude, longitude, this@MainActivity)(this)
            },
            {
                infoWindowTxt?.text = "附近暂无司机"
                if (driverMarkerList.isNotEmpty()) {
                    for (marker in driverMarkerList) {
                        marker?.remove()
                        marker?.destroy()
                    }
                    driverMarkerList.clear()
                }
            }
        )
    }
    /**
     * Clears the old driver markers, then adds one per result at its parsed lat/lng. A null or
     * empty result leaves the map without driver pins.
     */
    fun drawNearbyDriver(dataNearbyDriverInfo: DataNearbyDriverInfo?) {

        if (driverMarkerList.isNotEmpty()) {
            for (marker in driverMarkerList) {
                marker?.remove()
                marker?.destroy()
            }
            driverMarkerList.clear()
        }

        if (dataNearbyDriverInfo!=null ){
            if (dataNearbyDriverInfo.result.isNotEmpty()){
                for (result in dataNearbyDriverInfo.result) {
                    driverMarker = aMap?.addMarker(
                        MarkerOptions().position(LatLng(result.lat.toDouble(), result.lng.toDouble()))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,R.mipmap.driver_iamge_marker)))
                    )
                    driverMarkerList.add(driverMarker!!)
                }
            }
        }

    }

    /**
     * Choosing a city stores its tag and name and dismisses the sheet. The map recentres on GPS
     * when the chosen name contains the located city. choseCityList then moves the camera and
     * reloads the city's data.
     */
    private fun showCityListDialog(dataCityListInfo: DataCityListInfo) {

        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.city_list_layout) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                val view = v!!.findViewById<RecyclerView>(R.id.item_city_list_view)
                val mCityListAdapter = MainCityListAdapter()
                view.layoutManager = LinearLayoutManager(this@MainActivity)
                view.adapter = mCityListAdapter

                mCityListAdapter.addData(dataCityListInfo)
                mCityListAdapter.setOnItemClickListener { _, _, position ->
                    MMKVUtils.encode("city_tag", dataCityListInfo[position].city_tag)
                    MMKVUtils.encode("city_name", dataCityListInfo[position].name)

                    dialog!!.dismiss()
                    if(dataCityListInfo[position].name.contains(locationCity!!)){
                        myLocation(LatLng(locationLat,locationLng))
                    }
                    choseCityList(dataCityListInfo[position].name)
                    findViewById<TextView>(R.id.main_city).text = dataCityListInfo[position].name
                }
            }
        })
    }

    private fun initPopup() {
        // Builds the partner-mode popup with a white triangle arrow, the top animation,
        // outside-tap dismissal and a 30% black dim.
        mCirclePop = EasyPopup.create()
            .setContentView(this, R.layout.main_partner_mode_pop)
            .setOnViewListener { view, popup ->
                orderModelListView = view.findViewById(R.id.order_model_list_view)
                val vArrowWeibo: View = view.findViewById(R.id.v_arrow_weibo)
                vArrowWeibo.background = TriangleDrawable(12,Color.parseColor("#FFFFFF"))
            }
            .setAnimationStyle(R.style.TopPopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .setDimColor(Color.BLACK)
            .apply()
    }


    /**
     * Restores the cached GPS point, city and tag. A 0,0 point, a blank city or a blank tag falls
     * back to built-in defaults. It then centres the map and installs the camera listener.
     */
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
        // MapView needs its lifecycle calls forwarded, and onCreate receives the saved state
        // before the map is read.
        findViewById<MapView>(R.id.main_map).onCreate(savedInstanceState)
        registerEvent(this)
        aMap = findViewById<MapView>(R.id.main_map).map
        // Map styling and the my-location listener are set up only with permission granted;
        // otherwise onLocationChanged sets them up later.
        if (checkPermission(this)) {
            initMap()
        }
        initMyLocation()
    }


    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.main_map).onResume()
        // Marks the home screen as in front, so socket link events place the order.
        BaseApplication.isMainAty = true
        // A WalletChange value of "1" switches to the cached city: the map recentres if it is the
        // located city, and the flag is cleared. Otherwise the active mode details and relink
        // state refresh, and the first pass also runs the fee check.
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
        // Unregisters from EventBus and removes the location listener before the MapView is
        // destroyed.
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

            // Worked example: a first press at 10000 ms with lastBackPressed 0 gives 10000 > 2000,
            // so a toast shows and the time is stored. A second press at 11500 gives 1500, so the
            // app exits. Repeated key events go to super.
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


    /**
     * Continuous my-location updates, every 5 s per initMap's style, keep the GPS fields current
     * without moving the camera.
     */
    override fun onMyLocationChange(aMapLocation: Location?) {
        if (aMapLocation != null) {
            locationLat = aMapLocation.latitude
            locationLng = aMapLocation.longitude
        }
    }

    private fun initMap() {
        // Uses a transparent accuracy circle and a custom icon; the map also hides the zoom
        // buttons and disables rotate and tilt gestures.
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
            // Registers this activity as the my-location listener and as the info-window adapter;
            // onDestroy removes only the location listener.
            it.addOnMyLocationChangeListener(this)
            it.setInfoWindowAdapter(this)
        }
    }

    /**
     * Animates to zoom 16, the zoom the camera listener treats as a pan. In end-address mode only
     * the camera moves. Otherwise the location pin is created on first use and moved afterwards.
     */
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

    /**
     * Priority 10 delivers events here before lower-priority subscribers. Login reloads the
     * token-bound data. Logout drops the token, closes the socket and hides the ordering button
     * and relink dialog.
     */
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
        // The branches are independent ifs, so one message can trigger several of them. A
        // consumerNewOrder message with header error closes the socket, refreshes relink data if
        // the text reports an ongoing order, then hides progress and shows a toast.
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        val data = dataEventSocketInfo.data
        // Server-forced logout: calls the logout endpoint, clears the token, restarts this screen
        // and closes the socket. On failure only the error is shown.
        if ("logout" == header) {
            this.showProgress()
            ToastUtils.show(msg)
            rxLifeScope.launch({
                RxHttp.postForm("welcome/logoutSubmit").toResponse<Any>().await()
                this@MainActivity.disProgress()
                this@MainActivity.token = null
                MMKVUtils.removeKey("token")
                this@MainActivity.startActivityNoFast(MainActivity::class.java, null)
                SocketInstance.getInstance().closeConnect()
            }, {
                this@MainActivity.disProgress()
                it.show()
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
                // The matched text marks an order that already exists, so the ordering button
                // state is refreshed.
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

        // The order is waiting: the ordering button shows, the end address resets, and the
        // in-progress screen opens with flag "14" and the start point.
        if ("consumerNewOrder" == identification && "wait" == header) {
            this.disProgress()
            findViewById<AttachButton>(R.id.ordering_layout).visibility = View.VISIBLE
            showFinishAddressView()
            // Parses the message data with the activity's gson into DataLinkInfo to get the order
            // code.
            val linkInfo = gson.fromJson(data, DataLinkInfo::class.java)
            val bundle = Bundle()
            bundle.putString("flag", "14")
            bundle.putString("order_code", linkInfo.order_code)
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivityNoFast(OrderGoingActivity::class.java, bundle)
        }

        //取消订单
        if ("orderCancel" == identification && "success" == header) {
            // Cancellation clears checkBtn and the stored driver keys, closes the socket, removes
            // the relink UI and restarts this screen. It then re-runs the fee check, which with
            // checkBtn -1 only looks for an unpaid fee.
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
            // After a finished order, the first normal mode becomes active again.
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
        // Sends nothing without a mode code. The payload holds the mode, the start name and the
        // "lng,lat" start. The end is included when the destination text is non-blank. Consumer
        // name and phone come from the friend fields or from the stored user.
        if (normalModeCode != null) {
            val map = HashMap<String, String>()
            map["ws_mode"] = "consumerNewOrder"
            map["order_mode_code"] = normalModeCode!!
            map["start_name"] = findViewById<TextView>(R.id.main_start_tv).text.toString()
            map["start_coordinate"] = "$serviceStartLng,$serviceStartLat"
            // A blank destination sends empty end_name and end_coordinate values.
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
                map["consumer_phone"] = userPhone!!
            } else {
                map["consumer_phone"] = friendPhone!!
            }
            SocketInstance.getInstance().sendMsg(gson.toJson(map))
        }
    }


    /**
     * errorCode 0 is a successful fix; other results are ignored. A good fix initialises the map,
     * moves there, caches the point and city, then switches to that city's data.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            initMap()
            myLocation(LatLng(aMapLocation.latitude, aMapLocation.longitude))
            MMKVUtils.encode("locationLat", aMapLocation.latitude)
            MMKVUtils.encode("locationLng", aMapLocation.longitude)
            MMKVUtils.encode("city_name", aMapLocation.city)
            showProgress()
            // choseCityList runs inside a coroutine so that its errors reach the handler, which
            // hides messages that mention token.
            rxLifeScope.launch({
                disProgress()
                choseCityList(aMapLocation.city)
            }, onError = {
                if (!it.errorMsg.contains("token")){
                    it.show()
                }
            })
        }
    }

    private fun initOnceLocation() {
        // Requests one high-accuracy location with address details, reported to onLocationChanged.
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

    /**
     * Makes a normal mode active. Its code is stored for estimates, rules and callOrder. The
     * normal tab is enlarged, and the cooperation tab is reset to its default label, which
     * checkConsumerCancelAmount reads to tell which tab is active.
     */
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

    /**
     * Makes a partner mode active. The caller puts the mode name on the cooperation tab, so its
     * label no longer equals the default.
     */
    internal fun chosePartnerMode(code: String) {
        normalModeCode = code
        findViewById<TextView>(R.id.cooperation_mode).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
        findViewById<TextView>(R.id.cooperation_mode).setTextColor(ContextCompat.getColor(this, R.color.color222))
        findViewById<View>(R.id.cooperation_mode_view).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.vip_mode).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.toFloat())
        findViewById<TextView>(R.id.vip_mode).setTextColor(ContextCompat.getColor(this, R.color.color999))
        findViewById<View>(R.id.vip_mode_view).setVisibility(View.GONE)
    }

    /**
     * Returns the same view for every marker, driver pins included.
     */
    override fun getInfoWindow(marker: Marker?): View {
        return infoWindow!!
    }

    override fun getInfoContents(marker: Marker?): View {
        return infoWindow!!
    }

    /**
     * Matches the city name by substring against a fixed list and animates to each matched point.
     * With several matches each one moves the camera, and the last match wins. An unmatched name
     * leaves the camera where it is. Both request sets reload afterwards.
     */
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

    /**
     * Entry point for the driver, inspection and errand flows, and for the onResume and cancel
     * checks. A returned order_code means an unpaid cancellation fee: the coin and company pay
     * options are queried and the pay notice shows. Otherwise checkBtn picks the next step, and -1
     * does nothing.
     */
    fun checkConsumerCancelAmount() {
        rxLifeScope.launch( {
            val amount = RxHttp.postForm("order/checkConsumerCancelAmount")
                .toResponse<DataCheckConsumerCancelAmount>()
                .await()
            disProgress()
            val orderCode = amount.order_code
            // A blank order_code means no fee is due; the fee message puts the amount in the text,
            // such as 您有12元空驶费未支付.
            if (!ToolsUtils.isNullString(orderCode)) {
                showProgress()
                loadIsOpenJzb(orderCode)
                loadIsOpenCompany(orderCode)
                showOrderCancelNeedPayDialog("您有${amount.amount}元空驶费未支付，请支付！", orderCode)
            } else {
                when (checkBtn) {
                    1 -> {
                        // A label other than the default means a partner mode is active, so the
                        // socket connects straight away. The default label goes through
                        // loadOrderIsSleet, which refreshes the normal mode first.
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
                        // The errand flow runs checkConsumerCancelAmountRequest in its own
                        // coroutine and hides errors that mention token.
                        rxLifeScope.launch({
                            disProgress()
                            checkConsumerCancelAmountRequest()
                        }, onError={
                            disProgress()
                            if (!it.errorMsg.contains("token")){
                                it.show()
                            }            })
                    }
                }
            }
        },   onError = {
            disProgress()
            if (!it.errorMsg.contains("token")) {
                it.show()
            }
        })
    }


    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    /***
     * 展示取消订单所需支付弹窗
     */
    private fun showOrderCancelNeedPayDialog(msg: String, orderCode: String) {
        //只弹出解绑Dialog  并且支付Dialog也不能存在
        if (orderCancelDialog == null && orderPayDialog == null){
            // Not cancelable, so the user has to act through the content from
            // MainActivityShowOrderCancelNeedPayDialogClosure.
            orderCancelDialog = CustomDialog.build(MainActivityShowOrderCancelNeedPayDialogClosure(msg,this,orderCode))
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).setCancelable(false)
            orderCancelDialog!!.show()
        }
    }

    /**
     * 检测是否能使用其他方式支付
     * @param order_code String
     */
    private fun checkConsumerCancelSub(order_code: String) {
        // Blocks input with a wait dialog while checking whether third-party pay is open.
        WaitDialog.show(this, "加载中...").setCancelable(false)
        // 协程请求数据
        rxLifeScope.launch({
            //检查当前服务器是否开启第三方支付
            val payBean: DataIsOpenThirdPay = RxHttp.postForm("system/isopenthirdpay")
                .setDomainTonormalIfAbsent()
                .toResponse<DataIsOpenThirdPay>()
                .await()
            //只有open_third_pay 为 1 的时候才使用第三方支付
            WaitDialog.dismiss(this@MainActivity)
            // Only WeChat with open_third_pay "1" goes through thirdPayWX, with the cancel
            // endpoint, order code, channel and city_tag. Any other channel, a closed flag or a
            // failed check falls back to consumerCancelSub.
            if ("1" == payBean.open_third_pay && "wexinpay_mode" == payChannel){
                val map = kotlin.collections.HashMap<String, String>()
                map["order_code"] = order_code
                map["pay_channel"] = "wexinpay_mode"
                val url = "https://consumer.v3.api.example/order/consumerCancelSub"
                thirdPayWX(url,map,MMKVUtils.decodeString("city_tag").toString())
            }else{
                consumerCancelSub(order_code)
            }
        }, {
            WaitDialog.dismiss(this@MainActivity)
            it.show()
            consumerCancelSub(order_code)
        })
    }


    /***
     * 主动解除订单功能  带金额
     */
    private fun consumerCancelSub(order_code: String) {
        showProgress("支付中...")
        rxLifeScope.launch({
            // The submit itself runs in consumerCancelSubRequest; here only errors hide the
            // progress.
            consumerCancelSubRequest(order_code)
        }, {
            disProgress()
            it.show()
        })
    }
    internal fun wxPay(parameter:String){
        // Parses the JSON into DataWxInfo and copies its fields into the WeChat pay info, then
        // starts payment with MainActivityWxPayClosure as the callback.
        val resp = gson.fromJson<DataWxInfo>(parameter, DataWxInfo::class.java)
        val wxPay = WXPay.getInstance()
        val info = WXPayInfoImpli()
        info.setTimestamp(resp.timestamp)
        info.setSign(resp.paySign)
        info.setPrepayId(resp.prepayid)
        info.setPartnerid(resp.partnerid)
        info.setAppid(resp.appid)
        info.setNonceStr(resp.noncestr)
        info.setPackageValue(resp.`package`)
        EasyPay.pay(wxPay, this, info, MainActivityWxPayClosure())
    }
    internal fun aliPay(parameter:String){
        // Passes the whole order string to Alipay unchanged; AliPayCallback receives the result.
        val alipay = AliPay()
        //常见支付宝参数
        val info = AlipayInfoImpli()
        //支付宝参数整串
        info.setOrderInfo(parameter)

        EasyPay.pay(alipay, this, info, AliPayCallback())
    }

    /****
     * 订单取消时支付确认弹框  使用金额
     */
    internal fun showPayDialog(orderCode:String){
        // Built only while no pay dialog exists. The company and coin options follow isCompanyFlag
        // and isCoinFlag as they stand when the dialog is built.
        if (orderPayDialog == null){
            orderPayDialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.dialog_cancel_pay) {
                override fun onBind(dialog: CustomDialog, v: View?) {
                    v?.let {view->
                        when {
                            isCompanyFlag -> {
                                view.findViewById<RadioButton>(R.id.order_pay_cpy).visibility = View.VISIBLE
                            }
                            else -> {
                                view.findViewById<RadioButton>(R.id.order_pay_cpy).visibility = View.GONE
                            }
                        }
                        when {
                            isCoinFlag -> {
                                @SuppressLint("UseCompatLoadingForDrawables") val drawable =
                                    ContextCompat.getDrawable(this@MainActivity, R.mipmap.order_pay_jzb)
                                // Gives the icon explicit 20 dp bounds, because
                                // setCompoundDrawables draws with the drawable's bounds as given.
                                drawable!!.setBounds(0, 0, ToolsUtils.dip2px(20f), ToolsUtils.dip2px(20f))
                                view.findViewById<RadioButton>(R.id.order_pay_jzb).setCompoundDrawables(drawable, null, null, null)
                                view.findViewById<RadioButton>(R.id.order_pay_jzb).visibility = View.VISIBLE
                            }
                            else -> {
                                view.findViewById<RadioButton>(R.id.order_pay_jzb).visibility = View.GONE
                            }
                        }
                        val ro = view.findViewById<RadioGroup>(R.id.order_pay_rg)
                        ro.setOnCheckedChangeListener { _, checkedId ->
                            when (checkedId) {
                                R.id.order_pay_zfb -> {
                                    payChannel = "alipay_mode"
                                }
                                R.id.order_pay_wx -> {
                                    payChannel = "wexinpay_mode"
                                }
                                R.id.order_pay_wallet -> {
                                    payChannel = "wallet_mode"
                                }
                                R.id.order_pay_jzb -> {
                                    payChannel = "coin_mode"
                                }
                                R.id.order_pay_cpy -> {
                                    payChannel = "group_mode"
                                }
                                else -> {
                                }
                            }
                        }
                        view.findViewById<Button>(R.id.order_pay_btn).setOnClickListener {
                            // Paying requires a chosen channel. The dialog is dismissed and nulled
                            // before the pay check, so a later fee can open a new one.
                            if (payChannel == null) {
                                ToastUtils.showShort("请选择支付方式")
                            } else {
                                orderPayDialog!!.dismiss()
                                orderPayDialog = null
                                checkConsumerCancelSub(orderCode)
                            }
                        }
                        view.findViewById<ImageView>(R.id.order_cancel_img).setOnClickListener {
                            orderPayDialog!!.dismiss()
                            orderPayDialog = null
                        }
                    }
                }
            })
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setCancelable(false)
            orderPayDialog!!.show()
        }
    }
    /**
     * 是否开启平台币支付
     */
    private fun loadIsOpenJzb(orderCode:String){
        // Delegates to MainActivityLoadIsOpenJzbClosure; on error, coin pay is turned off and the
        // message shown.
        rxLifeScope.launch({
            MainActivityLoadIsOpenJzbClosure(orderCode,this@MainActivity)(this)
        }, {
            disProgress()
            isCoinFlag = false
            it.show()
        })
    }
    /**
     * 是否开启公司支付
     */
    private fun loadIsOpenCompany(ordercode:String){
        // Delegates to MainActivityLoadIsOpenCompanyClosure; on error, company pay is turned off
        // and the message shown.
        rxLifeScope.launch({
            MainActivityLoadIsOpenCompanyClosure(ordercode,this@MainActivity)(this)
        }, {
            disProgress()
            isCompanyFlag = false
            it.show()
        })
    }

}
