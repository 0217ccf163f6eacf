/*
 * Shows one purchased card in three parts: its purchase record, its usage rules, and a paged list
 * of its usage records. initData reads the "code" and "card_code" extras, then fills the purchase
 * and rule fields from two form posts made one after the other. It also loads page 1 of
 * "card/useRecord" into the RecyclerView and wires pull-to-refresh and load-more to reset or
 * advance noticePage. The recycleIsShow flag, set by loadCardList, decides whether the tab and the
 * shiyongjilu button reveal the list or the empty layout. The title text doubles as view state for
 * the back button.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.CardDetailAdapter
import com.bralavio.consumer_android.designated_driver.bean.CardDetail
import com.bralavio.consumer_android.designated_driver.bean.DataCardDetail
import com.bralavio.consumer_android.designated_driver.bean.ListUseCard
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.json.JSONObject

import rxhttp.toStr
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class CardDetailActivity: ParentActivity() {

    /**
     * Sent as card_details_code to both card/userCardDetails and card/useRecord; stays empty until
     * initData reads the extras.
     */
    private var code: String = ""
    /**
     * Sent only to card/cardDetail, to fetch the card's rule fields.
     */
    private var card_code: String = ""

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    /**
     * 1-based page sent to card/useRecord. Page 1 replaces the adapter contents; higher pages
     * append.
     */
    private var noticePage = 1
    private var mainCardAdapter: CardDetailAdapter? = null
    /**
     * Set only by loadCardList: true once any page returns a non-empty list, false on a non-"200"
     * code or on an empty first page while tab 1 is selected.
     */
    private var recycleIsShow: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_detail)
        initData()
    }

    /**
     * Card name kept from the detail response so the back button can restore the title after the
     * records view replaced it.
     */
    var name = ""
    /**
     * Position of the last tab the user selected; loadCardList checks it when the total count is
     * "0".
     */
    private var index = 0
    fun initData() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // A missing key makes getString return null, and toString() on null yields the text
            // "null", which is then sent as the code.
            code = bundle.getString("code").toString()
            card_code = bundle.getString("card_code").toString()
        }
        // Both requests run in sequence in one coroutine. If either fails, control jumps to the
        // error lambda and the remaining fields stay unset.
        rxLifeScope.launch({
            val infoRes = RxHttp.postForm("card/userCardDetails")
                    .add("card_details_code",code)
                    .toResponse<DataCardDetail>()
                    .await()

            disProgress()
            findViewById<TextView>(R.id.card_detail_code).text =
                    infoRes.order_no
            findViewById<TextView>(R.id.card_detail_buy_time).text =
                    infoRes.buy_time
            findViewById<TextView>(R.id.card_detail_use_time).text =
                    infoRes.buy_time
            findViewById<TextView>(R.id.card_detail_guoqi).text =
                    infoRes.expire_time

            name = infoRes.card_name
            findViewById<AppCompatTextView>(R.id.aty_title).text = infoRes.card_name
            findViewById<TextView>(R.id.card_detail_pay_type).text =
                    infoRes.type
            findViewById<TextView>(R.id.card_detail_pay_num).text =
                    "￥"+infoRes.amount

            val cardDetail = RxHttp.postForm("card/cardDetail")
                    .add("card_code",card_code)
                    .toResponse<CardDetail>()
                    .await()

            disProgress()
            findViewById<TextView>(R.id.card_detail_cishu).text =
                    cardDetail.limit_num
            findViewById<TextView>(R.id.card_detail_youxiaoqi).text =
                    cardDetail.expire+"天"
            // An empty remark only hides the row; the text is still set below, so the hidden view
            // holds the bare prefix.
            if(TextUtils.isEmpty(cardDetail.remark)){
                findViewById<TextView>(R.id.card_detail_shuoming).visibility = View.GONE
            }
            findViewById<TextView>(R.id.card_detail_shuoming).text =
                    HtmlCompat.fromHtml("其他说明: "+cardDetail.remark, HtmlCompat.FROM_HTML_MODE_LEGACY)
            findViewById<TextView>(R.id.card_detail_moshi).text =
                    cardDetail.order_modes
            // "0" selects the free-starting-price label; any other value, including empty, selects
            // the free-order-amount label.
            if(cardDetail.type == "0"){
                findViewById<TextView>(R.id.card_detail_guize).text =
                        "免起步价"
            }else{
                findViewById<TextView>(R.id.card_detail_guize).text =
                        "免订单金额"
            }

            // Only "0" means no; any other value, even empty, shows yes. The short_distance check
            // below follows the same rule.
            if(cardDetail.kilo_step_mode == "0"){
                findViewById<TextView>(R.id.card_detail_yikoujia).text =
                        "否"
            }else{
                findViewById<TextView>(R.id.card_detail_yikoujia).text =
                        "是"
            }

            if(cardDetail.short_distance == "0"){
                findViewById<TextView>(R.id.card_detail_duantu).text =
                        "否"
            }else{
                findViewById<TextView>(R.id.card_detail_duantu).text =
                        "是"
            }
        }, {
            // Hides the progress indicator and shows the error for a failure in either detail
            // request.
            disProgress()
            it.show()
        })

        findViewById<RecyclerView>(R.id.card_detail_recycle).layoutManager =
                LinearLayoutManager(this)

        mainCardAdapter = CardDetailAdapter()
        findViewById<RecyclerView>(R.id.card_detail_recycle).adapter = mainCardAdapter!!

        // One progress indicator covers both the detail requests and the first list load;
        // whichever finishes first hides it.
        showProgress()
        loadCardList()

        findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).setOnRefreshLoadMoreListener(object :
                OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes loadCardList replace the list instead of appending.
                noticePage = 1
                loadCardList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request; the error branch of loadCardList rolls it
                // back.
                noticePage += 1
                loadCardList()
            }
        })

        // Opens the records view without changing the selected tab. The title is set to "使用记录",
        // which the back handler tests.
        findViewById<TextView>(R.id.shiyongjilu).setOnClickListener {
            findViewById<AppCompatTextView>(R.id.aty_title).text = "使用记录"
            findViewById<TextView>(R.id.shiyongjilu).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pay_record_ll).visibility = View.GONE
            if(recycleIsShow){
                findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).visibility =
                    View.VISIBLE
            }else{
                findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.detail_empty_layout).visibility = View.VISIBLE
            }
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            // The title text is the only marker of the records view. If the detail request failed,
            // name is still empty, so the restored title is blank.
            if("使用记录" == findViewById<AppCompatTextView>(R.id.aty_title).text.toString()){
                findViewById<LinearLayout>(R.id.pay_record_ll).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.detail_empty_layout).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).visibility =
                    View.GONE
                findViewById<AppCompatTextView>(R.id.aty_title).text = name
                findViewById<TextView>(R.id.shiyongjilu).visibility = View.VISIBLE
            }else{
                finish()
            }
        }

        // The selection listener is attached after both tabs are added, so adding the tabs does
        // not run it.
        findViewById<TabLayout>(R.id.my_coupon_tab).addTab(findViewById<TabLayout>(R.id.my_coupon_tab).newTab().setText("消费记录"))
        findViewById<TabLayout>(R.id.my_coupon_tab).addTab(findViewById<TabLayout>(R.id.my_coupon_tab).newTab().setText("使用记录"))

        findViewById<TabLayout>(R.id.my_coupon_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                index = tab.position
                when (tab.position) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.pay_record_ll).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.detail_empty_layout).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).visibility =
                            View.GONE
                    }
                    1 -> {
                        findViewById<LinearLayout>(R.id.pay_record_ll).visibility = View.GONE
                        // Uses recycleIsShow from the most recent load. A load finishing after
                        // this switch does not update the visibility.
                        if(recycleIsShow){
                            findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).visibility =
                                View.VISIBLE
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.detail_empty_layout).visibility = View.VISIBLE
                        }
                    }
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }
    // 获取列表数据
    private fun loadCardList() {
        // The body is read as a raw string so that "code", "data" and "count" can be inspected
        // directly.
        rxLifeScope.launch({
            val res = RxHttp.postForm("card/useRecord")
                    .add("page",noticePage)
                    .add("limit",10)
                    .add("card_details_code",code)
                    .toStr()
                    .await()

            // Both spinners are stopped whichever gesture started the load, and before parsing, so
            // a parse failure cannot leave them running.
            findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).finishLoadMore()
            disProgress()
            try {
                val dataInfo = JSONObject(res)
                // The code is compared as a string, so a numeric 200 and a string "200" both
                // match.
                if ("200" == dataInfo.getString("code")) {
                    val s = dataInfo.getString("data")
                    val mainNoticeListJS = gson.fromJson(s, ListUseCard::class.java)
                    // An empty page leaves the adapter, the flag and noticePage unchanged. For
                    // example, if page 3 is empty, nothing is appended and the next load-more asks
                    // for page 4.
                    if(!mainNoticeListJS.isEmpty() && mainNoticeListJS.size > 0){
                        findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).setEnableRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).setEnableLoadMore(true)
                        recycleIsShow = true

                        if (1 == noticePage) {
                            mainCardAdapter!!.setList(mainNoticeListJS)
                        }else{
                            mainCardAdapter!!.addData(mainNoticeListJS)
                        }
                    }
                }else{
                    recycleIsShow = false
                }
                // This runs for non-"200" responses too. A missing "count" throws JSONException,
                // which the catch below swallows.
                val countTotal = dataInfo.getString("count")
                // Example: page 1, count "0", tab 1 selected sets the flag false. The same result
                // with tab 0 selected leaves the flag untouched.
                if(1 == noticePage && countTotal == "0" && index == 1){
                    recycleIsShow = false
                }
            } catch (e: Exception) {
                // Parse errors are only printed; no message reaches the user.
                e.printStackTrace()
            }
        }, {
            disProgress()
            it.show()
            // Example: load-more raised the page to 2 and the request failed, so it drops back to
            // 1 and the retry asks for page 2 again. A failure on page 1 keeps 1.
            if (noticePage > 1) noticePage--
            findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.card_detail_refresh).finishLoadMore()
        })
    }
}
