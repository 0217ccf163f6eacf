/*
 * Builds a screen for booking an hourly-package driver: the user picks a service type tab, a
 * package, a start point, an optional destination, immediate or scheduled departure, and remark
 * tags, then places the order over a socket. initData reads the start point from the launching
 * intent and the credentials from MMKV, then fetches the mode list and the remark tags in
 * parallel. Tabs, click listeners and the time wheels are only set up after a non-empty mode list
 * arrives. The selection state (currentIndex, selectedDialogPackageIndex,
 * hourly_package_time/choice, isNowStart and the reservation stamps) feeds both the price-estimate
 * request and the order parameters. The call button only opens the socket; the order itself is
 * sent from the EventBus socket callback once a "link" success arrives, and a "wait" reply moves
 * on to the order-in-progress screen.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.data.model.PackageItem
import com.bralavio.consumer_android.data.model.ServiceType
import com.bralavio.consumer_android.designated_driver.adapter.PackageAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchSetHomeAddressActivity
import com.bralavio.consumer_android.designated_driver.aty.order.OrderGoingActivity
import com.bralavio.consumer_android.designated_driver.bean.BcEstimatedPrice
import com.bralavio.consumer_android.designated_driver.bean.BcOrderModeListsBean
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataEventSocketInfo
import com.bralavio.consumer_android.designated_driver.bean.DataLinkInfo
import com.bralavio.consumer_android.designated_driver.bean.OrderMessageBean
import com.bralavio.consumer_android.socket.SocketInstance
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class NewTimeBookingActivity : BaseNoTitleActivity() {
     /**
      * order_mode_code of the selected tab, set while building tabs and on each tab click; used by
      * the estimate request and the pricing-rule URL, and bcCallOrder aborts the order while it is
      * null.
      */
     var normalModeCode: String? = null
     /**
      * Last successful estimate; bcCallOrder refuses to order with the destination switch on until
      * this is non-null, and then takes hourly_package_time from it instead of the local
      * selection.
      */
     var dataEstimatedPrice: BcEstimatedPrice? = null
     /**
      * Position in serviceTypes of the highlighted tab; only a tab click changes it, and every
      * serviceTypes[currentIndex] lookup depends on it.
      */
     private var currentIndex = 0
     /**
      * Start coordinates come from the "lat"/"lng" intent extras and are replaced by a
      * request-1008 result; every request sends them as "lng,lat".
      */
     private var serviceStartLat = 0.0
     private var serviceStartLng = 0.0
     var startAddressStr: String? = null
     // 服务终点经纬度
     private var serviceEndLat = 0.0
     /**
      * Set only by a request-1009 result, so they stay 0.0 until the user picks a destination.
      */
     private var serviceEndLng = 0.0
     /**
      * Re-read from MMKV on a "loginSuccess" event; userPhone must be non-null by the time an
      * order is built.
      */
     var token: String? = null
     var userPhone: String? = null

    /**
     * Created on the first updatePackages call and reused after that; later calls swap its data
     * and click callback instead of creating a new adapter.
     */
    private var packageAdapter: PackageAdapter? = null
    /**
     * Raw mode-list response; serviceTypes is rebuilt from it on each fetch.
     */
    private var dataOrderModeList: BcOrderModeListsBean? = null

    // 弹窗内选中的套餐索引
    private var selectedDialogPackageIndex = 0

    // 是否立即出发的状态
    private var isNowStart = true

    // 留言标签相关
    private val selectedMessages = mutableSetOf<String>()
    /**
     * Tags offered in the remark dialog: the server list, or the built-in list when the fetch is
     * empty or fails.
     */
    private var messageOptions: List<String> = emptyList()
    /**
     * Rebuilt every time the remark dialog opens, bound to messageOptions and selectedMessages.
     */
    private var messageAdapter: MessageOptionAdapter? = null
    /**
     * Gate checked by showMessageDialog; each of the three outcomes of getOrderMessage (data,
     * empty, error) sets it to true, so only a request still in flight blocks the dialog.
     */
    private var isMessageDataLoaded = false // 留言数据是否已加载完成

    /**
     * One entry per server order mode, in response order; a tab's tag is its position in this
     * list.
     */
    private val serviceTypes = mutableListOf<ServiceType>()
    /**
     * Labels backing the date wheel; printSelectedTime reads this and the hour and minute lists by
     * the wheels' current indexes, so each wheel's list must be rebuilt together with its adapter.
     */
    private var dateList: MutableList<String> = mutableListOf()
    /**
     * Holds "N点" labels from the first selectable hour to 23, rebuilt whenever the date changes.
     */
    private var hourList: MutableList<String> = mutableListOf()
    /**
     * Holds "NN分" labels, rebuilt whenever the date or hour changes.
     */
    private var minuteList: MutableList<String> = mutableListOf()

    // 套餐时间选择
    var hourly_package_time = ""
    /**
     * "0" lets the estimate request choose the package, and the UI then matches the server's
     * package by price; "1" means the user tapped a package. A new destination resets it to "0".
     */
    var hourly_package_choice = "0" // 默认 0，选择套餐后为 1

    /**立即出发，传空 , 预约下单传时间戳*/
    var reservationOrderStamp: String? = ""
    /**
     * Display form ("M月d日HH:mm") of the reservation time, appended after "|" in the package
     * header; empty while departing now.
     */
    var formattedTimeOrderStamp: String? = ""

    override fun getLayout(): Int {
        return R.layout.activity_new_time_booking
    }

    /**
     * Runs the two network loads; everything else on the screen waits for getTabPackageData to
     * finish.
     */
    override fun initData() {
        intent.extras?.let { bundle ->
            serviceStartLat = bundle.getDouble("lat")
            serviceStartLng = bundle.getDouble("lng")
            startAddressStr = bundle.getString("startname")
        }
        token = MMKVUtils.decodeString("token")
        userPhone = MMKVUtils.decodeString("user_phone")

        getTabPackageData()

        // 初始化留言标签数据
        getOrderMessage()
    }

    /**
     * Inflates one tab per service type and stores its position as the view tag, which the click
     * handler uses to switch currentIndex.
     */
    private fun setupTabs() {
        val tabContainer = findViewById<LinearLayout>(R.id.tab_container)
        for (i in 0 until serviceTypes.size) {
            val tabItem = layoutInflater.inflate(R.layout.item_service_tab, tabContainer, false)
            val tabText = tabItem.findViewById<TextView>(R.id.tab_text)
            tabText.text = serviceTypes[i].name
            tabItem.tag = i
            // Runs on every loop pass but always reads currentIndex, so after the loop the code
            // matches the highlighted tab.
            normalModeCode = serviceTypes[currentIndex].order_mode_code
            tabItem.setOnClickListener { view ->
                val position = view.tag as Int
                currentIndex = position
                // The header background image changes only on a tab click; Glide falls back to the
                // bundled image while loading and on failure.
                Glide.with(this).load("${serviceTypes[currentIndex].image}").placeholder(R.mipmap.bcbackgroud).error(
                    R.mipmap.bcbackgroud).into(findViewById<ImageView>(R.id.bc_title_background_img))
                normalModeCode = serviceTypes[currentIndex].order_mode_code
                // Switching tabs re-renders packages and resets the selection to the first
                // package, but it neither resets hourly_package_choice nor requests a new
                // estimate.
                loadPackageData(position)

                Log.e("TAG","tab 被点击 index = $currentIndex")
            }
            tabContainer.addView(tabItem)
        }

        // 设置默认地址
        findViewById<TextView>(R.id.address_text).text = startAddressStr
    }

    /**
     * 获取标签列表套餐信息等接口
     */
    private fun getTabPackageData() {
        // Fetches the order modes, turns each into a ServiceType, and wires up the screen; the
        // progress indicator is hidden on every exit path, including the empty-list early return.
        showProgress()
        // rxLifeScope ties the coroutine to this activity's lifecycle; the second lambda handles a
        // failed request by showing the error and hiding progress.
        this.rxLifeScope.launch({
            dataOrderModeList = RxHttp.postForm("order/orderModeLists").toResponse<BcOrderModeListsBean>().await()
            dataOrderModeList?.let {
                // An empty list leaves the screen with no tabs, no listeners and no time wheels.
                if (it.isEmpty()) {
                    disProgress()
                    return@let
                }
                serviceTypes.clear()
                it.forEach { item ->
                    val tempData: ArrayList<PackageItem> = ArrayList()
                    // Each hourly_package_config becomes a PackageItem with isBase false, so the
                    // later find { it.isBase } lookups always fall back to the first package.
                    item.hourly_package_config.forEach { info ->
                        tempData.add(PackageItem("${info.hourly_package_hours}", "${info.hourly_package_time}" ,info.hourly_package_price, isBase = false))
                    }
                    // isNeedDestination is passed as false, so the destination row starts hidden
                    // and its switch unchecked for every type.
                    val serviceType = ServiceType(
                        item.name,
                        item.out_free_time_price,
                        item.order_mode_code,
                        item.image,
                        tempData,
                        false
                    )
                    serviceTypes.add(serviceType)
                }

                if (serviceTypes.isNotEmpty()){
                    // 初始化Tab
                    setupTabs()
                    // The first tab is highlighted before any data is loaded. Listeners are
                    // attached after loadPackageData, so setting the checkbox during the initial
                    // load fires no change listener. setupTimePickers must run before any confirm
                    // click, because printSelectedTime indexes the wheel lists.
                    updateTabSelection(lastFocusedPosition = 0)
                    // 初始化数据
                    loadPackageData(currentIndex)
                    setupListeners()
                    setupTimePickers()
                }
                disProgress()
            }
        }, {
            it.show()
            disProgress()
        })
    }
    /**
     * 订单预估价格
     */
    private fun getOrderEstimatedPrice() {
        // Asks the server for a price using the current mode, the start and end coordinates, the
        // package time and the choice flag, then fills the price text, the on-way duration line
        // and the fee breakdown.
        showProgress()
        this.rxLifeScope.launch({
            showProgress("获取订单预估价..")
            // Coordinates are sent as "lng,lat"; with no destination picked the end is "0.0,0.0".
            dataEstimatedPrice = RxHttp.postForm("order/estimatedPrice")
                .add("order_mode_code", normalModeCode)
                .add("start_coordinate", "${serviceStartLng},${serviceStartLat}")
                .add("end_coordinate", "${serviceEndLng},${serviceEndLat}")
                .add("hourly_package_time", hourly_package_time)// 套餐时间条 , 尽量传值
                .add("hourly_package_choice", "${hourly_package_choice}")
                .setDomainTonormalIfAbsent()
                .toResponse<BcEstimatedPrice>().await()
            dataEstimatedPrice?.let {
                // Shows the server's on-way duration text followed by the per-minute overtime rate
                // of the current type.
                findViewById<TextView>(R.id.mode_timetext).text = "${it.hourly_package_array.hourly_package_on_way_duration},超出部分+${serviceTypes[currentIndex].out_free_time_price}元/分钟"
                findViewById<TextView>(R.id.mode_timetext).visibility = View.VISIBLE
                val currentServiceType = serviceTypes[currentIndex]

                // When the server chose the package, the UI follows it: the local package whose
                // price equals the server's hourly_package_price numerically is selected. For
                // example, local prices "98" and "168" with server "168.00" give index 1. When
                // nothing matches, the previous selection stays.
                if ("0" == hourly_package_choice){
                    val packages = currentServiceType.packageList
                    val hourlyPackagePrice = it.hourly_package_array.hourly_package_price
                    // 查找对应价格的索引
                    val index = packages.indexOfFirst { item ->
                        item.price.toDoubleOrNull()?.compareTo(hourlyPackagePrice.toDoubleOrNull() ?: 0.0) == 0
                    }
                    if (index != -1) {
                        selectedDialogPackageIndex = index  // 更新选中索引
                        findViewById<TextView>(R.id.package_header_text).text = "${packages[index].duration}小时套餐"
                        updatePackageSelection(packages, index)  // 更新 UI 和 Adapter
                    }
                }
                // Only a trailing ".00" is stripped, so "168.00" shows as "168" while "168.50"
                // stays unchanged.
                findViewById<TextView>(R.id.price_text).text = "${it.amount.replace(".00" , "")}"

                val packagePrice = it.hourly_package_array.hourly_package_price.toDouble()
                val packageOutTimePrice = it.hourly_package_array.hourly_package_out_time_price.toDouble()
                val kilometredePrice = it.hourly_package_array.hourly_package_driver_return_kilometre_amount.toDouble()
                val crossCityPrice = it.hourly_package_array.hourly_package_cross_city_amount.toDouble()

                // Only positive components are listed, joined with "、". For example, a package fee
                // of 98.0 and a cross-city fee of 20.0 with the other two at 0 give two entries;
                // if all are 0 the text is cleared.
                val priceInfo = mutableListOf<String>()
                if (packagePrice > 0) priceInfo.add("含套餐费${packagePrice}元")
                if (packageOutTimePrice > 0) priceInfo.add("套餐外时长费${packageOutTimePrice}元")
                if (kilometredePrice > 0)priceInfo.add("超远距离附加费${kilometredePrice}元")
                if (crossCityPrice > 0)priceInfo.add("跨城费${crossCityPrice}元")

                findViewById<TextView>(R.id.price_help_text).text = if (priceInfo.isNotEmpty()) priceInfo.joinToString("、") else ""
            }
            disProgress()
            // After a successful estimate the horizontal package list is hidden; hideLoading shows
            // it again, through a tab change or by turning the destination switch off.
            showLoading()
        }, {
            it.show()
            disProgress()
        })
    }
    /**
     * 获取用户留言标签选项
     */
    private fun getOrderMessage() {
        // Loads the remark tags. Success, an empty result and an error each end with
        // messageOptions filled and isMessageDataLoaded true.
        showProgress()
        this.rxLifeScope.launch({
            val mResult: OrderMessageBean? = RxHttp.postForm("order/getOrderMessage").toResponse<OrderMessageBean>().await()
            if (mResult != null && !mResult.isEmpty()) {
                // The response is copied into an immutable list, so later changes to the response
                // do not reach the dialog.
                messageOptions = mResult.toList()
                isMessageDataLoaded = true
                android.util.Log.e("TAG", "留言标签获取成功，共${messageOptions.size}条: ${messageOptions.joinToString(", ")}")
            } else {
                // 如果数据为空，使用默认数据
                messageOptions = listOf(
                    "不穿代驾服装",
                    "开车稳一点",
                    "需要安静服务",
                    "有大件行李",
                    "需要开车门",
                    "有大件行李",
                    "帮开车门"
                )
                isMessageDataLoaded = true
                android.util.Log.e("TAG", "留言标签获取为空，使用默认数据")
            }
            disProgress()
        }, {
            it.show()
            disProgress()
            // 发生错误时使用默认数据
            messageOptions = listOf(
                "不穿代驾服装",
                "开车稳一点",
                "需要安静服务",
                "有大件行李",
                "需要开车门",
                "有大件行李",
                "帮开车门"
            )
            isMessageDataLoaded = true
            android.util.Log.e("TAG", "留言标签获取失败，使用默认数据")
        })
    }

    /**
     * 加载指定类型的套餐数据
     */
    private fun loadPackageData(index: Int) {
        // 直接同步更新UI，不使用异步加载
        updateUI(index)
    }

    /**
     * Renders the chosen service type. Callers set currentIndex to index first, so
     * serviceTypes[currentIndex] here is the same entry as serviceType.
     */
    private fun updateUI(index: Int) {
        val serviceType = serviceTypes[index]
        // 更新目的地视图
        findViewById<LinearLayout>(R.id.destination_layout).visibility = if (serviceType.isNeedDestination) View.VISIBLE else View.GONE
        // When the user had the switch on, setting it to false here fires its change listener,
        // which hides the destination row and the duration line and calls hideLoading.
        findViewById<CheckBox>(R.id.destination_switch).isChecked = serviceType.isNeedDestination


        // 更新套餐视图
        if (serviceType.packageList.isNotEmpty()) {
            updatePackages(serviceType.packageList)
            findViewById<LinearLayout>(R.id.package_header_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.package_container).visibility = View.VISIBLE
            // Each render resets the selection to the first package and takes its
            // hourly_package_time as the value sent by default.
            selectedDialogPackageIndex = 0
            this.hourly_package_time = "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].hourly_package_time}"
            android.util.Log.e("TAG","默认选中 套餐时间： $hourly_package_time")

            // 更新套餐显示文本
            if (serviceType.packageList.isNotEmpty()) {
                val basePackage = serviceType.packageList.find { it.isBase }
                    ?: serviceType.packageList[0]
                findViewById<TextView>(R.id.package_header_text).text =
                    "${basePackage.duration}小时套餐"
            }
        } else {
            // A type without packages hides both the header and the list, and keeps the previous
            // selection index and hourly_package_time.
            findViewById<LinearLayout>(R.id.package_header_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.package_container).visibility = View.GONE
        }

        // 更新Tab选中状态
        updateTabSelection(index)
    }

    private fun showLoading() {
        findViewById<RecyclerView>(R.id.package_container).visibility = View.GONE
    }

    /**
     * Shows the package header and list again, but only when the current type has packages, so a
     * type without packages keeps them hidden.
     */
    private fun hideLoading() {
        // 只在有套餐数据时显示套餐容器
        if (serviceTypes[currentIndex].packageList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.package_header_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.package_container).visibility = View.VISIBLE
        }
    }

    /**
     * Binds the horizontal package list and resets the price text to the first package's price.
     */
    private fun updatePackages(packages: List<PackageItem>) {
        if(packageAdapter ==null){
            // 初始化 RecyclerView Adapter
            packageAdapter = PackageAdapter(packages, 0) { position ->
                updatePackageSelection(packages, position)
                // A tap marks the choice as user-made ("1") and stores the tapped package's time;
                // the price is only re-estimated when the booking dialog is confirmed with a
                // destination.
                hourly_package_choice = "1"
                selectedDialogPackageIndex = position
                hourly_package_time = "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].hourly_package_time}"
                android.util.Log.e("TAG","套餐被选中 index = ${position} , 预估价：${packages[position].price} ,套餐时间：${packages[position].duration} + $hourly_package_time")
            }
            findViewById<RecyclerView>(R.id.package_container).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.package_container).adapter = packageAdapter
        }else{
            // 直接通过成员变量更新数据，不再重复初始化
            packageAdapter?.updateData (packages)
            packageAdapter?.updateOnPackageClick { position ->
                updatePackageSelection(packages, position)
                hourly_package_choice = "1"
                selectedDialogPackageIndex = position
                hourly_package_time = "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].hourly_package_time}"
                android.util.Log.e("TAG","套餐被选中 index = ${position} , 预估价：${packages[position].price} ,套餐时间：${packages[position].duration} + $hourly_package_time")
            }
        }
        // 更新价格显示
        if (packages.isNotEmpty()) {
            val basePackage = packages.find { it.isBase } ?: packages[0]
            // Shows the raw local price (for example "98") until an estimate replaces it with the
            // server amount.
            findViewById<TextView>(R.id.price_text).text = "${basePackage.price}"
        }
        hideLoading()
    }

    /**
     * Syncs the adapter highlight, price and header to one package; an out-of-range index still
     * moves the adapter highlight but leaves the texts unchanged.
     */
    private fun updatePackageSelection(packages: List<PackageItem>, selectedIndex: Int) {
        packageAdapter?.setSelectedPosition(selectedIndex)

        if (selectedIndex in 0 until packages.size) {
            // 更新价格显示
            findViewById<TextView>(R.id.price_text).text = "${packages[selectedIndex].price}"


            // 只更新时长部分
            var formateTime = this.formattedTimeOrderStamp
            // The header is "<duration>小时套餐", with "|" and the reservation display time appended
            // once a reservation time has been confirmed.
            if (formateTime.isNullOrEmpty()){
                findViewById<TextView>(R.id.package_header_text).text = "${packages[selectedIndex].duration}小时套餐"
            }else{
                findViewById<TextView>(R.id.package_header_text).text = "${packages[selectedIndex].duration}小时套餐|${formateTime}"
            }
        }
    }

    /**
     * Restyles every tab: the one at lastFocusedPosition gets the selected background, blue text
     * and 15sp; all others get the normal background, white text and 14sp.
     */
    private fun updateTabSelection(lastFocusedPosition: Int) {
        val tabContainer = findViewById<LinearLayout>(R.id.tab_container)
        for (i in 0 until tabContainer.childCount) {
            val tabItem = tabContainer.getChildAt(i)
            val tabText = tabItem.findViewById<TextView>(R.id.tab_text)

            if (i == lastFocusedPosition) {
                tabItem.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_selected)
                tabText.setTextColor(ContextCompat.getColor(this, R.color.blue_primary))
                // 设置更大的字体
                tabText.textSize = 15f
            } else {
                tabItem.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_normal)
                tabText.setTextColor(ContextCompat.getColor(this, R.color.white))
                // 恢复正常字体大小
                tabText.textSize = 14f
            }
        }
    }

    /**
     * Attaches all click handlers. It runs once, after the first mode list has loaded, so none of
     * these buttons respond before then.
     */
    private fun setupListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.back_button).setOnClickListener { finish() }

        //  套餐计价 问号按钮
        findViewById<ImageView>(R.id.price_help_icon).setOnClickListener {
            // 跳转计价规则H5页面
            val url = "modeInfo/modeInfo_hour?app-version=100&platform=android&port=consumer&order_mode_code=$normalModeCode&city_tag=${MMKVUtils.decodeString("city_tag")}"
            // The pricing-rule page path includes the current mode code and the city_tag stored in
            // MMKV.
            val bundle = Bundle().apply {
                putString("h5_url", url)
                putString("h5_title", "包时司机计价规则")
            }
            startActivity(H5Activity::class.java, bundle)
        }

        // 现在出发按钮
        findViewById<ImageView>(R.id.start_now_img).setOnClickListener {
            // Switching back to immediate departure clears only the display time.
            // reservationOrderStamp keeps its value, but bcCallOrder sends an empty stamp whenever
            // isNowStart is true.
            if (isNowStart) return@setOnClickListener // 如果已经是立即出发状态，则直接返回

            isNowStart = true
            formattedTimeOrderStamp = ""
            findViewById<ImageView>(R.id.start_now_img).setImageResource(R.mipmap.bc_chufa)
            findViewById<ImageView>(R.id.booking_img).setImageResource(R.mipmap.bc_yuyue)
            findViewById<TextView>(R.id.package_header_text).text = "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].duration}小时套餐"
        }

        // 预约出发按钮
        findViewById<ImageView>(R.id.booking_img).setOnClickListener {
            if (!isNowStart) return@setOnClickListener // 如果已经是预约出发状态，则直接返回

            // Entering reservation mode opens the booking dialog with the time wheels visible, and
            // the header prompts for a time until the dialog is confirmed.
            isNowStart = false
            findViewById<ImageView>(R.id.booking_img).setImageResource(R.mipmap.bc_yuyue2)
            findViewById<ImageView>(R.id.start_now_img).setImageResource(R.mipmap.bc_chufa2)
            findViewById<TextView>(R.id.package_header_text).text = "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].duration}小时套餐|请选择预约时间"
            findViewById<LinearLayout>(R.id.timepickerview).visibility = View.VISIBLE
            showBookingDialog()
        }

        // 套餐标题点击
        findViewById<LinearLayout>(R.id.package_header_layout).setOnClickListener {
            // In immediate mode the header opens the dialog only when the destination switch is
            // on; immediate mode with the switch off ignores the click.
            if (isNowStart && findViewById<CheckBox>(R.id.destination_switch).isChecked) {
                // 现在出发：直接打开套餐弹窗
                findViewById<LinearLayout>(R.id.timepickerview).visibility = View.GONE
                showBookingDialog()
            } else if (!isNowStart) {
                // 预约出发：显示时间选择器
                findViewById<LinearLayout>(R.id.timepickerview).visibility = View.VISIBLE
                showBookingDialog()
            }
        }

        // 服务终点开关
        findViewById<CheckBox>(R.id.destination_switch).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.destination_text).text = if (isChecked) "输入服务终点，预估返程空驾费" else ""
            // 判断当前视图显示状态
            if (isChecked) {
                // Turning the switch on puts the prompt text in destination_text. bcCallOrder
                // compares against that same literal to detect that no destination was picked, so
                // a previously chosen destination name must be picked again.
                findViewById<LinearLayout>(R.id.destination_layout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.destination_layout).visibility = View.GONE
                findViewById<TextView>(R.id.mode_timetext).visibility = View.GONE
                // Turning the switch off restores the package list that showLoading hid after an
                // estimate.
                hideLoading()
            }
        }

        // 呼叫司机按钮
        findViewById<Button>(R.id.call_button).setOnClickListener {
            Toast.makeText(this, "正在为您呼叫司机...", Toast.LENGTH_SHORT).show()
            showProgress("连接中...")
            // Only opens the socket. bcCallOrder runs later, when socketCallBack receives a "link"
            // success, and the progress stays up until a reply or an error arrives.
            SocketInstance.getInstance().initSocketClient()
        }

        // 留言输入框点击事件
        findViewById<TextView>(R.id.message_driver_text).setOnClickListener {
            showMessageDialog()
        }

        // 套餐弹窗取消按钮
        findViewById<ImageView>(R.id.dialog_cancel_btn).setOnClickListener {
            // Cancel only hides the dialog; a package tapped inside it has already changed
            // selectedDialogPackageIndex and hourly_package_time.
            hideBookingDialog()
        }

        // 套餐弹窗点击背景关闭
        findViewById<FrameLayout>(R.id.booking_dialog_overlay).setOnClickListener {
            hideBookingDialog()
        }

        // 套餐弹窗确认按钮
        findViewById<Button>(R.id.dialog_confirm_btn).setOnClickListener {
            // 应用选中的套餐
            hideBookingDialog()
            // 更新主界面套餐选择
            updatePackageSelection(serviceTypes[currentIndex].packageList, selectedDialogPackageIndex)
            // Recomputes reservationOrderStamp and formattedTimeOrderStamp from the wheels; in
            // immediate mode both are cleared.
            printSelectedTime()
            if (isNowStart) {
                findViewById<TextView>(R.id.package_header_text).text =
                    "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].duration}小时套餐"
            } else {
                // 显示套餐时长和预约时间
                findViewById<TextView>(R.id.package_header_text).text =
                    "${serviceTypes[currentIndex].packageList[selectedDialogPackageIndex].duration}小时套餐|${formattedTimeOrderStamp}"
            }
            // 重新计算预估价格
            if (findViewById<CheckBox>(R.id.destination_switch).isChecked){
                // An estimate is requested only with the destination switch on; without it the
                // order uses the locally selected package time.
                getOrderEstimatedPrice()
            }
        }

        // 留言弹窗相关事件
        findViewById<ImageView>(R.id.message_cancel_btn).setOnClickListener {
            hideMessageDialog()
        }



        findViewById<FrameLayout>(R.id.message_dialog_overlay).setOnClickListener {
            hideMessageDialog()
        }

        // 留言弹窗确认按钮
        findViewById<Button>(R.id.message_confirm_btn).setOnClickListener {
            // The chosen tags already live in selectedMessages, filled by the adapter; confirming
            // only closes the dialog and logs them.
            hideMessageDialog()
            // 这里可以处理选中的留言标签
            if (selectedMessages.isNotEmpty()) {
                android.util.Log.e("TAG", "选中的留言: ${selectedMessages.toList()}")
            }
        }

        findViewById<TextView>(R.id.address_text).setOnClickListener {
            val bundle = Bundle().apply {
                putDouble("lat", serviceStartLat)
                putDouble("lng", serviceStartLng)
                putString("type", "0") // 0 表示起点
            }
            // Request code 1008 marks a start-point pick; onActivityResult matches on it.
            startActivityForResult(SearchAddressActivity::class.java, 1008, bundle)
        }

        // 服务终点点击
        findViewById<TextView>(R.id.destination_text).setOnClickListener {
            val bundle = Bundle().apply {
                putDouble("lat", serviceStartLat)
                putDouble("lng", serviceStartLng)
            }
            // Request code 1009 marks a destination pick; the search starts from the current start
            // coordinates.
            startActivityForResult(SearchSetHomeAddressActivity::class.java, 1009, bundle)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored for both request codes, even when it reports RESULT_OK.
        if (data == null) return

        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            // A new start point updates only the coordinates and labels; no new estimate is
            // requested.
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            startAddressStr = data.getStringExtra("address_name")
            findViewById<TextView>(R.id.address_text).text = data.getStringExtra("address_name")
            android.util.Log.e("TAG", "起点地址: ${data.getStringExtra("address_name")} 经纬度: ${serviceStartLat},${serviceStartLng}")
        }

        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            serviceEndLat = data.getDoubleExtra("lat", 0.0)
            serviceEndLng = data.getDoubleExtra("lng", 0.0)
            findViewById<TextView>(R.id.destination_text).text = data.getStringExtra("address_name")
            android.util.Log.e("TAG", "终点地址: ${data.getStringExtra("address_name")} 经纬度: ${serviceEndLat},${serviceEndLng}")
            // 重新计算预估价格
            hourly_package_choice = "0"
            getOrderEstimatedPrice()
        }
    }

    /**
     *  登录成功后刷新用户信息
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent) {
        // Runs on the main thread with priority 10, ahead of default-priority subscribers of
        // CommonEvent.
        if (commonEvent.type == "loginSuccess") {
            token = MMKVUtils.decodeString("token")
            userPhone = MMKVUtils.decodeString("user_phone")
        }
    }

    /**
     * socket 返回值回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun socketCallBack(dataEventSocketInfo: DataEventSocketInfo) {
        // Handles socket replies in order: a mode-specific error closes the socket; any "error" or
        // "fail" hides progress, shows msg and stops; a "link" success sends the order; a "wait"
        // reply for the order mode moves on to the order-in-progress screen.
        val header = dataEventSocketInfo.header
        val msg = dataEventSocketInfo.msg
        val identification = dataEventSocketInfo.identification
        val data = dataEventSocketInfo.data

        if ("consumerNourlyPackageOrder" == identification && "error" == header) {
            // 关闭socket 连接
            SocketInstance.getInstance().closeConnect()
        }

        // Because this returns early, the link and wait branches below never see an error or fail
        // header.
        if ("error" == header || "fail" == header) {
            disProgress()
            ToastUtils.show(msg)
            return
        }

        if ("link" == identification && "success" == header) {
            // 请求下单接口
            bcCallOrder()
        }

        // ======== 跳转到订单进行中页面 =========
         if ("consumerNourlyPackageOrder" == identification && "wait" == header) {
             disProgress()
             // Unregisters before navigating so no further socket events reach this screen;
             // onResume registers it again if the user returns.
             unRegisterEvent(this)

             // data is parsed as JSON into DataLinkInfo, and only its order_code is passed on,
             // together with the start coordinates and the fixed "flag" and "isMain" values.
             val orderInfo = gson.fromJson(data, DataLinkInfo::class.java)
             val bundle: Bundle = Bundle().apply {
                 putString("flag", "14")
                 putString("order_code", orderInfo.order_code)
                 putDouble("lat", serviceStartLat)
                 putDouble("lng", serviceStartLng)
                 putString("isMain", "1")
             }
            startActivityNoFast(OrderGoingActivity::class.java, bundle)
        }
    }

    /**
     * 组装参数，下单
     */
    private fun bcCallOrder() {
        // Builds the order as a string map, serialises it with gson and sends it over the socket.
        // Each failed check goes through cancelOrderRequest, which closes the socket, so the next
        // call-button press starts a fresh connection.
        val modeCode = normalModeCode ?: run {
            cancelOrderRequest("未获取到订单模式，请稍后重试！")
            return
        }
        var params = HashMap<String, String>()
        params["ws_mode"] = "consumerNourlyPackageOrder"
        params["order_mode_code"] = modeCode
        // 起点名称
        params["start_name"] = findViewById<TextView>(R.id.address_text).text.toString()
        // 起点经纬度
        params["start_coordinate"] = "${serviceStartLng},${serviceStartLat}"

        // 是否开启服务终点
        if (findViewById<CheckBox>(R.id.destination_switch).isChecked) {
            // Matching the prompt text means the switch is on but no destination was chosen since
            // it was turned on.
            if ("输入服务终点，预估返程空驾费" == findViewById<TextView>(R.id.destination_text).text.toString()) {
                cancelOrderRequest("请输入服务终点之后再下单！")
                return
            }
            // 终点名称
            params["end_name"] = findViewById<TextView>(R.id.destination_text).text.toString()
            // 终点经纬度
            params["end_coordinate"] = "${serviceEndLng},${serviceEndLat}"
        } else {
            // 终点名称
            params["end_name"] = ""
            // 终点经纬度
            params["end_coordinate"] = ""
        }

        // Requires user_name in MMKV and userPhone loaded; the non-null assertions throw a
        // NullPointerException when either is null.
        params["consumer_name"] = MMKVUtils.decodeString("user_name")!!
        // 乘车人手机号
        params["consumer_phone"] = userPhone!!
        params["order_tag_num"] = ""

        if (!isNowStart) {
            // A reservation needs a stamp, and only printSelectedTime sets one, when the booking
            // dialog is confirmed in reservation mode.
            if (reservationOrderStamp == null || reservationOrderStamp == ""){
                cancelOrderRequest("请选择预约时间！")
                return
            }
            params["reservation_order_stamp"] = reservationOrderStamp!!
        } else {
            params["reservation_order_stamp"] = ""
        }

        if (findViewById<CheckBox>(R.id.destination_switch).isChecked){
            // With a destination, the package time must come from a completed estimate; without
            // one, the locally selected package time is sent.
            if (dataEstimatedPrice == null){
                cancelOrderRequest("请输入服务终点，预估返程空驾费！")
                return
            }
            params["hourly_package_time"] = "${dataEstimatedPrice!!.hourly_package_array.hourly_package_time}"
        }else{
            // 套餐时间条 , 尽量传值
            params["hourly_package_time"] = "$hourly_package_time"
        }

        // 留言功能：将选中的留言标签传给后台
        if (selectedMessages.size > 0) {
            // Tags are joined with ", ", so choosing two tags sends a single string such as "A,
            // B".
            params["remarks"] = "${selectedMessages.joinToString(", ")}"
        } else {
            params["remarks"] = ""
        }

        // 是否延时等待
        params["is_delay"] = "0"
        // 根据立即/预约状态设置order_type
        if (!isNowStart) {
            // order_type mirrors isNowStart: "1" for a reservation and "0" for an immediate order;
            // is_delay is always "0".
            params["order_type"] = "1" // 预约单
        } else {
            params["order_type"] = "0" // 即时单
        }

        val paramsContent = gson.toJson(params)
        android.util.Log.e("TAG", "************** 下单请求参数：$paramsContent")
        // The map is serialised a second time for sending; the result is identical to
        // paramsContent.
        SocketInstance.getInstance().sendMsg(gson.toJson(params))
    }

    /**
     * Shared abort path for order validation: shows the message, hides progress and closes the
     * socket opened by the call button.
     */
    private fun cancelOrderRequest(msg: String) {
        ToastUtils.show(msg)
        disProgress()
        SocketInstance.getInstance().closeConnect()
    }

    /**
     * Opens the remark dialog only after getOrderMessage has finished, whether it succeeded or
     * fell back to the built-in list.
     */
    private fun showMessageDialog() {
        // 检查数据是否已加载
        if (!isMessageDataLoaded) {
            Toast.makeText(this, "留言数据加载中，请稍后...", Toast.LENGTH_SHORT).show()
            return
        }

        findViewById<FrameLayout>(R.id.message_dialog_overlay).visibility = View.VISIBLE
        setupMessageOptions()
    }

    private fun hideMessageDialog() {
        findViewById<FrameLayout>(R.id.message_dialog_overlay).visibility = View.GONE
    }

    /**
     * Rebuilds the two-column tag grid each time the dialog opens. It clears selectedMessages
     * first, so reopening the dialog discards tags chosen earlier.
     */
    private fun setupMessageOptions() {
        // 清空之前的选择
        selectedMessages.clear()

        // 创建GridLayoutManager，每行2个
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.message_options_container).layoutManager = layoutManager

        // 创建适配器
        messageAdapter = MessageOptionAdapter(messageOptions, selectedMessages) {
            // 处理选择变化
            android.util.Log.e("TAG", "已选择的留言: ${selectedMessages.joinToString(", ")}")
        }

        // The adapter receives selectedMessages itself and changes it directly; the callback only
        // logs.
        findViewById<RecyclerView>(R.id.message_options_container).adapter = messageAdapter
    }

    /**
     * 显示套餐弹窗
     */
    private fun showBookingDialog() {
        // The package chips are rebuilt on every open so they reflect the current tab and
        // selection.
        findViewById<FrameLayout>(R.id.booking_dialog_overlay).visibility = View.VISIBLE
        setupDialogPackages()
    }

    /**
     * 隐藏套餐弹窗
     */
    private fun hideBookingDialog() {
        findViewById<FrameLayout>(R.id.booking_dialog_overlay).visibility = View.GONE
    }

    /**
     * 设置弹窗内的套餐选项
     */
    private fun setupDialogPackages() {
        // Fills the dialog with one chip per package of the current type and highlights
        // selectedDialogPackageIndex. removeAllViews prevents chips from piling up when the dialog
        // opens again.
        val packages = serviceTypes[currentIndex].packageList
        findViewById<LinearLayout>(R.id.dialog_package_container).removeAllViews()
        findViewById<TextView>(R.id.jifei_text).text = "实际时长若超出套餐时长仍可使用，超出部分+${serviceTypes[currentIndex].out_free_time_price}元/分钟"

        for (i in packages.indices) {
            val packageItem = packages[i]
            val packageView =
                layoutInflater.inflate(R.layout.item_dialog_package, findViewById<LinearLayout>(R.id.dialog_package_container), false)
            val packageTextView = packageView.findViewById<TextView>(R.id.package_text)
            // 显示时长和价格（调整布局）
            if (packageItem.duration.toDouble() < 1) {
                // Each chip shows the duration, a line break, then the price with "元".
                packageTextView.text = "${packageItem.duration}小时\n${packageItem.price}元"
            } else {
                packageTextView.text = "${packageItem.duration}小时\n${packageItem.price}元"
            }
            packageView.tag = i

            // 设置选中状态
            if (i == selectedDialogPackageIndex) {
                packageView.background = ContextCompat.getDrawable(this, R.drawable.bg_package_selected)
                packageTextView.setTextColor(ContextCompat.getColor(this, R.color.blue_primary))
            } else {
                packageView.background = ContextCompat.getDrawable(this, R.drawable.bg_package_normal)
                packageTextView.setTextColor(ContextCompat.getColor(this, R.color.text_black))
            }

            // A tap restyles every chip by position and stores the time and a "1" choice at once;
            // the main list and price change only when the dialog is confirmed.
            packageView.setOnClickListener { view ->
                val position = view.tag as Int
                selectedDialogPackageIndex = position
                // 更新所有套餐的选中状态
                for (j in 0 until findViewById<LinearLayout>(R.id.dialog_package_container).childCount) {
                    val childView = findViewById<LinearLayout>(R.id.dialog_package_container).getChildAt(j)
                    val childText = childView.findViewById<TextView>(R.id.package_text)
                    if (j == selectedDialogPackageIndex) {
                        childView.background = ContextCompat.getDrawable(this, R.drawable.bg_package_selected)
                        childText.setTextColor(ContextCompat.getColor(this, R.color.blue_primary))
                    } else {
                        childView.background = ContextCompat.getDrawable(this, R.drawable.bg_package_normal)
                        childText.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                    }
                }
                hourly_package_time = "${packages[selectedDialogPackageIndex].hourly_package_time}"
                hourly_package_choice = "1"
                android.util.Log.e("TAG","时间弹窗选择布局内 套餐被选中 selectedDialogPackageIndex = ${selectedDialogPackageIndex} , 预估价：${packages[selectedDialogPackageIndex].price} ,套餐时间：${packages[selectedDialogPackageIndex].duration} + 套餐分钟数： ${packages[selectedDialogPackageIndex].hourly_package_time}")
            }

            val layoutParams = LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dialog_package_width), LinearLayout.LayoutParams.WRAP_CONTENT)
            // Every chip except the last gets an 8 px right margin (setMargins takes pixels), so
            // there is no gap after the last chip.
            layoutParams.setMargins(0, 0, if (i < packages.size - 1) 8 else 0, 0)
            packageView.layoutParams = layoutParams

            findViewById<LinearLayout>(R.id.dialog_package_container).addView(packageView)
        }
    }

    /**
     * 设置时间选择器
     */
    private fun setupTimePickers() {
        // The current hour and minute are captured once here and reused by all wheel listeners, so
        // the earliest selectable time stays fixed at setup time while the screen is open.
        val now = Calendar.getInstance()
        val startHour = now.get(Calendar.HOUR_OF_DAY) // 当前小时
        val startMinute = now.get(Calendar.MINUTE) // 当前分钟

        // 设置日期选择器样式
        findViewById<WheelView>(R.id.date_wheel).setTextColorCenter(ContextCompat.getColor(this, R.color.blue_primary))
        findViewById<WheelView>(R.id.date_wheel).setTextColorOut(ContextCompat.getColor(this, R.color.text_gray))
        findViewById<WheelView>(R.id.date_wheel).setCyclic(false)


        // 设置小时选择器样式
        findViewById<WheelView>(R.id.hour_wheel).setTextColorCenter(ContextCompat.getColor(this, R.color.blue_primary))
        findViewById<WheelView>(R.id.hour_wheel).setTextColorOut(ContextCompat.getColor(this, R.color.text_gray))
        findViewById<WheelView>(R.id.hour_wheel).setCyclic(false)


        // 设置分钟选择器样式
        findViewById<WheelView>(R.id.minute_wheel).setTextColorCenter(ContextCompat.getColor(this, R.color.blue_primary))
        findViewById<WheelView>(R.id.minute_wheel).setTextColorOut(ContextCompat.getColor(this, R.color.text_gray))
        findViewById<WheelView>(R.id.minute_wheel).setCyclic(false)

        // 初始化日期列表（当前日期 + 未来6天）
        dateList.clear()
        val dateFormat = SimpleDateFormat("M月d日", Locale.CHINA)
        val calendar = Calendar.getInstance()
        for (i in 0..6) {
            // Each pass restarts from the current time before adding i days; for example, i = 3
            // labels the day three days from today. The seven labels cover today through six days
            // ahead.
            calendar.time = Calendar.getInstance().time
            calendar.add(Calendar.DAY_OF_YEAR, i)
            dateList.add(dateFormat.format(calendar.time))
        }

        // 设置日期选择器
        findViewById<WheelView>(R.id.date_wheel).setAdapter(MyDateAdapter(dateList))
        findViewById<WheelView>(R.id.date_wheel).setCurrentItem(0)

        // 初始加载时间数据（当前日期）
        updateHourWheel(0, startHour)
        // The hour wheel must be rebuilt first, because updateMinuteWheel reads the hour label at
        // the hour wheel's current position.
        updateMinuteWheel(0, startHour, startMinute)

        // 设置事件监听
        findViewById<WheelView>(R.id.date_wheel).setOnItemSelectedListener(OnItemSelectedListener { index ->
            updateHourWheel(index, startHour)
            updateMinuteWheel(index, startHour, startMinute)
            printSelectedTime() // 每次选中都打印
        })

        // A new hour rebuilds only the minute wheel; the hour list stays as it is.
        findViewById<WheelView>(R.id.hour_wheel).setOnItemSelectedListener(OnItemSelectedListener {
            updateMinuteWheel(findViewById<WheelView>(R.id.date_wheel).currentItem, startHour, startMinute)
            printSelectedTime() // 每次选中都打印
        })

        findViewById<WheelView>(R.id.minute_wheel).setOnItemSelectedListener(OnItemSelectedListener { printSelectedTime() })
    }


    /**
     * Turns the three wheel positions into a reservation time. It starts from now, adds dateIndex
     * days, then sets the hour and minute parsed from labels such as "9点" and "05分" and zeroes the
     * seconds; dateIndex 1 with those labels gives tomorrow at 09:05.
     */
    private fun printSelectedTime() {
        val isCallNow = isNowStart

        val dateIndex: Int = findViewById<WheelView>(R.id.date_wheel).getCurrentItem()
        val hourIndex: Int = findViewById<WheelView>(R.id.hour_wheel).getCurrentItem()
        val minuteIndex: Int = findViewById<WheelView>(R.id.minute_wheel).getCurrentItem()

        val selectedDate = dateList.get(dateIndex)
        val selectedHour = hourList.get(hourIndex)
        val selectedMinute = minuteList.get(minuteIndex)

        // 1. 计算选中的日历对象（包含日期、小时、分钟）
        val selectedCalendar = Calendar.getInstance().apply {
            // 已选天（以今天为基准偏移n天）
            add(Calendar.DAY_OF_YEAR, dateIndex)
            // 已选小时
            set(Calendar.HOUR_OF_DAY, selectedHour.replace("点", "").toIntOrNull() ?: 0)
            // 已选分钟
            set(Calendar.MINUTE, selectedMinute.replace("分", "").toIntOrNull() ?: 0)
            // 秒级不需要，置为0
            set(Calendar.SECOND, 0)
        }

        // ================== 月日时分格式 ==================
        val chineseFormat = SimpleDateFormat("M月d日HH:mm", Locale.CHINA)
        val formattedTime = chineseFormat.format(selectedCalendar.time)

        // ================== 10位 秒级时间戳 ==================
        val timestamp = selectedCalendar.timeInMillis / 1000

        // ================== yyyy-MM-dd HH:mm 格式 ==================
        val fullFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val formattedFullTime = fullFormat.format(selectedCalendar.time)

        // Only reservation mode stores the result; immediate mode clears both fields, so wheel
        // movements never leak into an immediate order.
        if (isCallNow) {
            reservationOrderStamp = ""
            formattedTimeOrderStamp = ""
        } else {
            reservationOrderStamp = "$timestamp"
            formattedTimeOrderStamp = "$formattedTime"
        }

        // ================== 打印日志 ==================
        android.util.Log.e("TAG","TimePicker 10位秒级时间戳 timestamp(s): $timestamp")
        android.util.Log.e("TAG","TimePicker Selected Format月日HH:mm: $formattedTime")
        return
    }



    /**
     * For today the hours start at the current hour: at 14 o'clock the list is "14点" to "23点", 10
     * entries. Any later day offers all 24 hours. The selection resets to the first entry.
     */
    private fun updateHourWheel(selectedDate: Int, startHour: Int) {
        val currentHour = if (selectedDate != 0) 0 else startHour
        hourList.clear()

        for (i in currentHour..23) {
            hourList.add("${i}点")
        }
        findViewById<WheelView>(R.id.hour_wheel).setAdapter(MyHourAdapter(hourList))
        findViewById<WheelView>(R.id.hour_wheel).setCurrentItem(0)
    }

    /**
     * Minutes are limited only for today's current hour: at 14:37 with "14点" selected the list
     * runs from "37分" to "59分"; any other date or hour gets "00分" to "59分". After updateHourWheel
     * the hour wheel sits on its first entry, which for today is the current hour.
     */
    private fun updateMinuteWheel(selectedDate: Int, currentHour: Int, startMinute: Int) {
        minuteList.clear()

        val selectedHour = hourList.get(findViewById<WheelView>(R.id.hour_wheel).currentItem)
        val hour = selectedHour.replace("点", "").toIntOrNull() ?: 0

        // 只有在今天且选中的小时等于当前小时时，分钟从 startMinute 开始
        val currentMinute = if (selectedDate == 0 && hour == currentHour) startMinute else 0
        // 如果 currentMinute 是 0（即不是当前小时），则直接生成完整的 00-59
        if (currentMinute == 0) {
            for (i in 0..59) {
                minuteList.add(String.format(Locale.CHINA, "%02d分", i))
            }
        } else {
            // 只有在当前小时时才使用过滤后的分钟列表
            for (i in currentMinute..59) {
                minuteList.add(String.format(Locale.CHINA, "%02d分", i))
            }
            // 如果列表为空（本小时的分钟都过去了），也加载完整的
            if (minuteList.isEmpty()) {
                for (i in 0..59) {
                    minuteList.add(String.format(Locale.CHINA, "%02d分", i))
                }
            }
        }
        findViewById<WheelView>(R.id.minute_wheel).setAdapter(MyMinuteAdapter(minuteList))
        findViewById<WheelView>(R.id.minute_wheel).setCurrentItem(0)
    }

    // 日期适配器
    inner class MyDateAdapter(private val list: List<String>) : WheelAdapter<String> {
        /**
         * Exposes a label list to WheelView by count and position, holding the list instance it
         * was given.
         */
        override fun getItemsCount(): Int = list.size
        override fun getItem(index: Int): String = list.get(index)
        override fun indexOf(o: String): Int = 0
    }

    // 小时适配器
    inner class MyHourAdapter(private val list: List<String>) : WheelAdapter<String> {
        /**
         * Wraps hourList itself, which updateHourWheel clears and refills before creating a new
         * adapter.
         */
        override fun getItemsCount(): Int = list.size
        override fun getItem(index: Int): String = list.get(index)
        override fun indexOf(o: String): Int = 0
    }

    // 分钟适配器
    inner class MyMinuteAdapter(private val list: List<String>) : WheelAdapter<String> {
        /**
         * Wraps minuteList itself, which updateMinuteWheel clears and refills before creating a
         * new adapter.
         */
        override fun getItemsCount(): Int = list.size
        override fun getItem(index: Int): String = list.get(index)
        override fun indexOf(o: String): Int = 0
    }

    /**
     * Unregisters from EventBus so socket and login events no longer reach this destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this)
    }

    /**
     * socketCallBack unregisters before opening the order screen, so returning here must register
     * again; the isRegistered check avoids registering twice after onCreate.
     */
    override fun onResume() {
        super.onResume()
        // 重新注册 EventBus，确保能接收到 Socket 消息
        if (!EventBus.getDefault().isRegistered(this)) {
            registerEvent(this)
            android.util.Log.e("TAG", "onResume 中重新注册EventBus")
        }
    }

    /**
     * Registers for EventBus as soon as the activity is created, so socket replies and login
     * events are received from the start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册 EventBus
        registerEvent(this)

        BaseApplication.isMainAty = false
    }
}
