/*
 * Runs an Android screen for resetting a password with an SMS code. initData resolves the phone
 * number and wires the send-code button, and onCreate wires the confirm button, which checks the
 * form and then posts the reset. Both requests read userPhone, the only state they share. Each
 * request runs in rxLifeScope, with a success block and an error block that passes the failure to
 * show.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ResetPwdActivity : BaseNoTitleActivity() {

    /**
     * Only initData assigns this, from the "user_phone" extra or the stored value, so reading it
     * before initData runs throws.
     */
    lateinit var userPhone: String
    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        userPhone = intent.extras?.getString("user_phone") ?: ""
        // Fall back to the stored phone number when none was passed in
        if (ToolsUtils.isNullString(userPhone))
            // The !! throws a NullPointerException when nothing is stored under "user_phone".
            userPhone = MMKVUtils.decodeString("user_phone")!!

        findViewById<TextView>(R.id.send_msg).setOnClickListener {

            // The success toast runs only if await returns without throwing; any failure goes to
            // the second block instead.
            rxLifeScope.launch({
                RxHttp.postForm("msg/sendMsg")
                    .setDomainTonormalIfAbsent()
                    .add("phone", userPhone)
                    .add("code_mode", "reset_password_consumer")
                    .toParser(object : ResponseParser<String>() {})
                    .await()

                ToastUtils.showShort("已发送验证码至您的手机")
            }, {
                disProgress()
                show(it)
            })

        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_reset_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.reset_password_ok).setOnClickListener {

            // The checks run in order and the first to fail shows a toast and returns, so no
            // request is sent; for example, a five-character "abc12" passes the code check but
            // stops at the new-password length check.
            if (ToolsUtils.isNullString(findViewById<EditText>(R.id.reset_code).text.toString())) {
                ToastUtils.showShort("验证码不能为空")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.new_pwd).text.toString().length < 6) {
                ToastUtils.showShort("新密码长度为6-20位数字和字母。")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.new_pwd_again).text.toString().length < 6) {
                ToastUtils.showShort("确认密码长度为6-20位数字和字母。")
                return@setOnClickListener
            }

            // The comparison is exact, so case and spaces count.
            if (findViewById<EditText>(R.id.new_pwd).text.toString() != findViewById<EditText>(R.id.new_pwd_again).text.toString()) {
                ToastUtils.showShort("两次密码不一致。")
                return@setOnClickListener
            }

            rxLifeScope.launch({
                RxHttp.postForm("mine/resetPassword")
                    .add("v_code", findViewById<EditText>(R.id.reset_code).text.toString())
                    .add("phone", userPhone)
                    .add("password", findViewById<EditText>(R.id.new_pwd_again).text.toString())
                    .toParser(object : ResponseParser<String>() {})
                    .await()

                ToastUtils.show("密码修改成功")
                // The screen closes only on success; after a failure it stays open so the user can
                // retry.
                finish()
            }, {
                show(it)
            })
        }
    }
}
