/*
 * Shows the details of one team-up coupon record. onCreate reads the record code and type from the
 * intent extras and wires the buttons. It then calls initData, which posts the code to the server
 * and fills the views from the parsed TeamDetailBean. The type "fail" changes both the layout and
 * the main button, which then reopens TeamActivity instead of sharing. The send_type loaded in
 * initData picks the bottom image and, later, the title of the WeChat mini-program share built in
 * shareYearWxPages.
 */
package com.bralavio.consumer_android.designated_driver.aty.team

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.adapter.TeamItemAdapter
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.TeamItemBean
import com.bralavio.consumer_android.utils.MMKVUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import java.text.SimpleDateFormat
import java.util.Date

class TeamDetailActivity : ParentActivity() {
    var token: String? = null
    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }
    private var api: IWXAPI? = null
    /**
     * Filled from the "group_activity_record_code" extra, sent as the form field in initData and
     * embedded in the shared mini-program path.
     */
    private var group_activity_code: String? = null
    var type: String? = null
    /**
     * Stays null until initData succeeds, so a share sent before the data loads gets the second
     * title.
     */
    var sendType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_detail)
        // The WeChat API is created and registered here, before any click can reach
        // shareYearWxPages, which dereferences it with !!.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api!!.registerApp("YOUR_WECHAT_APP_ID")
        this.token = MMKVUtils.decodeString("token")
        val msg = this.intent.extras
        if (msg != null) {
            this.group_activity_code = msg.getString("group_activity_record_code")
            this.type = msg.getString("type")
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.team_rule).setOnClickListener {
            val b = Bundle()
            b.putString("h5_url", "teamCoupon/teamCoupon")
            b.putString("h5_title", "活动规则")
            startActivity(H5Activity::class.java, b)
        }
        findViewById<TextView>(R.id.team_detail_yaoqing).setOnClickListener {
            // For a failed team the button opens TeamActivity, posts the "team_his_finish" event
            // on the default EventBus and closes this screen.
            if ("fail" == this.type) {
                this.startActivity(TeamActivity::class.java, null)
                EventBus.getDefault().post(CommonEvent("team_his_finish"))
                this.finish()
            } else {
                shareYearWxPages() //起调分享
            }
        }
        this.initData()
    }

    private fun initData() {
        // The request runs in a lifecycle-bound scope. The second lambda handles any failure by
        // only hiding the progress dialog, which leaves the views unfilled.
        rxLifeScope.launch({
            val bean = RxHttp.postForm("groupactivity/groupActivityDetails")
                .add("group_activity_record_code", group_activity_code)
                .toParser(TeamDetailParser())
                .await()
            this@TeamDetailActivity.disProgress()
            findViewById<TextView>(R.id.team_detail_con).text = bean.sub_price
            findViewById<TextView>(R.id.team_detail_full).text = "满" + bean.full_price + "元可用"
            if ("fail" == this@TeamDetailActivity.type) {
                findViewById<LinearLayout>(R.id.team_detail_time_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.team_detail_con_ll).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.team_detail_con_text).visibility = View.GONE
                findViewById<ImageView>(R.id.team_detail_fail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.team_detail_yaoqing).text = "继续组队领券"
                findViewById<TextView>(R.id.team_detail_full).text = "很遗憾，未在时限内完成组队~"
            }
            //获取时间
            val sfd =
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss"
                )
            // end_time is in seconds, so it is multiplied by 1000 to give the milliseconds Date
            // expects. Both strings use one pattern, so their characters line up by position.
            val date2 = sfd.format(Date(bean.end_time!!.toLong() * 1000))
            val date = sfd.format(
                Date(
                    System.currentTimeMillis()
                )
            )
            // Characters 0 to 9 hold the yyyy-MM-dd part, so "ciri" is hidden when the end time
            // falls on today's date and shown when it falls on another day.
            if (date2.contains(date.substring(0, 10))) {
                findViewById<TextView>(R.id.ciri).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.ciri).visibility = View.VISIBLE
            }
            sendType = bean.send_type
            if ("1" == sendType) {
                findViewById<ImageView>(R.id.team_detail_bottom_img).setImageResource(R.mipmap.team_detail_bottom)
            } else {
                findViewById<ImageView>(R.id.team_detail_bottom_img).setImageResource(R.mipmap.team_detail_bottom0)
            }
            // These are fixed offsets in yyyy-MM-dd HH:mm:ss: 11 to 13 is the hour, 14 to 16 the
            // minute and 17 to 19 the second.
            findViewById<TextView>(R.id.team_h).text = date2.substring(11, 13)
            findViewById<TextView>(R.id.team_m).text = date2.substring(14, 16)
            findViewById<TextView>(R.id.team_s).text = date2.substring(17, 19)
            val data: MutableList<TeamItemBean> =
                ArrayList()
            // Creates one slot per team member, and the next loop marks the first num slots as
            // filled. For example, group_num 5 with num 2 gives true, true, false, false, false.
            if (Integer.parseInt(bean.group_num!!) > 0) {
                for (i in 0 until Integer.parseInt(bean.group_num!!)) {
                    data.add(TeamItemBean(false))
                }
            }
            if (Integer.parseInt(bean.num!!) > 0) {
                for (i in 0 until Integer.parseInt(bean.num!!)) {
                    data[i].isTrue = true
                }
            }
            val adapter = TeamItemAdapter()
            // Columns are capped at 4. group_num 3 gives 3 columns in a single row, while
            // group_num 6 gives 4 columns with rows of 4 and 2.
            val num: Int = if (Integer.parseInt(bean.group_num!!) <= 4) {
                Integer.parseInt(bean.group_num!!)
            } else {
                4
            }
            findViewById<RecyclerView>(R.id.team_detail_recycle).layoutManager = GridLayoutManager(
                applicationContext, num
            )
            findViewById<RecyclerView>(R.id.team_detail_recycle).adapter = adapter
            adapter.setList(data)
        }, {
            this.disProgress()
        })
    }

    private fun shareYearWxPages() {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "https://h5.example/#/pages/"
        miniProgramObj.miniprogramType = 0 // 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" // 小程序原始id
        // The query carries the record code plus the city_tag and service_tag values stored in
        // MMKV, which are read at share time.
        miniProgramObj.path =
            "/valetOther/pages/" + "teamCoupon/teamDetails?shareIn=2&group_activity_record_code=" + group_activity_code + "&city_tag=" + MMKVUtils.decodeString(
                "city_tag"
            ) + "&service_tag=" + MMKVUtils.decodeString("service_tag") // 小程序页面路径
        val msg = WXMediaMessage(miniProgramObj) // 小程序消息对象
        if ("1" == sendType) {
            msg.title = "动动手指点一点，和好友一起领券"
        } else {
            msg.title = "动动手指点一点，助力好友领券"
        }
        //设置缩略图
        val `in` = resources.openRawResource(R.mipmap.group_share_img)
        // use closes the resource stream once its bytes have been read into the thumbnail.
        msg.thumbData = `in`.use { it.readBytes() }
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        // WXSceneSession sends the card to a chat the user picks in WeChat.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api!!.sendReq(req)
    }

    /**
     * Appends the current time in milliseconds to the given type, so "miniProgram" becomes that
     * word followed by the timestamp. A null type gives the timestamp alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }
}
