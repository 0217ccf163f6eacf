/*
 * Shows an account-deletion warning and, after the user confirms in a dialog, posts a logout
 * request. On success it posts a "logOutSuccess" CommonEvent, removes the stored "token" key and
 * closes the screen. On failure it shows the error message. A fast-click guard stands in front of
 * the dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.dialogs.MessageDialog
import org.greenrobot.eventbus.EventBus
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class WriteOffActivity : BaseNoTitleActivity() {
    override fun initData() {

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Legacy HTML mode renders the <b> and <br/> tags. The "\n" characters count as plain
        // whitespace in HTML, so line breaks come only from <br/>.
        findViewById<TextView>(R.id.w_txt).text =  HtmlCompat.fromHtml("账户注销成功后将删除除手机号以外的全部数据，一经删除后<b>将无法恢复，永久删除，</b> 这些数据包括：<br/>1.钱包余额<br/>2.星河币\n" +
                "<br/>3.优惠券\n" +
                "<br/>4.现金券\n" +
                "<br/>5.全部订单类信息（包含代驾订单，跑腿订单，代检车订单等）\n" +
                "<br/>6.您的全部个人信息（包括性别，车牌号，紧急联系人，常用地址）", HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.write_off_btn).setOnClickListener {
            // The dialog opens only when isFastClick returns false for this tap.
            if(!ToolsUtils.isFastClick()) {
                showLogoutDialog()
            }
        }
    }

    private fun showLogoutDialog() {
        // Arguments are title, message, OK label and cancel label.
        MessageDialog.show("提示", "确定要注销吗", "确定", "取消")
                .setOkButtonClickListener { baseDialog, v ->
                    baseDialog.dismiss()
                    // The dialog is dismissed first, so the progress view shows on the activity
                    // while the request runs.
                    showProgress()
                    rxLifeScope.launch (
                            block = {
                                RxHttp.postForm("welcome/logoutSubmit")
                                        .toParser(object : ResponseParser<String>() {})
                                        .await()
                                disProgress()
                                ToastUtils.show("注销成功")
                                EventBus.getDefault().post(CommonEvent("logOutSuccess"))
                                MMKVUtils.removeKey("token")
                                finish()
                            },
                            onError = {
                                disProgress()
                                ToastUtils.show(it.message ?: "注销失败")
                            }
                    )
                    false
                }
    }

    override fun getLayout(): Int {
        return R.layout.activity_write_off
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
