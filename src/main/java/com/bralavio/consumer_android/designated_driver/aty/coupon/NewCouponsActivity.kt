/*
 * A screen that shows the user's coupons under four tabs (claimable, usable, expired, used), loads
 * each tab's list over HTTP and lets the user claim a coupon. The selected tab position is kept in
 * index, which both the tab listener and the pull-to-refresh listener read to decide which request
 * to send. Every list request goes through listJob: a new load first cancels the one still
 * running. Claimable coupons are turned into DataNewCouponsInfo rows with type 1, and tapping a
 * row either claims it or closes the screen, depending on that type.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.os.Bundle
import android.view.View
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.NewCollectCouponsAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataNewCouponsInfo
import com.bralavio.consumer_android.designated_driver.bean.NewCouponBean
import com.bralavio.consumer_android.designated_driver.bean.TimeSynchronizationInfo
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.activity_new_coupons.*
import kotlinx.coroutines.Job
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * @description: 用于显示优惠券的页面
 */
class NewCouponsActivity : BaseNoTitleActivity() {

    /**
     * Holds the rows built from the claimable-coupon response; it is cleared before each refill so
     * repeated loads do not pile up duplicates.
     */
    internal val dataNewCouponsInfo = arrayListOf<DataNewCouponsInfo>()//优惠券数据类型
    /**
     * Selected tab position, 0 to 3, so a pull-to-refresh repeats the same request as the tab
     * shown.
     */
    private var index = 0
    internal var newCollectCouponsAdapter: NewCollectCouponsAdapter? = null
    /**
     * Only list loads are tracked here; claim requests are launched separately and are not
     * cancelled by tab switches.
     */
    private var listJob: Job? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    override fun getLayout(): Int {
        return R.layout.activity_new_coupons
    }

    override fun initData() {

    }

    private fun initView() {
        recharge_back.setOnClickListener {
            finish()
        }
        // The adapter must exist before the click listener and the first load run, since both use
        // it through !!.
        newCollectCouponsAdapter = NewCollectCouponsAdapter()
        my_coupon_recycle.layoutManager = LinearLayoutManager(this)
        my_coupon_recycle.adapter = newCollectCouponsAdapter
        my_coupon_refresh.setEnableLoadMore(false)//加载更多
        // A row of type 1 is claimed using its coupon_code, and a row of type 2 closes the screen;
        // any other type does nothing.
        newCollectCouponsAdapter!!.setOnItemClickListener { _, _, position ->
            if (newCollectCouponsAdapter!!.data[position].type == 1) {
                showProgress("领取中...")
                loadCouponSubmit(newCollectCouponsAdapter!!.data[position].coupon_code)
            } else if (newCollectCouponsAdapter!!.data[position].type == 2) {
                finish()
            }
        }

        my_coupon_tab.addTab(my_coupon_tab.newTab().setText("可领取"))
        my_coupon_tab.addTab(my_coupon_tab.newTab().setText("可使用"))
        my_coupon_tab.addTab(my_coupon_tab.newTab().setText("已过期"))
        my_coupon_tab.addTab(my_coupon_tab.newTab().setText("已使用"))
        // The first tab becomes selected as it is added, before the listener below is attached, so
        // its onTabSelected never fires and tab 0 is loaded here explicitly.
        showProgress("获取可领取优惠券...")
        loadCanSendCouponMode()

        my_coupon_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: TabLayout.Tab) {
                index = p0.position
                // Tab positions do not map to status codes in order: the usable tab sends "1", the
                // expired tab sends "3" and the used tab sends "2".
                when (p0.position) {
                    0 -> {
                        showProgress("获取可领取优惠券...")
                        loadCanSendCouponMode()
                    }
                    1 -> {
                        showProgress("获取优惠券...")
                        loadCouponLists("1")
                    }
                    2 -> {
                        showProgress("获取优惠券...")
                        loadCouponLists("3")
                    }
                    3 -> {
                        showProgress("获取优惠券...")
                        loadCouponLists("2")
                    }
                }
            }

            override fun onTabUnselected(p0: TabLayout.Tab) {
            }

            override fun onTabReselected(p0: TabLayout.Tab) {
            }

        })
        // Refresh reruns the current tab's request without showing the progress dialog.
        my_coupon_refresh.setOnRefreshListener {
            if (index == 0) {
                loadCanSendCouponMode()
            }
            if (index == 1) {
                loadCouponLists("1")
            }
            if (index == 2) {
                loadCouponLists("3")
            }
            if (index == 3) {
                loadCouponLists("2")
            }
        }
    }

    internal fun loadCanSendCouponMode() {
        // Cancelling first keeps a slow response from an earlier tab from replacing the list of
        // the tab now shown.
        listJob?.cancel()
        listJob = rxLifeScope.launch({
            val dataCanSendCoupon = RxHttp.postForm("coupon/canReceiveCoupon")
                .add("order_mode_code", "")
                .toParser<NewCouponBean>(object : ResponseParser<NewCouponBean>() {})
                .await()
            disProgress()
            my_coupon_refresh.finishRefresh()//结束刷新
            my_coupon_refresh.setEnableRefresh(true)
            data_empty_layout.visibility = View.GONE
            // An empty response clears the adapter and shows the empty-state layout instead.
            if (dataCanSendCoupon.size > 0) {
                dataNewCouponsInfo.clear()
                for (i in dataCanSendCoupon) {
                    // Only the first time_synchronization entry is used; when there is none, both
                    // start and end times are blank strings.
                    val timeSyn: TimeSynchronizationInfo = if (i.time_synchronization.size > 0) {
                        TimeSynchronizationInfo(
                            i.time_synchronization[0].start_time,
                            i.time_synchronization[0].end_time
                        )
                    } else {
                        TimeSynchronizationInfo(
                            "",
                            ""
                        )
                    }
                    // The leading 1 marks the row as claimable, which the click handler checks.
                    val data = DataNewCouponsInfo(
                        1,
                        i.name, i.sub_price, i.full_price,
                        i.use_end_time_stamp, "", i.coupon_mode_code, "", timeSyn,
                        i.use_type, i.use_days
                    )
                    dataNewCouponsInfo.add(data)
                }
                newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
            } else {
                dataNewCouponsInfo.clear()
                newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                data_empty_layout.visibility = View.VISIBLE
            }
        }, {
            // The failure path stops both refresh and load-more indicators and hides the progress
            // dialog before showing the error.
            my_coupon_refresh.finishRefresh()//结束刷新
            my_coupon_refresh.finishLoadMore()//结束加载更多
            disProgress()
            it.show()
        })
    }

    /**
     * 请求优惠券列表数据（可使用、已过期、已使用的）
     */
    private fun loadCouponLists(status: String) {
        listJob?.cancel()
        listJob = rxLifeScope.launch(
            NewCouponsActivityLoadCouponListsClosure(status, this),
            {
                my_coupon_refresh.finishRefresh()//结束刷新
                my_coupon_refresh.finishLoadMore()//结束加载更多
                disProgress()
                it.show()
            }
        )

    }

    /**
     * 领取优惠券
     */
    private fun loadCouponSubmit(coupon_mode_code: String) {
        // The claim runs in its own coroutine whose Job is not stored, so later list loads do not
        // cancel it.
        rxLifeScope.launch(
            NewCouponsActivityLoadCouponSubmitClosure(coupon_mode_code, this),
            NewCouponsActivityLoadCouponSubmitClosure2
        )
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
