/*
 * Login screen. A tap on the next button checks that the agreement box is ticked and the phone
 * field holds 11 characters, then asks the server whether that phone has a password set. It opens
 * the SMS-code screen or the password-login screen to match. Other taps open the policy or
 * agreement web pages, or show a service phone number: the cached one if present, otherwise one
 * fetched and cached, with a fixed fallback. Requests run in rxLifeScope, and the progress shown
 * on the click is dismissed on both outcomes of isSetPwd.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.util.Log
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.DataIsset
import com.bralavio.consumer_android.utils.DeviceIdUtil
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

/**
 *
 * @描述: 登录
 *
 **/
class LoginActivity : BaseNoTitleActivity() {
    override fun getLayout() = R.layout.activity_login

    override fun initData() {

    }

    override fun isUseFullScreenMode() = true

    override fun isUseBlackFontWithStatusBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("TAG", "deviceId--> ${DeviceIdUtil.getDeviceId(this)}")
        // Shows the user_code field as plain text; its content is passed on in the bundles built
        // in isSetPwd.
        findViewById<AppCompatEditText>(R.id.user_code).transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        findViewById<AppCompatButton>(R.id.login_next_tv).setOnClickListener {
            // The agreement check runs first, so nothing is sent until the box is ticked.
            if (!findViewById<CheckBox>(R.id.check_agreement).isChecked) {
                //未同意协议
                ToastUtils.showShort("请阅读并同意《安行代驾服务协议与隐私政策》")
                return@setOnClickListener
            }
            //输入框内容的合法性校验
            val phone = findViewById<AppCompatEditText>(R.id.user_phone).text
            // Only the length is validated, not the characters; for example, 10 characters give
            // the error toast and no request is made.
            if (phone != null && phone.length == 11) {
                // This progress indicator is dismissed inside isSetPwd on both success and error.
                showProgress()
                isSetPwd()
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }
        findViewById<TextView>(R.id.login_policy).setOnClickListener {
            val b = Bundle()
            // Both web-page links differ only in the path and title passed under h5_url and
            // h5_title.
            b.putString("h5_url", "register/statement")
            b.putString("h5_title", "隐私政策")
            startActivity(H5Activity::class.java, b)
        }
        findViewById<TextView>(R.id.login_agreement).setOnClickListener {
            val b = Bundle()
            b.putString("h5_url", "register/accept")
            b.putString("h5_title", "用户协议")
            startActivity(H5Activity::class.java, b)
        }
        findViewById<TextView>(R.id.login_not_used_tv).setOnClickListener {
            // The cached number is used when present; only an empty cache triggers the request.
            val servicePhone = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(servicePhone)) {
                rxLifeScope.launch({
                    val dataCityInfo =
                        RxHttp.postForm("mine/getCityPhoneLists")
                            .toResponse<String>().await()
                    // An empty response is not cached, so the next tap requests again; the fixed
                    // fallback number is shown meanwhile.
                    if (ToolsUtils.isNullString(dataCityInfo)) {
                        showServicePhoneDialog(this@LoginActivity, "40000000000")
                    } else {
                        // A non-empty response is cached, so later taps skip the request.
                        MMKVUtils.encode("service_phone", dataCityInfo)
                        showServicePhoneDialog(this@LoginActivity, dataCityInfo)
                    }
                }, {
                    // A failed request also falls back to the fixed number and caches nothing.
                    showServicePhoneDialog(this@LoginActivity, "40000000000")
                })
                return@setOnClickListener
            } else {
                // Reached only when isNullString returned false for the cached value, which the
                // non-null assertion depends on.
                showServicePhoneDialog(this, servicePhone!!)
            }
        }
        findViewById<ImageView>(R.id.login_back).setOnClickListener { finish() }
    }

    /**
     * 判断用户是否设置密码
     */
    private fun isSetPwd() {
        rxLifeScope.launch({
            val isset = RxHttp.postForm("mine/passwordIsset")
                .add("phone", findViewById<AppCompatEditText>(R.id.user_phone).text.toString())
                .toResponse<DataIsset>()
                .await()
            // Progress is dismissed before the SMS request, so that request runs without an
            // indicator.
            disProgress()
            // For "0", a login code is sent and the code screen opens with is_change_phone false.
            // Any other value opens password login.
            if (isset.isset == "0") {
                // If sending fails, the error block runs and no screen is opened.
                RxHttp.postForm("msg/sendMsg")
                    .setDomainTonormalIfAbsent()
                    .add("phone", findViewById<AppCompatEditText>(R.id.user_phone).text.toString())
                    .add("code_mode", "login_consumer")
                    .toResponse<String>()
                    .await()
                val bundle = Bundle()
                bundle.putString("user_phone", findViewById<AppCompatEditText>(R.id.user_phone).text.toString())
                bundle.putString("user_code", findViewById<AppCompatEditText>(R.id.user_code).text.toString())
                bundle.putBoolean("is_change_phone", false)
                startActivityNoFast(CodeActivity::class.java, bundle)
                // Finishing after the start keeps the back button from returning to this screen.
                finish()
            } else {
                val bundle = Bundle()
                bundle.putString("user_phone", findViewById<AppCompatEditText>(R.id.user_phone).text.toString())
                bundle.putString("user_code", findViewById<AppCompatEditText>(R.id.user_code).text.toString())
                startActivityNoFast(LoginUsePwdActivity::class.java, bundle)
                finish()
            }
        }, {
            disProgress()
            // The show extension from the api package presents the failure to the user.
            it.show()
        })
    }
}
