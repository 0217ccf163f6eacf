/*
 * Shows the membership rules screen. On creation it reads the stored token, wires the back button
 * to close the activity, and posts a form request whose reply MainVIPDataParser parses. The
 * returned introduce text is then rendered as rich text into the rule TextView, from a coroutine
 * started on the activity's rxLifeScope.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.MainVIPData
import com.bralavio.consumer_android.utils.MMKVUtils
import com.renvivex.newcarv3.api.show
import com.zzhoujay.richtext.RichText
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class VIPRuleActivity : AppCompatActivity() {
    var token: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_rule)
        token = MMKVUtils.decodeString("token")
        initData()
    }

    private fun initData() {
        findViewById<ImageView>(R.id.web_back).setOnClickListener {
            finish()
        }
        rxLifeScope.launch({
            val data: MainVIPData = RxHttp.postForm("member/getMemberConfigIntroduce").toParser(MainVIPDataParser()).await()
            // The RichText cache directory is set before rendering so it is ready when introduce
            // is loaded.
            RichText.initCacheDir(this@VIPRuleActivity)
            RichText.from(data.introduce).into(findViewById<TextView>(R.id.vip_rule_text))
        },{
            it.show()
        })
    }
}
