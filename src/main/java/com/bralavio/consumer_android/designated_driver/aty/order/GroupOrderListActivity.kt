/*
 * Shows a paged list of group orders and opens an order screen when a row is tapped. A single page
 * counter is shared by onResume, the pull-to-refresh and load-more callbacks, and the error
 * handler, and loadOrderList reads it when it builds each request. Page 1 replaces the adapter's
 * list, while later pages append to it. A tap picks its target screen from the row's status value.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.adapter.GroupOrderListAdapter
import com.bralavio.consumer_android.designated_driver.bean.OrderListResult
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class GroupOrderListActivity : BaseActivity() {
    /**
     * One-based page number sent to the server; callers set it before calling loadOrderList.
     */
    private var page: Int = 1
    /**
     * Created in initData, so it is null until initData has run.
     */
    private var orderListAdapter: GroupOrderListAdapter? = null

    override fun getLayout(): Int {
        return R.layout.activity_group_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "集团订单"

        findViewById<RecyclerView>(R.id.group_order_list_recycle).layoutManager =
            LinearLayoutManager(this)

        orderListAdapter = GroupOrderListAdapter()

        findViewById<RecyclerView>(R.id.group_order_list_recycle).adapter = orderListAdapter

        findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    loadOrderList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is incremented before the request; if the request fails, the error
                    // handler steps it back.
                    page++
                    loadOrderList()
                }

            })

        // Every row is cast to OrderListResult; any other item type would throw ClassCastException
        // here.
        orderListAdapter?.setOnItemClickListener { _, _, position ->
            val listAdapter = orderListAdapter
            if (listAdapter != null) {
                val bundle = Bundle()
                bundle.putString(
                    "order_code",
                    (listAdapter.data[position] as OrderListResult).order_code
                )
                // Marks both target screens as opened from the group list.
                bundle.putString("is_group", "is_group")
                val state = (listAdapter.data[position] as OrderListResult).status.`val`
                // For the listed status codes the in-progress screen gets the status, the start
                // coordinates and the driver's name and phone; every other status opens the
                // details screen with only the order code and group marker.
                if (listOf("2", "3", "4", "5", "6", "7", "14").any { it == state }) {
                    bundle.putString("flag", state)
                    bundle.putDouble(
                        "lat",
                        (listAdapter.data[position] as OrderListResult).start_coordinate.lat.toDouble()
                    )
                    bundle.putDouble(
                        "lng",
                        (listAdapter.data[position] as OrderListResult).start_coordinate.lng.toDouble()
                    )
                    bundle.putString(
                        "driver_name",
                        (listAdapter.data[position] as OrderListResult).driver_real_name
                    )
                    bundle.putString(
                        "driver_phone",
                        (listAdapter.data[position] as OrderListResult).driver_phone
                    )
                    bundle.putString("isMain", "0")
                    startActivity(OrderGoingActivity::class.java, bundle)
                } else {
                    startActivity(OrderListDetailsActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * Each time the screen returns to the foreground, the list is reloaded from page 1, which
     * replaces the rows shown before.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        showProgress()
        loadOrderList()
    }

    /**
     * Loading runs in rxLifeScope, so the request is tied to the activity's lifecycle. Results are
     * limited to 10 rows per page.
     */
    private fun loadOrderList() {
        rxLifeScope.launch({
            val result = RxHttp.postForm("order/orderGroupLists")
                .add("page", page)
                .add("limit", "10")
                .toParser(OrderGroupListParser())
                .await()
            disProgress()
            // A count of 0 means there are no orders at all. A count above 0 with an empty page
            // means the list has been paged past its end.
            if (result.count > 0) {
                if (result.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).setEnableRefresh(
                        true
                    )
                    findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).setEnableLoadMore(
                        true
                    )
                    findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishLoadMore()
                    // Page 1 comes from onResume or a refresh and replaces the list; later pages
                    // come from load-more and append to it.
                    if (page == 1) {
                        orderListAdapter?.setList(result.result)
                    } else {
                        orderListAdapter?.addData(result.result)
                    }
                } else {
                    // The server returned an empty page after earlier rows, so load-more is shown
                    // as having no more data.
                    findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishLoadMore()
                // An empty result clears the list and shows the empty view only on page 1.
                if (page == 1) {
                    if (orderListAdapter != null) {
                        // Refresh and load-more are both turned off while the empty view is shown;
                        // the next non-empty page 1, loaded from onResume, turns them back on.
                        findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).setEnableRefresh(
                            false
                        )
                        findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).setEnableLoadMore(
                            false
                        )
                        orderListAdapter?.setList(result.result)
                        orderListAdapter?.setEmptyView(R.layout.data_empty)
                    }
                }
            }
        }, { e ->
            disProgress()
            // Rolls back the increment from onLoadMore. For example, a failed request for page 3
            // sets the page back to 2, so the next load-more asks for page 3 again. A failure on
            // page 1 leaves it at 1.
            if (page > 1) page--
            e.show()
            findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.group_order_list_refresh).finishLoadMore()
        })
    }

}
