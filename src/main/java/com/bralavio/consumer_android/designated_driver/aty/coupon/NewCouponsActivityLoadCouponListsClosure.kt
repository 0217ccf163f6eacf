/*
 * Fetches the first page of coupons for one status and rebuilds the activity's shared coupon list
 * and adapter from the reply. The status is sent with page 1 and limit 20, and the parsed response
 * carries all, can and un_can groups, each with a count and a result array. Once the reply
 * arrives, the progress display and pull-to-refresh are reset. Status "1" then reads the all
 * group, while "2" and "3" both read un_can, and each stamps its own type code on the entries. Any
 * other status only resets the refresh view.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.DataNewCouponsInfo
import com.bralavio.consumer_android.designated_driver.bean.TimeSynchronizationInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Holds the status sent to the server and the activity whose views, list and adapter it updates;
 * invoking it runs as a suspend function of the scope it is launched in.
 */
internal class NewCouponsActivityLoadCouponListsClosure(
    private val status: String,
    private val activity: NewCouponsActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * If await throws, none of the later steps run, so the progress display and the refresh state
     * stay as they were before the call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Inside with(activity), findViewById, disProgress, dataNewCouponsInfo and
        // newCollectCouponsAdapter all resolve against the activity.
        with(activity) {
            // Page is fixed at 1 and order_mode_code is always empty, so each call rebuilds the
            // list from the first page instead of appending; limit is sent as a string while page
            // is an integer.
            val list = RxHttp.postForm("coupon/couponLists")
                .add("order_mode_code", "")
                .add("page", 1)
                .add("status", status)
                .add("limit", "20").toParser(NewCouponsActivityLoadCouponListsInvokeSuspendInlinedToResponseClosure1x1()).await()
            // Progress is dismissed and refresh finished before branching, so this happens for
            // every status, including ones the when ignores.
            disProgress()
            // Refresh is re-enabled here because an empty result in any branch below disables it,
            // and only a later load turns it back on.
            findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).setEnableRefresh(true)
            findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).finishRefresh()
            // Status picks both the response group and the first constructor argument: "1" reads
            // all with code 2, "2" reads un_can with code 3, and "3" reads un_can with code 4.
            when (status) {
                "1" -> {
                    // A positive count hides the empty view and rebuilds the list; the loop walks
                    // result as given, whatever its length compared with count.
                    if (list.all.count > 0) {
                        findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.GONE
                        if (dataNewCouponsInfo.size > 0) {
                            // Clearing before adding keeps entries from an earlier status or
                            // refresh from mixing with this response.
                            dataNewCouponsInfo.clear()
                        }
                        for (item in list.all.result) {
                            // Only the first time_synchronization window is kept; the size check
                            // guards the [0] index, and an empty array yields a
                            // TimeSynchronizationInfo of two empty strings.
                            val newCouponsInfo =
                                if (item.coupon_mode.details.time_synchronization.size > 0) {
                                    // The eighth, tenth and eleventh arguments are always "", "0"
                                    // and ""; the end date is passed before the start date.
                                    DataNewCouponsInfo(
                                        2,
                                        item.coupon_mode.details.name,
                                        item.coupon_mode.details.sub_price,
                                        item.coupon_mode.details.full_price,
                                        item.coupon_mode.details.receive_use_end_date,
                                        item.coupon_mode.details.receive_use_start_date,
                                        item.coupon_mode.details.coupon_mode_code,
                                        "",
                                        TimeSynchronizationInfo(
                                            item.coupon_mode.details.time_synchronization[0].start_time,
                                            item.coupon_mode.details.time_synchronization[0].end_time
                                        ),
                                        "0",
                                        ""
                                    )
                                } else {
                                    DataNewCouponsInfo(
                                        2,
                                        item.coupon_mode.details.name,
                                        item.coupon_mode.details.sub_price,
                                        item.coupon_mode.details.full_price,
                                        item.coupon_mode.details.receive_use_end_date,
                                        item.coupon_mode.details.receive_use_start_date,
                                        item.coupon_mode.details.coupon_mode_code,
                                        "",
                                        TimeSynchronizationInfo("", ""),
                                        "0",
                                        ""
                                    )
                                }
                            dataNewCouponsInfo.add(newCouponsInfo)
                        }
                        // The !! throws NullPointerException if the adapter is still unassigned
                        // when this load finishes; the same list instance is passed on every call.
                        newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                    } else {
                        // The empty view is shown only when can.count is also zero; for example,
                        // all.count 0 with can.count 3 leaves the list, adapter and empty view as
                        // the previous load left them.
                        if (list.can.count == 0) {
                            // Pull-to-refresh is disabled on an empty result until the next load
                            // re-enables it at the top.
                            findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).setEnableRefresh(false)
                            if (dataNewCouponsInfo.size > 0) {
                                dataNewCouponsInfo.clear()
                            }
                            // The emptied list is still pushed to the adapter so rows from a
                            // previous load disappear.
                            newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                            findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.VISIBLE
                        }
                    }
                }
                "2" -> {
                    // This branch reads un_can and tags entries with code 3; apart from that group
                    // and code it follows the status "1" branch.
                    if (list.un_can.count > 0) {
                        findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.GONE
                        if (dataNewCouponsInfo.size > 0) {
                            dataNewCouponsInfo.clear()
                        }
                        for (item in list.un_can.result) {
                            val newCouponsInfo =
                                if (item.coupon_mode.details.time_synchronization.size > 0) {
                                    DataNewCouponsInfo(
                                        3,
                                        item.coupon_mode.details.name,
                                        item.coupon_mode.details.sub_price,
                                        item.coupon_mode.details.full_price,
                                        item.coupon_mode.details.receive_use_end_date,
                                        item.coupon_mode.details.receive_use_start_date,
                                        item.coupon_mode.details.coupon_mode_code,
                                        "",
                                        TimeSynchronizationInfo(
                                            item.coupon_mode.details.time_synchronization[0].start_time,
                                            item.coupon_mode.details.time_synchronization[0].end_time
                                        ),
                                        "0",
                                        ""
                                    )
                                } else {
                                    DataNewCouponsInfo(
                                        3,
                                        item.coupon_mode.details.name,
                                        item.coupon_mode.details.sub_price,
                                        item.coupon_mode.details.full_price,
                                        item.coupon_mode.details.receive_use_end_date,
                                        item.coupon_mode.details.receive_use_start_date,
                                        item.coupon_mode.details.coupon_mode_code,
                                        "",
                                        TimeSynchronizationInfo("", ""),
                                        "0",
                                        ""
                                    )
                                }
                            dataNewCouponsInfo.add(newCouponsInfo)
                        }
                        newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                    } else {
                        // Here the empty check uses the same un_can group as the positive branch,
                        // so only a count below zero leaves the view untouched.
                        if (list.un_can.count == 0) {
                            findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).setEnableRefresh(false)
                            if (dataNewCouponsInfo.size > 0) {
                                dataNewCouponsInfo.clear()
                            }
                            newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                            findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.VISIBLE
                        }
                    }
                }
                "3" -> {
                    // Status "3" reads the same un_can group as status "2", and its entries differ
                    // only in carrying type code 4.
                    if (list.un_can.count > 0) {
                        findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.GONE
                        if (dataNewCouponsInfo.size > 0) {
                            dataNewCouponsInfo.clear()
                        }
                        for (item in list.un_can.result) {
                            val newCouponsInfo =
                                if (item.coupon_mode.details.time_synchronization.size > 0) {
                                    DataNewCouponsInfo(
                                        4,
                                        item.coupon_mode.details.name,
                                        item.coupon_mode.details.sub_price,
                                        item.coupon_mode.details.full_price,
                                        item.coupon_mode.details.receive_use_end_date,
                                        item.coupon_mode.details.receive_use_start_date,
                                        item.coupon_mode.details.coupon_mode_code,
                                        "",
                                        TimeSynchronizationInfo(
                                            item.coupon_mode.details.time_synchronization[0].start_time,
                                            item.coupon_mode.details.time_synchronization[0].end_time
                                        ),
                                        "0",
                                        ""
                                    )
                                } else {
                                    DataNewCouponsInfo(
                                        4,
                                        item.coupon_mode.details.name,
                                        item.coupon_mode.details.sub_price,
                                        item.coupon_mode.details.full_price,
                                        item.coupon_mode.details.receive_use_end_date,
                                        item.coupon_mode.details.receive_use_start_date,
                                        item.coupon_mode.details.coupon_mode_code,
                                        "",
                                        TimeSynchronizationInfo("", ""),
                                        "0",
                                        ""
                                    )
                                }
                            dataNewCouponsInfo.add(newCouponsInfo)
                        }
                        // Both status "2" and "3" write into the one shared list, so whichever
                        // load finishes last decides what the adapter shows.
                        newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                    } else {
                        // As in status "2", a zero count clears the list, disables refresh and
                        // shows the empty view.
                        if (list.un_can.count == 0) {
                            findViewById<SmartRefreshLayout>(R.id.my_coupon_refresh).setEnableRefresh(false)
                            if (dataNewCouponsInfo.size > 0) {
                                dataNewCouponsInfo.clear()
                            }
                            newCollectCouponsAdapter!!.setList(dataNewCouponsInfo)
                            findViewById<ConstraintLayout>(R.id.data_empty_layout).visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
