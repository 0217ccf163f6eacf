/*
 * Shows a paged two-column grid of points-mall goods, with links to the points-detail, order and
 * rules screens. The list reloads page 1 on every resume and on pull-to-refresh, and load-more
 * appends the next page. Each load posts the page and a limit of 10, shows and caches the returned
 * points balance, and keeps the rules text for the rules screen. The page counter is shared by the
 * listeners and the loader, and it is rolled back when a later-page request fails.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.os.Bundle
import android.view.View
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.MallAdapter
import com.bralavio.consumer_android.designated_driver.bean.MallBean
import com.bralavio.consumer_android.utils.MMKVUtils
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_mall.*
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MallListActivity : ParentActivity() {
    /**
     * One-based page index sent to the server. It is reset to 1 on resume and refresh and
     * incremented on load-more.
     */
    private var page = 1
    /**
     * Rules text from the last successful response. It stays empty until a load completes, so an
     * early tap opens the rules screen with "".
     */
    private var rule = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall)
        initData()
    }

    override fun onResume() {
        super.onResume()

        // Resetting before the load makes the response replace the list rather than append to it.
        page = 1
        loadMall()
    }

    private var mallAdapter: MallAdapter? = null
    private fun initData() {
        mall_detail.setOnClickListener {
            startActivity(MallNumActivity::class.java, null)
        }

        mall_order.setOnClickListener {
            startActivity(MallOrderActivity::class.java, null)
        }


        back.setOnClickListener { finish() }

        mall_rule.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("data",rule)
            startActivity(MallRuleActivity::class.java,bundle)
        }

        mallAdapter = MallAdapter()
        card_list_recycle.layoutManager = GridLayoutManager(this, 2)
        card_list_recycle.adapter = mallAdapter
        // Fields are read from the adapter's current data at the tapped position, so they match
        // the list as last loaded.
        mallAdapter!!.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString("name", mallAdapter!!.data[position].name)
            bundle.putString("num", mallAdapter!!.data[position].need_integral)
            bundle.putString("img", mallAdapter!!.data[position].img_info.url)
            bundle.putString("img_list", mallAdapter!!.data[position].img.url)
            bundle.putString("sale", mallAdapter!!.data[position].sale)
            bundle.putString("validity", mallAdapter!!.data[position].period_of_validity)
            bundle.putString("inventory", mallAdapter!!.data[position].inventory)
            bundle.putString(
                "exchange_frequency",
                mallAdapter!!.data[position].exchange_frequency
            )
            bundle.putString("price", mallAdapter!!.data[position].price)
            bundle.putString("code", mallAdapter!!.data[position].integral_goods_code)
            bundle.putString("goods_num_true", mallAdapter!!.data[position].quantity_claimed)
            startActivity(MallDetailActivity::class.java, bundle)
        }

        // The footer is added once here, so it stays below every page of items.
        mallAdapter!!.addFooterView(getFooterView())

        card_list_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadMall()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadMall()
            }
        })
    }

    private fun loadMall() {
        rxLifeScope.launch({
            val bean = RxHttp.postForm("integral/getIntegrateGoods")
                .add("page", page)
                .add("limit", "10").toParser(object : ResponseParser<MallBean>() {}).await()
            mall_num.text = bean.integral
            rule = bean.rule
            MMKVUtils.encode("integral", bean.integral)
            // A count of zero or less only stops the refresh and load-more animations. Any items
            // already shown stay in the list.
            if (bean.count <= 0) {
                card_list_refresh.finishLoadMore()
                card_list_refresh.finishRefresh()
            } else {
                // On a non-empty page, page 1 replaces the list and later pages append. An empty
                // page with a positive count marks the end of the data.
                if (bean.data.isNotEmpty()) {
                    card_list_refresh.finishLoadMore()
                    card_list_refresh.finishRefresh()
                    card_list_refresh.setEnableRefresh(true)
                    card_list_refresh.setEnableLoadMore(true)
                    mallAdapter?.apply {
                        if (page == 1) {
                            setList(bean.data)
                        } else {
                            addData(bean.data!!)
                        }
                    }
                } else {
                    card_list_refresh.finishLoadMoreWithNoMoreData()
                }
            }

        }, {
            // Example: load-more raises page from 2 to 3 and fails, so page returns to 2 and the
            // next load-more asks for 3 again. Page 1 is never lowered.
            if (page > 1) page--
            card_list_refresh.finishLoadMore()
            card_list_refresh.finishRefresh()
            it.show()
        })
    }

    private fun getFooterView():View{
        // Passing the recycler as parent with attachToRoot false gives the footer its layout
        // params without attaching it here.
        return layoutInflater.inflate(R.layout.item_mall_add,card_list_recycle,false)
    }

    /**
     * Status-bar options: the light (non-black) status-bar font and the full-screen layout.
     */
    override fun isUseBlackFontWithStatusBar(): Boolean = false
    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
