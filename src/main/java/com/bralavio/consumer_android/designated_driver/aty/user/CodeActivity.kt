/*
 * Drives the screen where the user enters a six-digit SMS code sent to the phone number passed in
 * the launch extras. An extras flag picks one of two flows: logging in, or verifying the old
 * number before changing it. That flag sets the resend request's code_mode, the submit button's
 * label and the request made on submit. A 60-second timer starts when the screen opens and again
 * after each successful resend, and it blocks the resend button until it runs out.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.setting.ChangeNewPhoneActivity
import com.bralavio.consumer_android.designated_driver.bean.DataTokenDetails
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class CodeActivity : BaseNoTitleActivity() {

    var userPhone: String? = null
    var countDownTimer : CountDownTimer? =null
    var userCode: String? = null
    private var isChangePhone: Boolean = false
    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        // Extras are read once here. Without them, the phone and code stay null and isChangePhone
        // stays false, so the screen runs the login flow.
        val bundle = intent.extras
        if (null != bundle) {
            userPhone = bundle.getString("user_phone")
            userCode = bundle.getString("user_code")
            isChangePhone = bundle.getBoolean("is_change_phone")
        }
        findViewById<TextView>(R.id.code_user_phone).text = "验证码已经发送到"+userPhone
        initCountDown()
        // Both branches post the same request and differ only in code_mode. The timer restarts
        // only after success; on failure the error is shown and the button stays clickable for
        // another try.
        findViewById<TextView>(R.id.count_down).setOnClickListener {
            showProgress()
            if (isChangePhone) {
                rxLifeScope.launch({
                    RxHttp.postForm("msg/sendMsg")
                        .setDomainTonormalIfAbsent()
                        .add("phone", userPhone)
                        .add("code_mode", "new_phone_consumer")
                        .toResponse<String>()
                        .await()
                    disProgress()
                    // CountDownTimer.start() restarts from the full 60 seconds, and its first
                    // onTick makes the button unclickable again.
                    countDownTimer?.start()
                }, {
                    disProgress()
                    it.show()
                })
            }else {
                rxLifeScope.launch({
                    RxHttp.postForm("msg/sendMsg")
                        .setDomainTonormalIfAbsent()
                        .add("phone", userPhone)
                        .add("code_mode", "login_consumer")
                        .toResponse<String>()
                        .await()
                    disProgress()
                    countDownTimer?.start()
                }, {
                    disProgress()
                    it.show()
                })
            }
        }
        if (isChangePhone) {
            findViewById<TextView>(R.id.code_login_next).text="下一步"
        }else {
            findViewById<TextView>(R.id.code_login_next).text="登录"
        }
        findViewById<TextView>(R.id.code_login_next).setOnClickListener {
            // Only an input of exactly six characters is submitted; for example, "12345" gets the
            // toast instead.
            if (findViewById<EditText>(R.id.verify_code_view).text!=null && findViewById<EditText>(R.id.verify_code_view).text.length==6) {
                if (isChangePhone) {
                    showProgress("验证原手机号...")
                    rxLifeScope.launch({
                        // This request sends only the code, with no phone number. On success the
                        // activity opens ChangeNewPhoneActivity and then finishes itself, so going
                        // back skips this screen.
                        RxHttp.postForm("mine/validationOldPhone")
                            .add("v_code",findViewById<EditText>(R.id.verify_code_view).text.toString())
                            .toResponse<String>()
                            .await()
                        disProgress()
                        startActivity(ChangeNewPhoneActivity::class.java, null)
                        this@CodeActivity.finish()

                    }, {
                        disProgress()
                        it.show()
                    })
                }else{
                    showProgress("登录中...")
                    // Login runs in two closure objects, one for success and one for error, each
                    // given this activity.
                    rxLifeScope.launch(CodeActivityInitDataClosure4x3(this@CodeActivity), CodeActivityInitDataClosure4x4(this@CodeActivity))
                }
            }else {
                ToastUtils.showShort("请输入正确的验证码")
            }

        }
    }

    /**
     * Posts with no parameters and suspends until the response is parsed into DataTokenDetails;
     * request or parse failures come out as exceptions from await.
     */
    suspend fun loadLoginDetails():DataTokenDetails{
        return RxHttp.postForm("mine/tokenDetails")
            .toResponse<DataTokenDetails>()
            .await()
    }

    override fun getLayout(): Int = R.layout.activity_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * The null check keeps a second timer from being created. The timer runs 60000 ms with 1000 ms
     * ticks, and the label shows whole seconds left, so 59500 ms shows "59 S".
     */
    private fun initCountDown() {
        if (countDownTimer == null) {
            //总时长,计时的时间间隔
            countDownTimer = object : CountDownTimer(1000*60, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.count_down).setClickable(false)
                    findViewById<TextView>(R.id.count_down).text = String.format("%d S", millisUntilFinished / 1000)
                    findViewById<TextView>(R.id.count_down).setBackgroundResource(R.drawable.ddd_shape6)
                }

                override fun onFinish() {
                    findViewById<TextView>(R.id.count_down).setClickable(true)
                    findViewById<TextView>(R.id.count_down).text = "重新获取"
                    findViewById<TextView>(R.id.count_down).setBackgroundResource(R.drawable.re_code_bg6)
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * onFinish is called by hand to put the button back in its clickable state before cancel stops
     * further ticks. Clearing the field keeps a finished timer from being reused.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.onFinish()
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }
}
