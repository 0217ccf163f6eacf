/*
 * Shows the user's redeemed goods orders in pages of ten, fetched from the
 * "integral/getGoodsOrderList" endpoint. initData wires the close button, the list and its
 * adapter, and the pull-to-refresh and load-more listener. onResume and pull-to-refresh reset the
 * page counter to 1 before calling loadMall, while load-more increments it first. loadMall posts
 * that page and replaces or extends the adapter's list. It also stops the refresh layout's
 * spinners or marks that no more data exists. The page field is the only state shared by these
 * paths.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.MallOrderAdapter
import com.bralavio.consumer_android.designated_driver.bean.MallOrderBean
import com.bralavio.consumer_android.designated_driver.bean.Result1
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * @Description: 我的兑换 查看兑换的具体商品列表
 */
class MallOrderActivity : ParentActivity() {

    /**
     * One-based page number sent with each request; a failed request steps it back.
     */
    private var page = 1

    private var mallAdapter: MallOrderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_mall)
        initData()
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first start and again on every return to this screen, such as
        // from the detail screen, so the list is refetched from its first page each time.
        page = 1
        loadMall()
    }

    private fun initData() {
        findViewById<TextView>(R.id.notice_finish).setOnClickListener {
            finish()
        }
        mallAdapter = MallOrderAdapter()
        findViewById<RecyclerView>(R.id.integral_detail_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.integral_detail_recycler).adapter = mallAdapter
        // The tapped row's integral_order_code goes to the detail screen under the key "id"; the
        // cast assumes the adapter holds Result1 items.
        mallAdapter!!.setOnItemClickListener { adapter, view, position ->
            var bundle = Bundle()
            bundle.putString(
                "id",
                (mallAdapter!!.data[position] as Result1).integral_order_code
            )
            startActivity(MallOrderDetailActivity::class.java, bundle)
        }
        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadMall()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the fetch; if the request fails, the error handler decrements
                // it, so the next load-more asks for the same page again.
                page++
                loadMall()
            }

        })
    }

    private fun loadMall() {
        this.rxLifeScope.launch({
            var mallOrderBean = RxHttp.postForm("integral/getGoodsOrderList")
                .add("page", page)
                .add("limit", "10")
                .toParser(object : ResponseParser<MallOrderBean>() {})
                .await()
            // A positive count with an empty result means the last page was passed, e.g. page 4 of
            // a 3-page list, so load-more is closed with no more data.
            if (mallOrderBean.count > 0) {
                if (mallOrderBean.result.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.integral_refresh).setEnableRefresh(true)
                    findViewById<SmartRefreshLayout>(R.id.integral_refresh).setEnableLoadMore(true)

                    mallAdapter?.apply {
                        // Page 1 replaces the whole list for resume and refresh; any later page is
                        // appended.
                        if (page == 1) {
                            setList(mallOrderBean.result)
                        } else {
                            addData(mallOrderBean.result)
                        }

                    }

                } else {
                    findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMoreWithNoMoreData()
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh()
            }
        }, {
            // Rolls back only above page 1, so page never goes below 1, then stops both spinners
            // and shows the error.
            if (page > 1) page--
            findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh()
            it.show()
        })
    }
}
