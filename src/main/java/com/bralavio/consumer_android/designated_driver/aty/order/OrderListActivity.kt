/*
 * Shows the user's order lists in one shared RecyclerView inside a SmartRefreshLayout, with one
 * list adapter, one page counter and one loader method for each tab position from 0 to 5. A tab
 * selection, a pull-to-refresh, a load-more and onResume all dispatch on tabIndex to that tab's
 * loader. Each loader posts its page to a form endpoint inside rxLifeScope. Depending on the
 * returned count and result, it then replaces or appends rows, marks the list as exhausted, or
 * disables paging and shows an empty view. Item clicks route to detail screens chosen by the
 * order's status value, and errand rows also write their coordinates and codes to MMKV first. For
 * the designated-driver list (position 0) only, a pair of text toggles switches the "type" filter
 * through orderTabIndex.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.dada.DaDaOrderDetailsActivity
import com.bralavio.consumer_android.dada.adater.DDErrandOrderListAdapter
import com.bralavio.consumer_android.designated_driver.adapter.ErrandOrderListAdapter
import com.bralavio.consumer_android.designated_driver.adapter.OrderListAdapter
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult
import com.bralavio.consumer_android.inspect_car.adapter.InspectOrderListAdapter
import com.bralavio.consumer_android.inspect_car.aty.InspectOrderCancelActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectOrderDetailsActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectOrderGoingActivity
import com.bralavio.consumer_android.inspect_car.aty.InspectReturnCarActivity
import com.bralavio.consumer_android.inspect_car.aty.MatchingActivity
import com.bralavio.consumer_android.inspect_car.aty.OrderInfoActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandOrderActivity
import com.bralavio.consumer_android.run_errand.aty.ErrandOrderDetailsActivity
import com.bralavio.consumer_android.shansong.ShanSongOrderDetailsActivity
import com.bralavio.consumer_android.shansong.adater.SSErrandOrderListAdapter
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.uu.UUOrderDetailsActivity
import com.bralavio.consumer_android.uu.adapter.UUErrandOrderListAdapter
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Every loader writes into the same RecyclerView and refresh layout, so the tab that is showing
 * decides which adapter is attached and which page counter the refresh callbacks change.
 */
class OrderListActivity : BaseNoTitleActivity() {
    /**
     * Raw "has_order" extra from the launching intent. Only the value "1" has an effect: it
     * preselects the not-finished filter before the first load.
     */
    private var has_order: String? = null

    /**
     * Sent as the "type" form field of order/orderLists. The order_all toggle sets it to 0 and
     * order_not_finish sets it to 1, so it only affects tab position 0.
     */
    private var orderTabIndex = 0

    /**
     * 1-based page for the designated-driver list. A pull-to-refresh resets it to 1, and a
     * load-more increments it before the request. If that request fails, it is decremented again
     * as long as it is above 1.
     */
    private var page = 1
    /**
     * Position of the selected tab. It starts at 0 and changes only in onTabSelected. onRefresh,
     * onLoadMore and onResume read it to pick which loader and which page counter to use.
     */
    private var tabIndex = 0
    /**
     * The errand-style pages below follow the same rules as page, each for its own tab position (2
     * to 5), so paging in one tab never shifts another. The page counter on the next line does the
     * same for the inspection tab.
     */
    private var errandPage = 1
    private var uuErrandPage = 1
    private var ddErrandPage = 1
    private var ssErrandPage = 1
    private var inspectPage = 1
    /**
     * Adapter for tab position 0. It is created and attached in initData, and it is re-attached
     * whenever position 0 is selected again because the other tabs swap the RecyclerView's
     * adapter.
     */
    var orderListAdapter: OrderListAdapter? = null
    /**
     * Created the first time position 1 is selected and then reused, so its rows survive switching
     * tabs until the next page-1 load replaces them.
     */
    private var inspectOrderListAdapter: InspectOrderListAdapter? = null
    private var orderErrandListAdapter: ErrandOrderListAdapter? = null
    private var uuOrderErrandListAdapter: UUErrandOrderListAdapter? = null
    private var ddOrderErrandListAdapter: DDErrandOrderListAdapter? = null
    private var ssOrderErrandListAdapter: SSErrandOrderListAdapter? = null

    override fun getLayout(): Int {
        return R.layout.activity_order_list
    }

    /**
     * Wires the back button, tabs, menu callbacks, refresh callbacks and filter toggles. The
     * listeners registered here only fire later, so the first data load comes from onResume or
     * from a tab selection, not from this method.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // May be null. ToolsUtils.isNullString guards it further down before it is compared with
        // "1".
        has_order = intent.getStringExtra("has_order")
        // Two tabs are added, at positions 0 and 1. They are added before the selection listener
        // is registered below, so adding them does not run onTabSelected.
        findViewById<TabLayout>(R.id.order_list_tab).addTab(
            findViewById<TabLayout>(R.id.order_list_tab).newTab().setText("代驾订单")
        ); findViewById<TabLayout>(R.id.order_list_tab).addTab(
            findViewById<TabLayout>(
                R.id.order_list_tab
            ).newTab().setText("代检订单")
        )

        // Each selection attaches the tab's adapter to the shared RecyclerView, resets that tab's
        // page to 1, shows progress and starts a page-1 load. Nothing is cleared when a tab is
        // unselected.
        findViewById<TabLayout>(R.id.order_list_tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Stored before the when block so that later refresh, load-more and onResume
                // callbacks keep addressing this tab.
                tabIndex = tab.position
                when (tabIndex) {
                    0 -> {
                        // order_layout holds the all and not-finished toggles, which only apply to
                        // this list, so it is visible only here.
                        findViewById<LinearLayout>(R.id.order_layout).visibility = View.VISIBLE
                        // The adapter is re-attached only if initData has created it. It is then
                        // refilled from page 1 with the filter currently held in orderTabIndex.
                        orderListAdapter?.let {
                            findViewById<RecyclerView>(R.id.order_list_recycle).adapter =
                                orderListAdapter
                        }
                        page = 1
                        // loadOrderList also calls showProgress itself, so the progress indicator
                        // is requested twice on this path.
                        showProgress()
                        loadOrderList()
                    }
                    1 -> {
                        // 代检
                        findViewById<LinearLayout>(R.id.order_layout).visibility = View.GONE
                        // Lazy creation means the adapter keeps its last rows across tab switches.
                        // The loader below overwrites them because inspectPage is reset to 1
                        // first.
                        if (inspectOrderListAdapter == null) {
                            inspectOrderListAdapter = InspectOrderListAdapter()
                        }
                        inspectOrderListAdapter?.let {
                            // For this tab the flag is cleared when the tab is selected. The
                            // errand tabs instead clear it when an item is clicked.
                            BaseApplication.isMainAty = false
                            findViewById<RecyclerView>(R.id.order_list_recycle).adapter =
                                inspectOrderListAdapter
                            // The click listener is set again on every selection of this tab. It
                            // reads the row at the clicked position from the adapter's current
                            // data.
                            it.setOnItemClickListener { _, _, position ->
                                val bundle = Bundle()
                                bundle.putString(
                                    "inspection_order_code",
                                    it.data[position].inspection_order_code
                                )
                                // Routes on the row's status value string. The code is always put
                                // in the bundle first. Only status "0" also adds a driver count
                                // and price. A status outside the listed values starts no screen.
                                when (inspectOrderListAdapter!!.data[position].status.`val`) {
                                    "0" -> {
                                        // order_tag_num is converted with toInt, so this route
                                        // needs a numeric value there.
                                        bundle.putInt(
                                            "driver_num",
                                            it.data[position].order_tag_num.toInt()
                                        )
                                        bundle.putString(
                                            "inspection_price",
                                            it.data[position].amount
                                        )
                                        startActivity(OrderInfoActivity::class.java, bundle)
                                    }
                                    "1", "2" -> {
                                        startActivity(MatchingActivity::class.java, bundle)
                                    }
                                    "3", "4", "5", "6", "7", "8" -> {
                                        startActivity(InspectOrderGoingActivity::class.java, bundle)
                                    }
                                    "9" -> {
                                        startActivity(InspectReturnCarActivity::class.java, bundle)
                                    }
                                    "10" -> {
                                        startActivity(
                                            InspectOrderDetailsActivity::class.java,
                                            bundle
                                        )
                                    }
                                    "11", "12", "13", "14" -> {
                                        startActivity(
                                            InspectOrderCancelActivity::class.java,
                                            bundle
                                        )
                                    }
                                }
                            }
                        }
                        // The page is reset after the adapter is attached, so the page-1 result
                        // replaces the list instead of being appended to stale rows.
                        inspectPage = 1
                        showProgress()
                        loadInspectionOrderLists()
                    }
                    2 -> {
                        // 代跑腿
                        findViewById<LinearLayout>(R.id.order_layout).visibility = View.GONE
                        // Here the load starts before the adapter is attached. The adapter field
                        // is already non-null at this point, so the response still reaches it.
                        if (orderErrandListAdapter == null) {
                            orderErrandListAdapter = ErrandOrderListAdapter()
                        }
                        errandPage = 1
                        showProgress()
                        loadErrandOrderList()
                        orderErrandListAdapter?.let {
                            findViewById<RecyclerView>(R.id.order_list_recycle).adapter =
                                orderErrandListAdapter
                            // Each click first stores the row's end and start coordinates, order
                            // code, bill number and finish amount in MMKV. It then opens a screen
                            // only for the statuses listed. For any other status the values are
                            // still written but no screen opens.
                            it.setOnItemClickListener { _, _, position ->
                                BaseApplication.isMainAty = false
                                MMKVUtils.encode(
                                    "errandEndLat",
                                    orderErrandListAdapter!!.data[position].end_coordinate.lat
                                )
                                MMKVUtils.encode(
                                    "errandEndLng",
                                    orderErrandListAdapter!!.data[position].end_coordinate.lng
                                )

                                MMKVUtils.encode("errandStartLat", orderErrandListAdapter!!.data[position].start_coordinate.lat)
                                MMKVUtils.encode("errandStartLng", orderErrandListAdapter!!.data[position].start_coordinate.lng)
                                MMKVUtils.encode("legwork_order_code", orderErrandListAdapter!!.data[position].legwork_order_code)
                                MMKVUtils.encode("billno", orderErrandListAdapter!!.data[position].billno)
                                MMKVUtils.encode("finish_amount", orderErrandListAdapter!!.data[position].finish_amount)
                                // Statuses "1", "3", "4", "5" and "8" go to ErrandOrderActivity
                                // with the status as "order_type". Statuses "7", "11", "12" and
                                // "13" go to ErrandOrderDetailsActivity with it as
                                // "errord_order_aty_type". Both bundles carry isOrderList = true.
                                when (orderErrandListAdapter!!.data[position].status.`val`) {
                                    "1", "3", "4", "5", "8" -> {
                                        val bundle = Bundle()
                                        bundle.putString(
                                            "order_type",
                                            orderErrandListAdapter!!.data[position].status.`val`
                                        )
                                        bundle.putBoolean("isOrderList", true)
                                        startActivity(ErrandOrderActivity::class.java, bundle)
                                    }
                                    "7", "11", "12", "13" -> {
                                        val bundle = Bundle()
                                        bundle.putString(
                                            "errord_order_aty_type",
                                            orderErrandListAdapter!!.data[position].status.`val`
                                        )
                                        // Besides the MMKV copy written above, this branch also
                                        // passes the order code directly in the bundle.
                                        bundle.putBoolean("isOrderList", true)
                                        bundle.putString(
                                            "legwork_order_code",
                                            orderErrandListAdapter!!.data[position].legwork_order_code
                                        )
                                        startActivity(
                                            ErrandOrderDetailsActivity::class.java,
                                            bundle
                                        )
                                    }
                                }

                            }
                        }
                    }
                    3 -> { // 代UU跑腿
                        findViewById<LinearLayout>(R.id.order_layout).visibility = View.GONE
                        // Same flow as position 2: create the adapter once, reset the page, load,
                        // then attach and set the click handler.
                        if (uuOrderErrandListAdapter == null) {
                            uuOrderErrandListAdapter = UUErrandOrderListAdapter()
                        }
                        uuErrandPage = 1
                        showProgress()
                        loadUUErrandOrderList()
                        uuOrderErrandListAdapter?.let {
                            findViewById<RecyclerView>(R.id.order_list_recycle).adapter =
                                uuOrderErrandListAdapter
                            it.setOnItemClickListener { _, _, position ->
                                BaseApplication.isMainAty = false
                                val bundle = Bundle()
                                // The row's billno is passed under the key "uu_origin_id", next to
                                // uu_order_code.
                                bundle.putString("uu_order_code", it.data[position].uu_order_code)
                                bundle.putString("uu_origin_id", it.data[position].billno)
                                startActivity(UUOrderDetailsActivity::class.java, bundle)
                            }
                        }
                    }
                    4 -> { // 代达达跑腿
                        findViewById<LinearLayout>(R.id.order_layout).visibility = View.GONE
                        // Same lazy-create, reset, load and attach sequence, keyed on origin_id
                        // for the detail screen.
                        if (ddOrderErrandListAdapter == null) {
                            ddOrderErrandListAdapter = DDErrandOrderListAdapter()
                        }
                        ddErrandPage = 1
                        showProgress()
                        loadDDErrandOrderList()
                        ddOrderErrandListAdapter?.let {
                            findViewById<RecyclerView>(R.id.order_list_recycle).adapter =
                                ddOrderErrandListAdapter
                            it.setOnItemClickListener { _, _, position ->
                                BaseApplication.isMainAty = false
                                val bundle = Bundle()
                                bundle.putString("origin_id", it.data[position].origin_id)
                                startActivity(DaDaOrderDetailsActivity::class.java, bundle)
                            }
                        }
                    }
                    5 -> { // 代闪送跑腿
                        // Unlike positions 1 to 4, this branch leaves order_layout's visibility as
                        // it was.
                        if (ssOrderErrandListAdapter == null) {
                            ssOrderErrandListAdapter = SSErrandOrderListAdapter()
                        }
                        ssErrandPage = 1
                        showProgress()
                        loadSSErrandOrderList()
                        ssOrderErrandListAdapter?.let {
                            findViewById<RecyclerView>(R.id.order_list_recycle).adapter =
                                ssOrderErrandListAdapter
                            it.setOnItemClickListener { _, _, position ->
                                BaseApplication.isMainAty = false
                                val bundle = Bundle()
                                // Both orderNo and orderNumber from the row are passed on to the
                                // detail screen.
                                bundle.putString("orderNo", it.data[position].orderNo)
                                bundle.putString("orderNumber", it.data[position].orderNumber)
                                startActivity(ShanSongOrderDetailsActivity::class.java, bundle)
                            }
                        }
                    }
                }
            }

            // Leaving a tab keeps its adapter, data and page counter. Only the next selection
            // resets them.
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Tapping the tab that is already selected does not reload. Pull-to-refresh is the way
            // to reload it.
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // One vertical LinearLayoutManager serves every tab, because tabs only swap the adapter.
        findViewById<RecyclerView>(R.id.order_list_recycle).layoutManager =
            LinearLayoutManager(this)
        // Position 0's adapter is created eagerly and attached at once, so the list has an adapter
        // before any tab is selected.
        orderListAdapter = OrderListAdapter()
        findViewById<RecyclerView>(R.id.order_list_recycle).adapter = orderListAdapter
        // The adapter reports a menu action as a type code. Type 1 deletes the order at that
        // position. Type 2 opens it by its status. Other codes are ignored.
        orderListAdapter!!.setOnMenuClickListener(object : OrderListAdapter.OnMenuClickListener {
            override fun onClick(item: OrderListResult, position: Int, type: Int) {
                when (type) {
                    1 -> {
                        // The position is passed on together with the order code for use by the
                        // delete closure.
                        loadDeleteItem(position, item.order_code)
                    }
                    2 -> {
                        // The row is read again from it.data[position] rather than from the item
                        // argument, so the adapter's current data at that index decides the route.
                        orderListAdapter?.let {
                            BaseApplication.isMainAty = false
                            val bundle = Bundle()
                            bundle.putString("order_code", it.data[position].order_code)
                            // Status "8" opens NewOrderChoosePayActivity. Statuses "2" to "7" and
                            // "14" open OrderGoingActivity. Every other status, including unknown
                            // ones, falls through to OrderListDetailsActivity with only
                            // order_code.
                            when (it.data[position].status.`val`) {
                                "8" -> {
                                    startActivity(NewOrderChoosePayActivity::class.java, bundle)
                                }
                                "2", "3", "4", "5", "6", "7", "14" -> {
                                    // The in-progress screen gets the status as "flag", the start
                                    // coordinate as doubles, and the driver's name and phone.
                                    bundle.putString("flag", it.data[position].status.`val`)
                                    bundle.putDouble(
                                        "lat",
                                        it.data[position].start_coordinate.lat.toDouble()
                                    )
                                    bundle.putDouble(
                                        "lng",
                                        it.data[position].start_coordinate.lng.toDouble()
                                    )

                                    bundle.putString(
                                        "driver_name",
                                        it.data[position].driver_real_name
                                    )
                                    bundle.putString(
                                        "driver_phone",
                                        it.data[position].driver_phone
                                    )
                                    // Passed as the string "0", not a boolean.
                                    bundle.putString("isMain", "0")
                                    startActivity(OrderGoingActivity::class.java, bundle)
                                }
                                else -> {
                                    startActivity(OrderListDetailsActivity::class.java, bundle)
                                }
                            }

                        }
                    }
                }
            }
        })
        // Both callbacks dispatch on tabIndex. Refresh resets that tab's page to 1 and reloads, so
        // rows are replaced. Load-more increments the page first, and the loader then appends
        // because the page is no longer 1.
        findViewById<SmartRefreshLayout>(R.id.order_list_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // No progress dialog is shown here; the refresh header is the visible
                    // indicator. The loaders still call disProgress, which matters only if a
                    // dialog is already showing.
                    when (tabIndex) {
                        0 -> {
                            page = 1
                            loadOrderList()
                        }
                        1 -> {
                            inspectPage = 1
                            loadInspectionOrderLists()
                        }
                        2 -> {
                            errandPage = 1
                            loadErrandOrderList()
                        }
                        3 -> {
                            uuErrandPage = 1
                            loadUUErrandOrderList()
                        }
                        4 -> {
                            ddErrandPage = 1
                            loadDDErrandOrderList()
                        }
                        5 -> {
                            ssErrandPage = 1
                            loadSSErrandOrderList()
                        }
                    }

                }

                // Example: after pages 1 and 2 have loaded, errandPage is 2. Load-more makes it 3
                // and requests page 3. If that fails, the error handler sets it back to 2, so the
                // next load-more asks for page 3 again.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    when (tabIndex) {
                        0 -> {
                            page++
                            loadOrderList()
                        }
                        1 -> {
                            inspectPage++
                            loadInspectionOrderLists()
                        }
                        2 -> {
                            errandPage++
                            loadErrandOrderList()
                        }
                        3 -> {
                            uuErrandPage++
                            loadUUErrandOrderList()
                        }
                        4 -> {
                            ddErrandPage++
                            loadDDErrandOrderList()
                        }
                        5 -> {
                            ssErrandPage++
                            loadSSErrandOrderList()
                        }
                    }

                }
            })
        // This runs once in initData. If has_order is "1", the request filter starts at 1 and the
        // toggle styling shows not-finished as selected. Otherwise orderTabIndex stays 0 and the
        // layout's own styling is kept.
        if (!ToolsUtils.isNullString(has_order)) {
            if ("1" == has_order) {
                orderTabIndex = 1
                findViewById<TextView>(R.id.order_not_finish).setBackgroundResource(R.drawable.shape_order_select_bg)
                findViewById<TextView>(R.id.order_not_finish).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_color_1776FF
                    )
                )
                findViewById<TextView>(R.id.order_all).setBackgroundResource(R.color.transparent)
                findViewById<TextView>(R.id.order_all).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_uu_details_bg
                    )
                )
            }
        }
        // The filter is set before loading because loadOrderList reads orderTabIndex when it
        // builds the request. The page resets to 1 so the new filter replaces the rows.
        findViewById<TextView>(R.id.order_all).setOnClickListener {
            orderTabIndex = 0
            page = 1
            loadOrderList()
            findViewById<TextView>(R.id.order_all).setBackgroundResource(R.drawable.shape_order_select_bg)
            findViewById<TextView>(R.id.order_all).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_color_1776FF
                )
            )
            findViewById<TextView>(R.id.order_not_finish).setBackgroundResource(R.color.transparent)
            findViewById<TextView>(R.id.order_not_finish).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_uu_details_bg
                )
            )
        }
        // Mirror of the order_all handler with filter value 1. The two handlers always swap the
        // selected background and text colors between the toggles.
        findViewById<TextView>(R.id.order_not_finish).setOnClickListener {
            orderTabIndex = 1
            page = 1
            loadOrderList()
            findViewById<TextView>(R.id.order_not_finish).setBackgroundResource(R.drawable.shape_order_select_bg)
            findViewById<TextView>(R.id.order_not_finish).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_color_1776FF
                )
            )
            findViewById<TextView>(R.id.order_all).setBackgroundResource(R.color.transparent)
            findViewById<TextView>(R.id.order_all).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_uu_details_bg
                )
            )
        }
    }

    //删除订单
    private fun loadDeleteItem(position: Int, orderCode: String) {
        // Progress is shown with its own message here. On failure the error callback below hides
        // it.
        showProgress("删除中...")
        // The success block is the OrderListActivityLoadDeleteItemClosure instance. It receives
        // the order code, this activity and the list position.
        rxLifeScope.launch(OrderListActivityLoadDeleteItemClosure(orderCode, this, position), {
            // On failure the progress dialog is hidden and the throwable goes to the imported show
            // extension. The list is not changed on this path.
            disProgress()
            it.show()
        })
    }

    //代闪送 闪送订单列表
    private fun loadSSErrandOrderList() {
        // This loader and the others below share one shape: request the counter's page with a
        // limit of 10, parse it with the named parser, and branch on count and on whether result
        // is empty.
        rxLifeScope.launch({
            val ss = RxHttp.postForm("shansong/orderList")
                .add("page", ssErrandPage)
                .add("limit", "10")
                .toParser(OrderListActivityLoadSSErrandOrderListInvokeSuspendInlinedToResponseClosure1x1()).await()
            // Progress is hidden as soon as the response arrives, before the list is updated.
            disProgress()
            // count above 0 means the list has orders somewhere. An empty result for this page
            // then means paging has run past the end, for example a page 4 request when only 3
            // pages exist.
            if (ss.count > 0) {
                if (ss.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh)
                        .apply {
                            // Refresh and load-more are turned back on here because a previous
                            // empty response may have turned them off.
                            setEnableRefresh(true)
                            setEnableLoadMore(true)
                            finishRefresh()
                            finishLoadMore()
                        }

                    // Page 1 replaces the adapter's rows, covering refresh, tab selection and
                    // onResume. Any later page appends them.
                    if (ssErrandPage == 1) {
                        ssOrderErrandListAdapter?.setList(ss.result)
                    } else {
                        ssOrderErrandListAdapter?.addData(ss.result)
                    }
                } else {
                    // The load-more footer is marked as having no more data. The counter keeps the
                    // past-the-end value until a reset to 1.
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                // count of 0 turns off both gestures and sets the list to the empty result with
                // the empty layout. This leaves tab selection and onResume as the only ways to
                // reload this tab.
                ssOrderErrandListAdapter?.let {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh)
                        .apply {
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                        }
                    it.setList(ss.result)
                    it.setEmptyView(R.layout.data_order_empty)
                }
            }

        }, {
            // On failure the progress is hidden, the error is shown, the counter steps back one
            // page (never below 1), and both refresh animations are finished so the layout does
            // not stay busy.
            disProgress()
            it.show()
            if (ssErrandPage > 1) ssErrandPage--
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMore()
        })
    }

    //代达达跑腿 达达订单列表
    private fun loadDDErrandOrderList() {
        rxLifeScope.launch({
            // Same request as the loader above but on dada/orderList, which also sends an empty
            // "state" field.
            val dd = RxHttp.postForm("dada/orderList")
                .add("page", ddErrandPage)
                .add("limit", "10")
                .add("state", "")
                .toParser(OrderListActivityLoadDDErrandOrderListInvokeSuspendInlinedToResponseClosure1x1()).await()
            disProgress()
            if (dd.count > 0) {
                if (dd.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh)
                        .apply {
                            setEnableRefresh(true)
                            setEnableLoadMore(true)
                            finishRefresh()
                            finishLoadMore()
                        }

                    if (ddErrandPage == 1) {
                        ddOrderErrandListAdapter?.setList(dd.result)
                    } else {
                        ddOrderErrandListAdapter?.addData(dd.result)
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                ddOrderErrandListAdapter?.let {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh)
                        .apply {
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                        }
                    it.setList(dd.result)
                    it.setEmptyView(R.layout.data_order_empty)
                }
            }

        }, {
            disProgress()
            it.show()
            // Stepping back keeps the counter on the last page that loaded, so a retried load-more
            // asks for the same failed page.
            if (ddErrandPage > 1) ddErrandPage--
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMore()
        })
    }

    //代UU跑腿 UU订单列表
    private fun loadUUErrandOrderList() {
        rxLifeScope.launch({
            // The UU request also sends "type" as "0" and an empty "state".
            val uu = RxHttp.postForm("uulegwork/orderList")
                .add("page", uuErrandPage)
                .add("limit", "10")
                .add("type", "0")
                .add("state", "")
                .toParser(OrderListActivityLoadUUErrandOrderListInvokeSuspendInlinedToResponseClosure1x1()).await()
            disProgress()
            if (uu.count > 0) {
                if (uu.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh)
                        .apply {
                            setEnableRefresh(true)
                            setEnableLoadMore(true)
                            finishRefresh()
                            finishLoadMore()
                        }

                    if (uuErrandPage == 1) {
                        uuOrderErrandListAdapter?.setList(uu.result)
                    } else {
                        uuOrderErrandListAdapter?.addData(uu.result)
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                uuOrderErrandListAdapter?.let {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh)
                        .apply {
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                        }
                    it.setList(uu.result)
                    it.setEmptyView(R.layout.data_order_empty)
                }
            }

        }, {
            disProgress()
            it.show()
            if (uuErrandPage > 1) uuErrandPage--
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMore()
        })
    }

    //代跑腿 我的订单
    private fun loadErrandOrderList() {
        // Same branching as the other errand loaders, except that its error handler does not
        // finish the refresh or load-more animations.
        rxLifeScope.launch({
            val result = RxHttp.postForm("legwork/orderLists")
                .add("page", errandPage)
                .add("limit", "10")
                .toParser(OrderListActivityLoadErrandOrderListInvokeSuspendInlinedToResponseClosure1x1()).await()
            // Like the other errand loaders, progress is hidden right after the response and not
            // at the end of the block.
            disProgress()
            if (result.count > 0) {
                if (result.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        finishRefresh()
                        finishLoadMore()
                    }

                    if (errandPage == 1) {
                        orderErrandListAdapter?.setList(result.result)
                    } else {
                        orderErrandListAdapter?.addData(result.result)
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                orderErrandListAdapter?.let {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                    }
                    it.setList(result.result)
                    it.setEmptyView(R.layout.data_order_empty)
                }
            }
        }, {
            disProgress()
            it.show()
            // The counter is decremented while it is above 1, so a failed page-1 request leaves it
            // at 1.
            if (errandPage > 1) errandPage--
        })
    }

    //代驾订单列表
    private fun loadOrderList() {
        // Progress is shown here as well as by some callers. It is hidden either after the list
        // update (last step of the success block) or in the error callback.
        showProgress()
        rxLifeScope.launch({
            // "type" is taken from orderTabIndex when the request is built, which is why the
            // filter toggles assign it before calling this.
            val result = RxHttp.postForm("order/orderLists")
                .add("page", page)
                .add("limit", "10")
                .add("type", orderTabIndex)
                .toParser(OrderListActivityLoadOrderListInvokeSuspendInlinedToResponseClosure1x1()).await()
            // Same count and result rules as the other loaders. Here a count of 0 also finishes
            // any running refresh and load-more animation before disabling both gestures.
            if (result.count > 0) {
                if (result.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        finishRefresh()
                        finishLoadMore()
                    }

                    // With page 1 the filter change or refresh replaces the rows. With page 3, for
                    // example, the ten or fewer new rows are appended after pages 1 and 2.
                    if (page == 1) {
                        orderListAdapter?.setList(result.result)
                    } else {
                        orderListAdapter?.addData(result.result)
                    }
                } else {
                    // Marks load-more as exhausted when count is positive but this page came back
                    // empty.
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                    finishRefresh()
                    finishLoadMore()
                }
                orderListAdapter?.let {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                        setEnableRefresh(false)
                        setEnableLoadMore(false)
                    }
                    it.setList(result.result)
                    it.setEmptyView(R.layout.data_order_empty)
                }
            }
            // Unlike the other loaders, progress is hidden only after the list and refresh layout
            // have been updated.
            disProgress()
        }, {
            disProgress()
            it.show()
            // Example: a failed load of page 2 resets page to 1, so the next load-more requests
            // page 2 again.
            if (page > 1) page--
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                finishRefresh()
                finishLoadMore()
            }
        })
    }

    //代检
    private fun loadInspectionOrderLists() {
        // Differs from the other loaders in one way: the empty view and disabled paging are
        // applied only when inspectPage is 1. An empty later page keeps the rows already loaded.
        rxLifeScope.launch({
            val result = RxHttp.postForm("Inspectionline/inspectionorderLists")
                .add("page", inspectPage)
                .add("limit", "10")
                .toParser(OrderListActivityLoadInspectionOrderListsInvokeSuspendInlinedToResponseClosure1x1()).await()
            disProgress()
            if (result.count > 0) {
                if (result.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                        setEnableRefresh(true)
                        setEnableLoadMore(true)
                        finishRefresh()
                        finishLoadMore()
                    }

                    // Page 1 replaces the rows and later pages append, the same as the other tabs.
                    if (inspectPage == 1) {
                        inspectOrderListAdapter?.setList(result.result)
                    } else {
                        inspectOrderListAdapter?.addData(result.result)
                    }


                } else {
                    // For a page past the end, only the no-more-data footer is set. Only when page
                    // 1 itself comes back empty, despite a positive count, is the list cleared to
                    // the empty view.
                    findViewById<SmartRefreshLayout>(R.id.order_list_refresh).finishLoadMoreWithNoMoreData()
                    inspectOrderListAdapter?.let {
                        if (inspectPage == 1) {
                            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                                setEnableRefresh(false)
                                setEnableLoadMore(false)
                            }
                            it.setList(result.result)
                            it.setEmptyView(R.layout.data_order_empty)
                        }
                    }
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                    finishRefresh()
                    finishLoadMore()
                }
                // With count 0 on page 1, the list is cleared, the empty view shown and both
                // gestures disabled. With count 0 on a later page, the existing rows stay.
                inspectOrderListAdapter?.let {
                    if (inspectPage == 1) {
                        findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                        }
                        it.setList(result.result)
                        it.setEmptyView(R.layout.data_order_empty)
                    }
                }
            }

        }, {
            disProgress()
            it.show()
            // Steps the counter back one page on failure and stops both animations so the user can
            // retry.
            if (inspectPage > 1) inspectPage--
            findViewById<SmartRefreshLayout>(R.id.order_list_refresh).apply {
                finishRefresh()
                finishLoadMore()
            }
        })
    }

    /**
     * Only calls the superclass. Layout and setup are left to getLayout and initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each time the screen returns to the foreground, every tab's page is reset to 1 and only the
     * selected tab is reloaded. Tabs that are not showing keep their old rows until they are
     * selected, and then they are reloaded from page 1.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        inspectPage = 1
        errandPage = 1
        uuErrandPage = 1
        ddErrandPage = 1
        ssErrandPage = 1
        // Dispatches on the stored tabIndex, so coming back from a detail screen reloads the tab
        // the user left from page 1.
        when (tabIndex) {
            0 -> {
                showProgress()
                loadOrderList()
            }
            1 -> {
                showProgress()
                loadInspectionOrderLists()
            }
            2 -> {
                showProgress()
                loadErrandOrderList()
            }
            3 -> {
                showProgress()
                loadUUErrandOrderList()
            }
            4 -> {
                showProgress()
                loadDDErrandOrderList()
            }
            5 -> {
                showProgress()
                loadSSErrandOrderList()
            }
        }

    }
}
