/*
 * Shows the member-day rules: HTML passed in the "content" extra is rendered in a web view built
 * by initWebView, under a fixed title.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseWebActivity

class DayRuleActivity : BaseWebActivity() {
    private var content: String = ""
    /**
     * This head is prepended to the content. It fixes the viewport to the device width, disables
     * zoom and caps images at the page width so they don't overflow.
     */
    private val metaType: String = "<head><meta name='viewport' content='width=device-width, " +
            "initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0,user-scalable=no'>" +
            " <style>img{max-width: 100%; width:auto; height:auto;}</style></head>"

    override fun getLayout(): Int {
        return R.layout.activity_day_rule
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun initData() {
        mAgentWeb = initWebView(findViewById<LinearLayout>(R.id.notice_content))
        // 所有的业务数据，可以在 intent 里面获得。
        val bundle = this.intent.extras
        if (null != bundle) {
            // A missing bundle or key leaves content empty, so only the head is loaded.
            content = bundle.getString("content") ?: ""
        }
        findViewById<AppCompatTextView>(R.id.aty_title).text = "会员日说明"
        val input = metaType + content
        // Both the base URL and the history URL are null, and the combined string is loaded as
        // UTF-8 HTML.
        mAgentWeb!!.urlLoader.loadDataWithBaseURL(null, input, "text/html", "utf-8", null)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            this.finish()
        }
    }
}
