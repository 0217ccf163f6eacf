package com.bralavio.consumer_android.designated_driver.aty

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polygon
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.coupon.NewCouponsActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.AttractInvestmentActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.order.GroupOrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderListActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.SettingActivity
import com.bralavio.consumer_android.designated_driver.aty.user.LoginActivity
import com.bralavio.consumer_android.designated_driver.aty.wallet.WalletActivity
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBanner
import com.bralavio.consumer_android.designated_driver.bean.DataMainDialogBannerItem
import com.bralavio.consumer_android.designated_driver.bean.DataOrderModeInfo
import com.bralavio.consumer_android.designated_driver.bean.DataRelinkOrderInfo
import com.bralavio.consumer_android.easypopue.EasyPopup
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.view.AttachButton
import com.bralavio.consumer_android.view.NoticeDoteView
import com.bralavio.consumer_android.view.RoundImageView
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.zhpan.bannerview.BannerViewPager
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener,
    AMapLocationListener,
    AMap.InfoWindowAdapter {

    var token: String? = null
    var userPhone: String? = null

    //地图视图
    private var aMap: AMap? = null
    private var myLocationStyle: MyLocationStyle? = null
    private var locationMarker: Marker? = null
    private var startAddressMarker: Marker? = null
    private var endAddressMarker: Marker? = null
    var driverMarker: Marker? = null
    var getZoomB = 16f
    var driverMarkerList: ArrayList<Marker?> = ArrayList()
    private var infoWindow: View? = null
    private var infoWindowTxt: TextView? = null
    private var freeAreaPolygon: Polygon? = null
    private var farAreaPolygon: Polygon? = null

    //main_mid_bottom
    private var main_help_friend_call: TextView? = null

    //main_bottom_has_address
    private var mainHasEndAddress: RelativeLayout? = null
    private var mainBottomHasAddressLinear: LinearLayout? = null
    private var mainBottomHasAddressEstimate: TextView? = null

    //定位信息
    private var locationLat = 0.0
    private var locationLng = 0.0

    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0
    private var serviceEndLat = 0.0
    private var serviceEndLng = 0.0
    private var cityTag: String? = null
    private var locationCity: String? = null

    private var friendName: String? = null
    private var friendPhone: String? = null

    private var endAddressDrag = false

    private var orderCancelDialog: CustomDialog? = null
    private var orderPayDialog: CustomDialog? = null

    //合作模式
    private var mCirclePop: EasyPopup? = null

    private var relinkCustomDialog: CustomDialog? = null
    var orderModelListView: RecyclerView? = null

    private var dataOrderModeInfo: DataOrderModeInfo? = null
    var normalModeCode: String? = null
    private var dataRelinkInfo: DataRelinkOrderInfo? = null
    private var payChannel: String? = null
    private var mainRelinkPosition: Int = 0
    private var isCompanyFlag = false

    //免费券banner
    private var isCoinFlag = false
    private var bannerLayout: BannerViewPager<DataMainDialogBannerItem>? = null

    //两次点击间时
    private var lastBackPressed: Long = 0
    private val QUIT_INTERVAL = 2000//两次点击间隔不能超过2秒

    //限时优惠
    private var limitedTimeOfferTxt: String? = null

    private var checkBtn = -1
    private var isCheckOnresume = true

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
        rxLifeScope.launch({
            val banner = RxHttp.postForm("advert/getActiveData")
                .toResponse<DataMainDialogBanner>()
                .await()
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
            bundler.putString("h5_url", "invoice/toInvoice?app_version=" + ToolsUtils.getAppVersionName(this)?.replace(".", "") + "&platform=android&port=consumer&token=" + token + "&city_tag=" + MMKVUtils.decodeString("city_tag"))
            bundler.putString("h5_title", "发票")
            startActivity(H5Activity::class.java, bundler)
        }


        //客服
        findViewById<TextView>(R.id.main_left_service).setOnClickListener {
            val service = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(service)) {
                showServicePhoneDialog(this, "01234567890")
            } else {
                showServicePhoneDialog(this, service!!)
            }
        }

        //设置
        findViewById<TextView>(R.id.main_left_setting).setOnClickListener {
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
            if (token.isNullOrEmpty()) {
                MMKVUtils.clearMMKV()
                startActivity(LoginActivity::class.java, null)
                finish()
            } else {
                if (dataRelinkInfo != null) {
                    startActivityForResult(
                        DetailsMapActivity::class.java,
                        null,
                        REQ_MAIN_DETAIL_MAP
                    )
                } else {
                    loadRelinkOrderInfo(
                        cooperationJiuzhouModel = true,
                        dataMainBannerBean = false,
                        noPayOrderId = "",
                        orderModeCode = ""
                    )
                }
            }
        }

        //消息通知
        findViewById<ImageView>(R.id.main_msg).setOnClickListener {
            if (ToolsUtils.isNullString(token)) {
                startActivity(LoginActivity::class.java, null)
            } else {
                if (findViewById<NoticeDoteView>(R.id.main_dot).isVisible) {
                    findViewById<NoticeDoteView>(R.id.main_dot).visibility = View.GONE
                }

                startActivityForResult(
                    NoticeListActivity::class.java,
                    null,
                    RepassDriverConstant.REQUEST_CODE_NOTICE
                )
            }
        }
    }

    /**
     * 初始化主界面底部View
     */
    private fun initMainBottomView() {
        main_help_friend_call = findViewById(R.id.main_help_friend_call)
        main_help_friend_call?.onClick {
            showContactsDialog()
        }

        mainHasEndAddress = findViewById(R.id.main_has_end_address)

        mainBottomHasAddressLinear = findViewById(R.id.main_bottom_has_address_linear)
        mainBottomHasAddressLinear?.onClick {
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
    }
}
