/*
 * Shows the list of group-coupon activities, a scrolling marquee of text lines, and buttons for
 * the rules page and history. onCreate registers for events, reads the stored token, wires the
 * header buttons and loads the marquee once. onResume reloads the activity list each time the
 * screen comes back to the foreground. Tapping an item either warns that the coupons are gone,
 * opens the group already joined, or first asks the server to create a group and then opens it. A
 * "team_his_finish" event closes the screen, and event registration is undone in onDestroy.
 */
package com.bralavio.consumer_android.designated_driver.aty.team

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.adapter.TeamAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.TeamDetailBean
import com.bralavio.consumer_android.designated_driver.bean.TeamListBean
import com.bralavio.consumer_android.designated_driver.bean.TeamTextListBean
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.xj.marqueeview.MarqueeView
import com.xj.marqueeview.base.CommonAdapter
import com.xj.marqueeview.base.ViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class TeamActivity : ParentActivity() {
    var token: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team)
        // Paired with unRegisterEvent in onDestroy, so the subscriber below only receives events
        // while this screen exists.
        registerEvent(this as Activity)
        token = MMKVUtils.decodeString("token")
        initData()
        initMarque()
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }


    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }

    private fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.team_rule).setOnClickListener {
            val bundle = Bundle()
            // H5Activity reads the page path and the page title from these two bundle keys.
            bundle.putString("h5_url", "teamCoupon/teamCoupon")
            bundle.putString("h5_title", "活动规则")
            startActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.team_his).setOnClickListener {
            startActivity(TeamHisActivity::class.java, null)
        }


    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means that, after returning from
        // TeamDetailActivity, the list shows the groups just joined and the current fill levels.
        loadTeamList()
    }

    private fun loadTeamList() {
        rxLifeScope.launch({

            // Only the first page of at most 50 activities is requested; nothing here loads
            // further pages.
            val bean = RxHttp.postForm("groupactivity/groupActivityLists")
                .add("page", "1")
                .add("limit", "50")
                .toParser(object : ResponseParser<TeamListBean>() {})
                .await()
            disProgress()
            // Each reload builds a new adapter and layout manager, replacing the ones from the
            // previous load.
            val teamAdapter = TeamAdapter()
            findViewById<RecyclerView>(R.id.team_recycle).layoutManager =
                LinearLayoutManager(this@TeamActivity)
            findViewById<RecyclerView>(R.id.team_recycle).adapter = teamAdapter
            teamAdapter.setList(bean)
            // The listener captures this load's bean, so position indexes the same list the
            // adapter was given.
            teamAdapter.setOnItemClickListener { adapter, view, position ->
                if (bean[position].percent == 100) {
                    ToastUtils.showShort("优惠券已经抢光啦~")
                } else if (bean[position].group != null) {
                    // Already in a group: open its detail page
                    var mBundle = Bundle()
                    mBundle.putString(
                        "group_activity_record_code",
                        bean[position].group.group_activity_record_code
                    )
                    mBundle.putString("type", "ing")
                    startActivity(TeamDetailActivity::class.java, mBundle)
                } else {
                    // Joining is a second request: the server returns a new record code, which is
                    // passed on under the same keys and "ing" type as the existing-group branch.
                    rxLifeScope.launch({
                        val groupBean = RxHttp.postForm("groupactivity/addGroupActivity")
                            .add("group_activity_code", bean[position].group_activity_code)
                            .toParser(object : ResponseParser<TeamDetailBean>() {})
                            .await()
                        var mBundle = Bundle()
                        mBundle.putString(
                            "group_activity_record_code",
                            groupBean.group_activity_record_code
                        )
                        mBundle.putString("type", "ing")
                        startActivity(TeamDetailActivity::class.java, mBundle)
                    }, {
                        // A failed join leaves the user on this screen and shows the error.
                        disProgress()
                        it.show()
                    })
                }

            }
        }, {
            disProgress()
            it.show()
        })
    }

    private fun initMarque() {
        rxLifeScope.launch({
            val textBean = RxHttp.postForm("groupactivity/advertList")
                .toParser(object : ResponseParser<TeamTextListBean>() {})
                .await()

            // Copies the response list into a new ArrayList that is handed to the marquee adapter.
            val mDatas: MutableList<String> =
                ArrayList(textBean)
            val simpleMF = SortMarqueeAdapter(
                this@TeamActivity,
                mDatas
            )
            findViewById<MarqueeView<String>>(R.id.sort_marqueev_item).adapter = simpleMF
        }, {
            disProgress()
            it.show()
        })
    }

    /**
     * Binds each marquee string to the tv_simple_text view of the sort_marquee_item layout.
     */
    class SortMarqueeAdapter(context: Context, datas: List<String>) :
        CommonAdapter<String>(context, R.layout.sort_marquee_item, datas) {
        override fun convert(viewHolder: ViewHolder?, item: String?, position: Int) {
            // The !! throws if the marquee library ever passes a null holder.
            val textView: TextView = viewHolder!!.getView(R.id.tv_simple_text)
            textView.text = item
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun eventBusSuccessCallBack(commonEvent: CommonEvent) {
        // Any other event type reaching this subscriber is ignored.
        if (commonEvent.type == "team_his_finish") {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this as Activity)
    }

}
