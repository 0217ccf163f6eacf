/*
 * Shows the user's member cards in a list. On create it wires the views, shows a progress
 * indicator and posts one form request. The reply's "count" decides whether the list or the empty
 * layout is visible, and a "code" of "200" fills the adapter from "data". Any other code, or a
 * failed request, reports the error and falls back to the empty layout. Tapping a card opens
 * CardDetailActivity with that card's codes, and the refresh widget's gestures only close their
 * own indicators.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.CardListAdapter
import com.bralavio.consumer_android.designated_driver.bean.CardList
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

/**
 * 我的会员卡列表
 *
 */
class CardListActivity : ParentActivity() {
    /**
     * Page marker read by loadCardList: 1 replaces the adapter contents, and any other value
     * appends to them.
     */
    private var noticePage: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_list)
        initData()
    }

    /**
     * Created in initData before loadCardList runs, which the non-null assertions in the response
     * and click handlers depend on.
     */
    private var mainCardAdapter: CardListAdapter? = null

    fun initData() {
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.card_list_recycle)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mainCardAdapter = CardListAdapter()
        recyclerView.adapter = mainCardAdapter

        // 加载会员卡。
        showProgress()
        loadCardList()

        // 刷新控件
        val refresh = findViewById<SmartRefreshLayout>(R.id.card_list_refresh)
        // Both callbacks only stop the refresh and load-more animations; neither calls
        // loadCardList.
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishLoadMore()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishLoadMore()
            }
        })

        // 适配器条目的点击事件，跳转到会员卡详情里面。
        mainCardAdapter?.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The detail screen receives these under "code" and "card_code"; position indexes the
            // adapter's current data list.
            bundle.putString("code", mainCardAdapter!!.data[position].card_details_code)
            bundle.putString("card_code", mainCardAdapter!!.data[position].card_code)
            startActivity(CardDetailActivity::class.java, bundle)
        }

        // 去购买。
        findViewById<LinearLayout>(R.id.go_buy_card).setOnClickListener {
            // Closes this screen and returns to the previous one instead of opening a purchase
            // screen.
            finish()
        }
    }

    /**
     * 加载用户所拥有的会员卡。
     */
    private fun loadCardList() {
        // rxLifeScope ties the coroutine to this activity's lifecycle; the second lambda handles
        // any exception thrown by the request.
        rxLifeScope.launch({
            val param = RxHttp.postForm("card/getUserCardList")
            val str = param.toStr().await()
            // Indicators and progress are closed before parsing, so they still end if the JSON
            // handling below throws.
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishLoadMore()
            disProgress()
            try {
                val json = JSONObject(str)
                val code = json.getString("code")
                // getString throws for a missing key, which jumps to the catch and leaves the
                // current visibility unchanged.
                val count = json.getString("count")

                // Example: {"code":"200","count":"0","data":"[]"} shows the empty layout, and
                // because the parsed list is empty the adapter is left as it was.
                if (count == "0") {
                    // 如果正式的数据没有。
                    findViewById<LinearLayout>(R.id.card_list_data_empty_layout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.card_list_refresh).visibility = View.GONE
                } else {
                    // 如果存在数据。
                    findViewById<LinearLayout>(R.id.card_list_data_empty_layout).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.card_list_refresh).visibility = View.VISIBLE
                }

                if ("200" == code) {
                    val data = json.getString("data")
                    val orderBean = gson.fromJson(data, CardList::class.java)
                    // An empty list skips the update, so refresh and load-more keep whatever
                    // enabled state they had before.
                    if (!orderBean.isEmpty() && orderBean.size > 0) {
                        findViewById<SmartRefreshLayout>(R.id.card_list_refresh).setEnableRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.card_list_refresh).setEnableLoadMore(true)
                        if (1 == noticePage) {
                            mainCardAdapter!!.setList(orderBean)
                        } else {
                            mainCardAdapter!!.addData(orderBean)
                        }
                    }
                } else {
                    // For a non-200 code the server's "msg" is toasted and the empty layout
                    // replaces the list, overriding the count-based choice above.
                    val message = json.getString("msg")
                    ToastUtils.show(message)
                    // 如果请求到的数据异常
                    findViewById<LinearLayout>(R.id.card_list_data_empty_layout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.card_list_refresh).visibility = View.GONE
                }
            } catch (e: Exception) {
                // Parse failures are only logged; no toast and no layout change follow.
                e.printStackTrace()
            }
        }, {
            // A failed request repeats the success path's cleanup, shows the error and then shows
            // the empty layout.
            disProgress()
            show(it)
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).finishLoadMore()
            // 如果请求到的数据异常
            findViewById<LinearLayout>(R.id.card_list_data_empty_layout).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.card_list_refresh).visibility = View.GONE
        })
    }

    /**
     * Base-class hooks that give this screen white status-bar text and full-screen mode.
     */
    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
