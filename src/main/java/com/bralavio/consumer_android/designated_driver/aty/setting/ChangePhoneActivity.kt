/*
 * Shows the phone number saved under "user_phone" in MMKV storage. On confirm, it asks the server
 * to send a verification code to that number, then hands over to CodeActivity in change-phone
 * mode. The request runs in rxLifeScope, so it is tied to this activity's lifecycle. Only after
 * the awaited response succeeds are the phone and flag passed on and this screen closed.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.user.CodeActivity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.renvivex.newcarv3.api.show

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ChangePhoneActivity : BaseNoTitleActivity() {
    lateinit var userPhone: String

    override fun getLayout(): Int {
        return R.layout.activity_change_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // The number must already be stored under this key; if it is absent, the !! throws while
        // the screen is being set up.
        userPhone = MMKVUtils.decodeString("user_phone")!!

        findViewById<TextView>(R.id.change_phone_num_tv).text =
            "您当前登录的手机为${userPhone}"

        findViewById<TextView>(R.id.change_btn_ok).setOnClickListener {
            showProgress("获取验证码...")
            rxLifeScope.launch({
                RxHttp.postForm("msg/sendMsg")
                    .setDomainTonormalIfAbsent()
                    .add("phone", userPhone)
                    .add("code_mode", "new_phone_consumer")
                    .toParser(object : ResponseParser<String>() {})
                    .await()
                disProgress()
                val bundle = Bundle()
                // CodeActivity receives these two keys; is_change_phone set to true marks that the
                // code is for changing the number.
                bundle.putString("user_phone", userPhone)
                bundle.putBoolean("is_change_phone", true)
                startActivityNoFast(CodeActivity::class.java, bundle)
                // Closing this screen means Back from the code screen does not return here.
                finish()
            }, {
                // The failure branch must also dismiss the progress shown before the request, or
                // it would stay on screen; show() reports the error.
                disProgress()
                it.show()
            })
        }
    }
}
