/*
 * Lets the user pick a coupon for an inspection order and hands the choice back to the caller as
 * an activity result. Startup and pull-to-refresh load the usable coupons, and only after that
 * succeeds the claimable coupon modes. The counter num counts empty lists across both requests, so
 * the empty image appears only when both lists are empty. Tapping a usable coupon returns it
 * directly, tapping a claimable mode claims it on the server first, and "not use" returns an empty
 * code.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.DataSendInspectionCoupon
import com.bralavio.consumer_android.inspect_car.adapter.InspectCanListAdapter
import com.bralavio.consumer_android.inspect_car.adapter.InspectCanSendCouponAdapter
import com.bralavio.consumer_android.inspect_car.bean.DataCanInspectionSendCouponModeListInfo
import com.bralavio.consumer_android.inspect_car.bean.DataInspectCouponList
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.activity_inspect_coupons.*
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 年检的优惠券列表
 */



class InspectCouponsActivity : BaseNoTitleActivity() {
    /**
     * Reset in loadInspectionCouponLists and raised once per empty list, so it reaches 2 only when
     * both lists are empty.
     */
    private var num = 0
    override fun initData() {
        var bundle: Bundle? = intent.extras
        if (bundle != null) {
            // Without extras the order code stays null and is still sent as the request parameter.
            inspectOrderCode = bundle!!.getString("inspection_order_code")
        }
        can_get_coupons.layoutManager = LinearLayoutManager(this)
        can_use_coupons.layoutManager = LinearLayoutManager(this)
        // Dismissed by loadInspectionCouponLists on both success and failure.
        showProgress("获取优惠券列表...")
        loadInspectionCouponLists()
        inspect_coupon_refresh.setOnRefreshListener {
            loadInspectionCouponLists()
        }
        my_inspect_back.setOnClickListener {
            this@InspectCouponsActivity.finish()
        }
        inspect_not_use_coupon.setOnClickListener {
            val i = Intent()
            // An empty coupon code tells the caller that no coupon was chosen.
            i.putExtra("coupon_coupon_code", "")
            setResult(Activity.RESULT_OK, i)
            this@InspectCouponsActivity.finish()
        }
        // Both lists arrive whole from a single request each, so there is nothing more to load.
        inspect_coupon_refresh.setEnableLoadMore(false)

    }

    /**
     * 获取年检可用的优惠券列表
     */
    private var inspectOrderCode: String? = null
    /**
     * On success this leaves the refresh indicator running, and loadCanInspectionSendCouponMode
     * finishes it.
     */
    private fun loadInspectionCouponLists() {
        this@InspectCouponsActivity.rxLifeScope.launch({
            val list = RxHttp.postForm("coupon/inspectionCouponLists")
                .add("inspection_order_code", inspectOrderCode)
                .toParser(object : ResponseParser<DataInspectCouponList>() {})
                .await()
            disProgress()

            // A fresh adapter on each load means a refresh replaces both the rows and the click
            // listener.
            var canInspectAdapter = InspectCanListAdapter()
            can_use_coupons.adapter = canInspectAdapter
            canInspectAdapter.setList(list)
            // Reset before counting so repeated refreshes don't add up. For example, with both
            // lists empty num goes 0 to 1 here, then 2 in the second request.
            num = 0
            if (list.size == 0) {
                num += 1
            }
            // Runs only after this request succeeds. On failure the claimable list and the
            // empty-image check are skipped.
            loadCanInspectionSendCouponMode()
            canInspectAdapter.setOnItemClickListener { adapter, view, position ->
                val i = Intent()
                i.putExtra(
                    "coupon_name",
                    canInspectAdapter.data[position].coupon_mode.details.name
                )
                i.putExtra(
                    "coupon_sub_price",
                    canInspectAdapter.data[position].coupon_mode.details.sub_price
                )
                i.putExtra(
                    "coupon_coupon_code",
                    canInspectAdapter.data[position].coupon_code
                )
                setResult(Activity.RESULT_OK, i)
                this@InspectCouponsActivity.finish()
            }
        }, {
            // The refresh is finished here too, because the second request that would end it never
            // starts.
            disProgress()
            inspect_coupon_refresh.finishRefresh()
            it.show()
        })


    }

    private fun loadCanInspectionSendCouponMode() {
        this@InspectCouponsActivity.rxLifeScope.launch({
            val list = RxHttp.postForm("coupon/canInspectionSendCouponMode")
                .add("inspection_order_code", inspectOrderCode)
                .toParser(object : ResponseParser<DataCanInspectionSendCouponModeListInfo>() {})
                .await()
            // Ends the refresh indicator for the whole chain of requests.
            inspect_coupon_refresh.finishRefresh()
            var canInspectSendCouponAdapter = InspectCanSendCouponAdapter()
            can_get_coupons.adapter = canInspectSendCouponAdapter
            canInspectSendCouponAdapter.setList(list)
            if (list.size == 0) {
                num += 1
            }
            // Usable empty gives 1 and claimable empty gives 2, so the image shows. If either list
            // has items, num stays at 1 or less and the image hides.
            if (num > 1) {
                empty_img.visibility = View.VISIBLE
            } else {
                empty_img.visibility = View.GONE
            }
            canInspectSendCouponAdapter.setOnItemClickListener { adapter, view, position ->
                showProgress("领取中...")
                loadSendInspectionCoupon(canInspectSendCouponAdapter.data[position].coupon_mode_code)
            }
        }, {
            inspect_coupon_refresh.finishRefresh()
            it.show()
        })
    }

    /**
     * 发送领取优惠券
     */
    private fun loadSendInspectionCoupon(coupon_mode_code: String) {
        this@InspectCouponsActivity.rxLifeScope.launch({
            val data = RxHttp.postForm("coupon/sendInspectionCoupon")
                .add("coupon_mode_code", coupon_mode_code)
                .toParser(object : ResponseParser<DataSendInspectionCoupon>() {})
                .await()
            disProgress()
            val i = Intent()
            i.putExtra("coupon_name", data.name)
            i.putExtra("coupon_sub_price", data.sub_price)
            i.putExtra("coupon_coupon_code", data.coupon_code)
            setResult(Activity.RESULT_OK, i)
            finish()
        }, {
            disProgress()
            it.show()
        })

    }


    override fun getLayout(): Int {
        return R.layout.activity_inspect_coupons
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
}
