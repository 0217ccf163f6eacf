/*
 * Lets a user sign in with a password for a phone number and invite code handed over by the
 * previous screen, or switch to an SMS code flow for code login or password reset. initData reads
 * both extras and only then wires the buttons, so each handler can rely on userPhone and userCode
 * being set. A successful login saves the token, fetches the account details, stores them,
 * registers push tags, closes the screen and broadcasts a loginSuccess event. Every network call
 * runs in rxLifeScope with one error path that hides the progress dialog and shows the error.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataToken
import com.bralavio.consumer_android.designated_driver.bean.DataTokenDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show

import org.greenrobot.eventbus.EventBus

import cn.jpush.android.api.JPushInterface

import rxhttp.await
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class LoginUsePwdActivity : BaseActivity() {
    /**
     * Set from the "user_phone" extra in initData and sent as the phone field in both the login
     * and SMS requests.
     */
    lateinit var userPhone :String
    /**
     * Set from the "user_code" extra and sent only as invite_code on password login; it is not
     * passed on to the SMS screens.
     */
    lateinit var userCode :String

    override fun getLayout(): Int = R.layout.activity_login_use_pwd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.aty_title).text="密码登录"
        // Both extras are force-unwrapped, so opening this screen without either one throws here
        // instead of failing later at a request.
        userPhone= this.intent.extras!!.getString("user_phone")!!
        userCode= this.intent.extras!!.getString("user_code")!!
        initListener()
    }

    private fun initListener() {
        // 验证码登录
        findViewById<TextView>(R.id.use_code_login).setOnClickListener {
            // Ignores repeated taps so that at most one SMS request is started per burst of
            // clicks.
            if (ToolsUtils.isFastClick()) {
                return@setOnClickListener
            }
            showProgress()
            loadCode("login_consumer")
        }

        // 忘记密码
        findViewById<TextView>(R.id.reset_password).setOnClickListener {
            if (ToolsUtils.isFastClick()) {
                return@setOnClickListener
            }
            showProgress()
            loadCode("reset_password_consumer")
        }

        // 登录
        findViewById<TextView>(R.id.login_password_ok).setOnClickListener {
            if (ToolsUtils.isFastClick()) {
                return@setOnClickListener
            }
            // An empty password stops here with a toast and no request is sent.
            if (ToolsUtils.isNullString(findViewById<AppCompatEditText>(R.id.login_password_et).text.toString())) {
                ToastUtils.showShort("密码不能为空")
            } else {
                showProgress("登录中...")
                rxLifeScope.launch({
                    val token: DataToken = RxHttp.postForm("welcome/loginMsgSubmit")
                        .add("phone", userPhone)
                        .add("v_code", "")
                        .add("invite_code", userCode)
                        .add("equipment_id", MMKVUtils.decodeString("equipment_id"))
                        .add("password", findViewById<AppCompatEditText>(R.id.login_password_et).text.toString())
                        .toResponse<DataToken>().await()
                    // The token is saved before the details request below is made.
                    MMKVUtils.encode("token", token.access_token)

                    val data: DataTokenDetails = loadLoginDetails()
                    MMKVUtils.encode("user_phone", data.phone)
                    MMKVUtils.encode("user_name", data.name)
                    MMKVUtils.encode("consumer_code", data.consumer_code)

                    // A set holds the tags, so identical values would collapse into a single tag.
                    val tags = HashSet<String>()
                    tags.add("consumer")//默认的用户标签
                    tags.add("consumer_code_${data.consumer_code}")//用户特定标签
                    tags.add("phone_${data.phone}")//用户手机号码
                    tags.add("city_code_${MMKVUtils.decodeString("city_tag")}")//用户城市标签
                    // The tags are registered before the screen closes; 109 is the fixed sequence
                    // value passed with them.
                    JPushInterface.setTags(this@LoginUsePwdActivity, 109, tags)
                    disProgress()
                    ToastUtils.show("登录成功")
                    // The screen finishes before the loginSuccess event is posted, so listeners
                    // get the event after this screen is already closing.
                    finish()
                    EventBus.getDefault().post(CommonEvent("loginSuccess"))
                }, {
                    disProgress()
                    it.show()
                })
            }
        }
    }

    suspend fun loadLoginDetails(): DataTokenDetails {
        return RxHttp.postForm("mine/tokenDetails").toResponse<DataTokenDetails>().await()
    }

    /**
     * Sends an SMS code for the given mode, then opens the matching screen with only the phone
     * number, e.g. "reset_password_consumer" leads to ResetPwdActivity and "login_consumer" to
     * CodeActivity. This screen then closes, but on failure it stays open.
     */
    private fun loadCode(codeMode: String) {
        rxLifeScope.launch({
            RxHttp.postForm("msg/sendMsg").setDomainTonormalIfAbsent()
                .add("phone", userPhone)
                .add("code_mode", codeMode)
                .toResponse<String>().await()
            disProgress()
            val bundle = Bundle()
            bundle.putString("user_phone", userPhone)
            if ("reset_password_consumer" == codeMode) {
                startActivityNoFast(ResetPwdActivity::class.java, bundle)
            } else {
                startActivityNoFast(CodeActivity::class.java, bundle)
            }
            finish()
        }, {
            disProgress()
            it.show()
        })
    }


}
