/*
 * A full-screen franchise-enquiry screen that loads a web page in a container view, with the
 * stored token, user name and phone appended to the page address as query parameters. A call
 * button dials a fixed number. A submit button posts the stored name and phone as a form and shows
 * a progress dialog meanwhile. On success it closes the screen and shows a toast; on failure it
 * shows the error and stays open.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseWebActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 功能作用：招商加盟
 */
class AttractInvestmentActivity : BaseWebActivity() {

    override fun getLayout(): Int = R.layout.activity_attract_investment

    override fun isUseFullScreenMode(): Boolean = true

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text = "招商加盟"

        // 加载H5页面
        initWebView(
            findViewById<LinearLayout>(R.id.url_view),
            "https://h5.app.example/#/pages/attract/merchants?" +
                    "token=${MMKVUtils.decodeString("token")}" +
                    "&league_name=${MMKVUtils.decodeString("user_name")}" +
                    "&league_phone=${MMKVUtils.decodeString("user_phone")}" +
                    "&from_ide=android&source=consumer_android"
        )

        // The isFastClick guard drops rapid repeat taps, so one burst of taps starts at most one
        // dial.
        findViewById<Button>(R.id.btn_call).setOnClickListener {
            if (!ToolsUtils.isFastClick()) {
                ToolsUtils.dial(this, "13800000000")
            }
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            if (!ToolsUtils.isFastClick()) {
                // The name is read when tapped, while the phone is read inside the request block;
                // both come from the same stored values.
                val userName = MMKVUtils.decodeString("user_name")
                showProgress("提交中...")

                // The launch is bound to this screen's lifecycle: the first block runs on success,
                // the second receives any thrown error.
                rxLifeScope.launch(
                    {
                        // await suspends until ResponseParser has parsed the reply; any failure
                        // jumps to the error block and skips finish.
                        RxHttp.postForm("league/addLeagueSubmit")
                            .add("league_name", userName)
                            .add("league_phone", MMKVUtils.decodeString("user_phone"))
                            .setDomainTonormalIfAbsent()
                            .toParser<String>(object : ResponseParser<String>() {})
                            .await()
                        disProgress()
                        finish()
                        ToastUtils.showShort("提交成功")
                    },
                    {
                        // Progress is hidden on both paths, so the dialog never outlasts the
                        // request.
                        disProgress()
                        it.show()
                    }
                )
            }
        }
    }
}
