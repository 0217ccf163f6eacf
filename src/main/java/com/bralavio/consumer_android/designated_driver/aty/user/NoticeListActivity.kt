/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a notice's details
 * on tap. initData sets up the adapter, triggers the first load and wires the refresh listener,
 * which only changes noticePage before calling loadNoticeList. loadNoticeList posts the current
 * page and ends both refresh animations and the progress. It then parses the JSON and replaces or
 * appends the list data, depending on whether the page is 1.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.NoticeListAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity
import com.bralavio.consumer_android.designated_driver.bean.DataNotice
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject
import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp

class NoticeListActivity : BaseNoTitleActivity() {

    private var noticeListAdapter: NoticeListAdapter? = null

    /**
     * One-based page number sent to the server; reset to 1 on refresh and incremented before each
     * load-more.
     */
    private var noticePage = 1

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.notice_list_view).layoutManager = LinearLayoutManager(this)
        noticeListAdapter = NoticeListAdapter()
        findViewById<RecyclerView>(R.id.notice_list_view).adapter = noticeListAdapter!!
        // Progress is shown once for the initial load; each load result, success or failure, hides
        // it.
        `showProgress`()
        `loadNoticeList`()

        findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                noticePage = 1
                `loadNoticeList`()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                noticePage++
                `loadNoticeList`()
            }

        })

        noticeListAdapter?.let {
            // i indexes the adapter's current data, so the clicked notice's code is passed along
            // with intent_type "1".
            it.setOnItemClickListener { adapter, view, i ->
                val bundle = Bundle()
                bundle.putString("notice_code",it.data[i].notice_code)
                bundle.putString("intent_type","1")
                startActivity(NoticeDetailsActivity::class.java,bundle)
            }
        }
    }

    private fun `loadNoticeList`() {
        // The first block handles a response. The second runs when the request fails and also ends
        // the refresh and load-more indicators.
        rxLifeScope.launch({
            val str = RxHttp.postForm("notice/noticeLists")
                .add("page",noticePage)
                .add("limit",10)
                .add("top","")
                .toStr()
                .await()
            findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).finishLoadMore()
            `disProgress`()
            // Any JSON or parse error is only printed; the list and layout state stay as they
            // were.
            try {
                val obj = JSONObject(str)
                val code = obj.getString("code")
                // count is read before code is checked, so a response without it throws and lands
                // in the catch.
                val count = obj.getString("count")
                if ("200" == code){
                    val data = obj.getString("data")
                    val dataNotice = gson.fromJson(data,DataNotice::class.java)
                    // On an empty page, the list is treated as empty only when the total count is
                    // "0": both gestures are disabled and the empty layout is shown. Otherwise
                    // nothing changes.
                    if (dataNotice.isEmpty() || dataNotice.size <= 0){
                        if ("0" == count){
                            findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).setEnableRefresh(false)
                            findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).setEnableLoadMore(false)
                            noticeListAdapter!!.setEmptyView(R.layout.data_empty)
                        }
                    }else{
                        // Re-enables both gestures in case an earlier empty response disabled
                        // them.
                        findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).setEnableRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).setEnableLoadMore(true)
                        // Page 1 replaces the list, for the initial load or a refresh. Later pages
                        // append: with limit 10, page 3 adds its rows after the 20 from pages 1
                        // and 2.
                        if (noticePage == 1){
                            noticeListAdapter!!.setList(dataNotice)
                        }else {
                            noticeListAdapter!!.addData(dataNotice)
                        }
                    }
                }else{
                    // A non-200 code shows the server's msg as a toast without touching the list.
                    val msg = obj.getString("msg")
                    ToastUtils.show(msg)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        },{
            `disProgress`()
            it.show()
            findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.notice_list_refresh).finishLoadMore()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int {
        return R.layout.activity_notice_list
    }

}
