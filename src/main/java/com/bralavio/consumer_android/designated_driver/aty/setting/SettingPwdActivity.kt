/*
 * Lets the user set a new password: the confirm button checks both fields locally and submits a
 * form post only if they pass. The fields are read fresh on each click, so nothing is kept between
 * attempts. The progress indicator is cleared on both success and error, and success closes the
 * screen.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

class SettingPwdActivity : BaseNoTitleActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_setting_pwd
    }

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.set_password_ok).setOnClickListener {
            // Checks run in order and stop at the first failure: a short new password, a short
            // confirmation, then a mismatch. For example, "abc123" and "abc124" pass both length
            // checks and fail the third. Only the 6-character minimum is checked here.
            when {
                findViewById<EditText>(R.id.set_new_pwd).text.toString().length < 6 -> {
                    ToastUtils.showShort("新密码长度为6-20位数字和字母。")
                }

                findViewById<EditText>(R.id.set_new_pwd_again).text.toString().length < 6 -> {
                    ToastUtils.showShort("确认密码长度为6-20位数字和字母。")
                }

                findViewById<EditText>(R.id.set_new_pwd).text.toString() != findViewById<EditText>(
                    R.id.set_new_pwd_again
                ).text.toString() -> {
                    ToastUtils.showShort("两次密码不一致。")
                }

                else -> {
                    loadSetPwd()
                }
            }
        }
    }

    /**
     * 设置新密码
     */
    private fun loadSetPwd() {
        showProgress("设置密码...")
        // The confirmation field's text is sent as new_password, and the equality check makes it
        // identical to the first field.
        rxLifeScope.launch(block = {
            val param: RxHttpFormParam = RxHttp.postForm("mine/editPasswordSubmit")
                .add("password", "")
                .add(
                    "new_password",
                    findViewById<EditText>(R.id.set_new_pwd_again).text.toString()
                )
            param.toParser<String>(object : ResponseParser<String>() {}).await()
            disProgress()
            ToastUtils.show("密码设置成功")
            finish()
        }, onError = {
            disProgress()
            it.show()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
