/*
 * Shows a paged list of records from the integral/consumerIntegrateRecordList endpoint, filtered
 * by a month and by one of three tabs. onCreate first stores the current month, then builds the
 * month picker, then wires the clicks and the first load. The fields page, mode and nowTimeStr are
 * shared state that every loadMall request reads. Each filter change (tab, month or
 * pull-to-refresh) resets page to 1, so the next response replaces the list instead of appending
 * to it.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.MallNumAdapter
import com.bralavio.consumer_android.designated_driver.bean.MallNumBean
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.Date
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MallNumActivity : ParentActivity() {
    private var mallAdapter: MallNumAdapter? = null
    private var timePickerView: TimePickerView? = null
    /**
     * 1-based page number sent to the server. A value of 1 makes loadMall replace the adapter
     * contents, and any higher value makes it append.
     */
    private var page = 1
    private var currentTime = ""
    /**
     * Sent as the "mode" form field. It is empty for the all_ll tab, "add" for get_ll and "sub"
     * for consume_ll.
     */
    private var mode = ""
    /**
     * Month in yyyy-MM form, sent as the "time" field. getCurrentTime sets it before the first
     * request, and the picker replaces it later.
     */
    private var nowTimeStr: String? = null
    override fun isUseFullScreenMode(): Boolean {
        return true
    }
    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_num)

        // The order matters. The month must be set before initData triggers the first loadMall,
        // and initTime must build the picker before the time_select click can call it with !!.
        getCurrentTime()
        initTime()
        initData()

    }

    private fun initData() {
        findViewById<TextView>(R.id.notice_finish).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.time_select).setOnClickListener {
            // Depends on initTime having already run, because the field is force-unwrapped.
            timePickerView!!.show()
        }
        // Each tab shows its own underline, hides the other two and restarts from page 1 with its
        // mode.
        findViewById<LinearLayout>(R.id.all_ll).setOnClickListener {
            findViewById<TextView>(R.id.all_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.get_line).visibility = View.GONE
            findViewById<TextView>(R.id.consume_line).visibility = View.GONE
            mode = ""
            page = 1
            loadMall()
        }
        findViewById<LinearLayout>(R.id.get_ll).setOnClickListener {
            findViewById<TextView>(R.id.get_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.all_line).visibility = View.GONE
            findViewById<TextView>(R.id.consume_line).visibility = View.GONE
            mode = "add"
            page = 1
            loadMall()
        }
        findViewById<LinearLayout>(R.id.consume_ll).setOnClickListener {
            findViewById<TextView>(R.id.consume_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.get_line).visibility = View.GONE
            findViewById<TextView>(R.id.all_line).visibility = View.GONE
            mode = "sub"
            page = 1
            loadMall()
        }
        mallAdapter = MallNumAdapter()
        findViewById<RecyclerView>(R.id.integral_detail_recycler).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.integral_detail_recycler).adapter = mallAdapter
        // Loads page 1 before the refresh listener is attached.
        loadMall()
        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadMall()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented before the request. If the request fails, the error handler
                // steps it back.
                page ++
                loadMall()
            }
        })
    }

    private fun loadMall() {
        // The first lambda handles the parsed response and the second handles any failure of the
        // request or the parsing.
        rxLifeScope.launch({
                val await = RxHttp.postForm("integral/consumerIntegrateRecordList")
                        .add("page", page)
                        .add("limit", "10")
                        .add("mode", mode)
                        .add("time", nowTimeStr)
                        .toParser<MallNumBean>(object :ResponseParser<MallNumBean>(){}).await()
                // There are three cases. If count>0 and data is non-empty, both spinners stop,
                // both gestures are enabled and the list is replaced or appended. If count>0 but
                // data is empty, the page is past the end, so load-more is marked as having no
                // more data. If count is 0, both gestures are disabled and the list is set to
                // whatever data came back.
                if (await.count>0){
                    if (await.data.isNotEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore()
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setEnableRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setEnableLoadMore(true)
                        mallAdapter?.apply {
                            // Page 1 comes from a tab change, a month change or a refresh, so the
                            // old rows must be discarded.
                            if (page == 1) {
                                setList(await.data)
                            } else {
                                addData(await.data)
                            }
                        }
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMoreWithNoMoreData()
                    }
                }else{
                    mallAdapter?.apply {
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore()
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setEnableRefresh(false)
                        findViewById<SmartRefreshLayout>(R.id.integral_refresh).setEnableLoadMore(false)
                        setList(await.data)
                    }
                }

                }, {
            // Undoes the increment from onLoadMore so that the failed page is requested again. For
            // example, if page 3 fails, page returns to 2 and the next load-more asks for 3 again.
            // Page 1 stays at 1.
            if (page > 1) page--
            findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.integral_refresh).finishRefresh()
            it.show()
        })
    }

    /**
     * Formats today's date with the yyyy-MM pattern, stores it in both fields and shows it on
     * time_select. onCreate ignores the return value.
     */
    private fun getCurrentTime(): String {
        val f = SimpleDateFormat("yyyy-MM")
        val format = f.format(Date())
        currentTime = format
        nowTimeStr = format

        findViewById<TextView>(R.id.time_select).text = format

        return format
    }

    /**
     * setType enables only the year and month wheels, so a picked date carries just a year and a
     * month.
     */
    private fun initTime() {
        timePickerView =
                TimePickerBuilder(this) { date, v ->
                    val format = SimpleDateFormat("yyyy-MM")
                    // Uses the same yyyy-MM pattern as getCurrentTime, so the "time" field keeps
                    // one format whether it comes from the default month or from a picked one.
                    val format1 = format.format(date)
                    nowTimeStr = format1

                    findViewById<TextView>(R.id.time_select).text = nowTimeStr
                    // Resetting page before the load makes the picked month's results replace the
                    // list.
                    page = 1
                    loadMall()
                }
                        .setType(booleanArrayOf(true, true, false, false, false, false))
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setSubCalSize(14) //滚轮文字大小
                        .setTitleSize(14) //标题文字大小
                        .setTitleText("选择时间") //标题文字
                        .setOutSideCancelable(true) //点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true) //是否循环滚动
                        .setTitleBgColor(Color.WHITE) //标题背景颜色
                        .setTitleColor(Color.BLACK) //标题文字颜色
                        .setSubmitColor(Color.BLUE) //确定按钮文字颜色
                        .setCancelColor(Color.BLUE) //取消按钮文字颜色
                        .setLabel("年", "月", "", "", "", "")
                        .isCenterLabel(false) //是否只显示中间选中项的lable文字，false则每项item全部都带有lable。
                        .build()
    }
}
