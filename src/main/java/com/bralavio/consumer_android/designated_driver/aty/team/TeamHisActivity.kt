/*
 * Shows a paged list of group activities, either the ones the user created or the ones the user
 * joined, chosen with two tabs. Rows come from the server ten per page and appear in a
 * RecyclerView that supports pull-to-refresh and load-more. The shared fields page and loadType
 * choose what initData requests, so each tab tap, refresh and load-more sets them first and then
 * calls initData. dataHis keeps a copy of the rows so the click handler can read the tapped item.
 * The activity registers for events in onCreate, unregisters in onDestroy, and closes itself when
 * a "team_his_finish" event arrives.
 */
package com.bralavio.consumer_android.designated_driver.aty.team

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.TeamHisAdapter
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.TeamHisBean
import com.bralavio.consumer_android.designated_driver.bean.TeamHisBeanItem
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

class TeamHisActivity : ParentActivity() {
    var token: String? = null
    /**
     * Page numbers start at 1. onLoadMore increments the page before the request, and the error
     * callback rolls it back.
     */
    private var page: Int = 1
    /**
     * Holds the same rows as the adapter, in the same order. The item click reads
     * dataHis[position], so both must be changed together.
     */
    private var dataHis: MutableList<TeamHisBeanItem> = arrayListOf()
    /**
     * "0" selects the user's own activities and "1" the joined ones. It picks the endpoint and
     * decides whether item clicks do anything.
     */
    private var loadType: String = "0"
    private val teamAdapter = TeamHisAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_his)
        registerEvent(this)
        token = MMKVUtils.decodeString("token")
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.team_his_my_ll).setOnClickListener {
            findViewById<TextView>(R.id.team_his_my_text).setTextColor(
                ContextCompat.getColor(
                    this, R.color.theme_color
                )
            )
            findViewById<TextView>(R.id.team_his_in_text).setTextColor(
                ContextCompat.getColor(
                    this, R.color.background_606060
                )
            )
            findViewById<TextView>(R.id.team_his_my_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.team_his_in_line).visibility = View.GONE
            // Setting page back to 1 makes initData replace the list instead of appending this
            // tab's rows to the other tab's rows.
            loadType = "0"
            page = 1
            initData()
        }
        findViewById<LinearLayout>(R.id.team_his_in_ll).setOnClickListener {
            findViewById<TextView>(R.id.team_his_in_text).setTextColor(
                ContextCompat.getColor(
                    this, R.color.theme_color
                )
            )
            findViewById<TextView>(R.id.team_his_my_text).setTextColor(
                ContextCompat.getColor(
                    this, R.color.background_606060
                )
            )
            findViewById<TextView>(R.id.team_his_in_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.team_his_my_line).visibility = View.GONE
            loadType = "1"
            page = 1
            initData()
        }
        findViewById<RecyclerView>(R.id.team_list_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.team_list_recycle).adapter = teamAdapter
        findViewById<SmartRefreshLayout>(R.id.team_list_refresh).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                initData()
            }

        })
        // The first load uses the default tab "0" and page 1.
        initData()
        // Only in tab "0" does a tap do anything: rows of type "0" open the detail screen with
        // "ing" and rows of type "2" open it with "fail". Rows of other types, and every row in
        // tab "1", ignore taps.
        teamAdapter.setOnItemClickListener { adapter, view, position ->
            if (loadType == "0" && dataHis[position].type == "0") {
                val bundle = Bundle()
                bundle.putString("group_activity_record_code", dataHis[position].group_activity_record_code)
                bundle.putString("type", "ing")
                startActivity(TeamDetailActivity::class.java, bundle)
            } else if (loadType == "0" && dataHis[position].type == "2") {
                val bundle = Bundle()
                bundle.putString("group_activity_record_code", dataHis[position].group_activity_record_code)
                bundle.putString("type", "fail")
                startActivity(TeamDetailActivity::class.java, bundle)
            }
        }
    }

    private fun initData() {
        rxLifeScope.launch({
            // The endpoint follows loadType, and the page size is fixed at 10.
            val rxHttp = RxHttp.postForm(
                if (loadType == "0") "groupactivity/myGroupActivityLists"
                else "groupactivity/myJoinGroupActivityLists")
                .add("page", page)
                .add("limit", "10")
            val res = rxHttp.toStr().await()
            // Both indicators are stopped whichever gesture started the request, so neither keeps
            // spinning.
            findViewById<SmartRefreshLayout>(R.id.team_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.team_list_refresh).finishLoadMore()
            val base = JSONObject(res)
            // Only a code of "200" counts as success. Any other code shows msg as a toast and
            // leaves the list unchanged. A missing key makes getString throw, and that ends up in
            // the error callback.
            if ("200" == base.getString("code")) {
                val bean = gson.fromJson(
                    base.getString("data"),
                    TeamHisBean::class.java
                )
                // A page-1 result replaces the whole list, while later pages are appended.
                if (page == 1) {
                    dataHis.clear()
                    if (bean.isNullOrEmpty() || bean.size <= 0) {
                        // An empty first page turns off both refresh and load-more. Because
                        // refresh is then off, only a tab tap can load page 1 again and turn them
                        // back on.
                        findViewById<SmartRefreshLayout>(R.id.team_list_refresh).setEnableRefresh(false)
                        findViewById<SmartRefreshLayout>(R.id.team_list_refresh).setEnableLoadMore(false)
                        teamAdapter.setList(bean)
                        teamAdapter.setEmptyView(R.layout.data_empty)
                        return@launch
                    }
                    // adapterType is updated only when page 1 has rows, right before those rows
                    // are handed to the adapter.
                    teamAdapter.adapterType = loadType
                    teamAdapter.setList(bean)
                    dataHis.addAll(bean)
                    findViewById<SmartRefreshLayout>(R.id.team_list_refresh).setEnableRefresh(true)
                    findViewById<SmartRefreshLayout>(R.id.team_list_refresh).setEnableLoadMore(true)
                    return@launch
                }
                // An empty later page adds nothing, and page keeps its incremented value.
                if (bean.isNullOrEmpty() || bean.size <= 0) {
                    return@launch
                }
                teamAdapter.addData(bean)
                dataHis.addAll(bean)
            } else {
                ToastUtils.show(base.getString("msg"))
            }
        }, { error ->
            findViewById<SmartRefreshLayout>(R.id.team_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.team_list_refresh).finishLoadMore()
            // For example, a load-more moves page from 2 to 3. If the request fails, page returns
            // to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
            if (page > 1) page -= 1
            disProgress()
            error.show()
        })
    }

    /**
     * Runs on the main thread, so calling finish here needs no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent) {
        when (commonEvent.type) {
            "team_his_finish" -> {
                this.finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches registerEvent in onCreate, so the event bus stops delivering to this activity
        // once it is destroyed.
        unRegisterEvent(this)
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }
}
