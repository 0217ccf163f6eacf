/*
 * Shows one month of fund-flow records in a list you can pull to refresh and scroll to load more.
 * initData sets dataYm to the current month, attaches the adapter and calls loadBill. After that,
 * the month picker, pull-to-refresh and load-more each change the shared page or dataYm field and
 * call loadBill again. loadBill posts those two fields. It replaces the list on page 1 and appends
 * on later pages. If a request fails, it steps page back so the same page can be retried.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.BillAdapter
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.Date
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

//资金流水页面
class BillActivity: BaseNoTitleActivity() {

    private var pvTime: TimePickerView? = null//时间选择器

    private var billAdapter: BillAdapter? = null
    /**
     * Pages start at 1. Refresh and the month picker reset page to 1, and load-more raises it
     * before the request goes out.
     */
    private var page = 1
    /**
     * Sent as date_ym in "yyyy-MM" form, so it always holds a four-digit year and a two-digit
     * month.
     */
    private var dataYm: String? = null



    override fun getLayout(): Int {
        return R.layout.activity_bill
    }

    override fun initData(){
        findViewById<ImageView>(R.id.bill_back).setOnClickListener {
            finish()
        }

        //年月选择器
        initTimeDialog();

        //获取当前时间
        val tap = System.currentTimeMillis()
        // The picker callback uses the same pattern, so the request format stays the same
        // whichever path sets the month.
        val sdf=SimpleDateFormat("yyyy-MM")
        dataYm = sdf.format(tap)

        // Text shown on screen only; the request uses dataYm.
        val sdf2=SimpleDateFormat("yyyy年MM月")
        val time = sdf2.format(tap)
        findViewById<TextView>(R.id.wallet_time).text = time

        //初始化adapter
        billAdapter = BillAdapter()

        findViewById<RecyclerView>(R.id.bill_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bill_recycle).adapter = billAdapter

        // The first load runs with page 1 and the current month.
        loadBill()

        //点击选择日期
        findViewById<TextView>(R.id.wallet_time).setOnClickListener {
            pvTime?.show()
        }

        //刷新与加载更多
        findViewById<SmartRefreshLayout>(R.id.bill_refresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadBill()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // If this load fails, the error handler lowers page again, so the next load-more
                // asks for the same page.
                page++
                loadBill()
            }
        })
    }

    private fun loadBill() {
        rxLifeScope.launch({

            val response = RxHttp.postForm("wallet/consumerRecordLists")
                .add("page", page)
                .add("limit", "10")
                .add("date_ym", dataYm)
                .add("mode", "")
                .toParser(BillResponseParser())
                .await()

            // If count is above 0 but result is empty, paging has run past the end: the footer
            // shows "no more data" and the list is not changed. If count is 0, the list is
            // cleared, the empty layout is shown and both gestures are turned off.
            if (response.count > 0) {
                if (!response.result.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.setEnableRefresh(true)//启用刷新
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.setEnableLoadMore(true);//启用加载更多
                    billAdapter?.let {
                        // Page 1 replaces the rows so a refresh or a new month never mixes with
                        // older data; later pages append.
                        if (page == 1) it.setList(response.result) else it.addData(response.result)
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishRefresh()
                if (billAdapter != null) {
                    // Gestures stay off until a later load returns rows, and after this only the
                    // month picker can start such a load.
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.setEnableRefresh(false)//禁用刷新
                    findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.setEnableLoadMore(false);//禁用加载更多
                    billAdapter?.setList(response.result)
                    billAdapter?.setEmptyView(R.layout.data_empty)
                }
            }

        }, {
            // Undoes the increment from onLoadMore, so a failed page 3 goes back to 2, while a
            // failed page 1 stays at 1.
            if (page > 1) page--
            findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.bill_refresh)?.finishRefresh()
            it.show()
        })
    }

    //年月选择器
    private fun initTimeDialog() {
        // Picking a month resets page to 1 before reloading, so the new month's first page
        // replaces the list.
        pvTime = TimePickerBuilder(this) { date: Date?, v: View? ->
            page = 1
            val sdf=SimpleDateFormat("yyyy-MM")
            dataYm = sdf.format(date)

            val sdf2=SimpleDateFormat("yyyy年MM月")
            val time = sdf2.format(date)
            findViewById<TextView>(R.id.wallet_time).text = time
            loadBill()
        }
            .setType(booleanArrayOf(true, true, false, false, false, false))//显示年月
            .build()
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
