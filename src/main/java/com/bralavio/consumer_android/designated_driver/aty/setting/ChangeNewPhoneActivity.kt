/*
 * Lets the user change the account phone number. One button requests an SMS code for the typed
 * number, and a second button submits the number together with the code. A successful SMS request
 * starts a shared CountDownTimer, built once in initData, which locks the send button and shows
 * the seconds left. A successful submit stores the number in MMKV under "user_phone", closes the
 * screen and posts a CommonEvent on EventBus. Both requests run in rxLifeScope, and on failure
 * each one hides the progress dialog and passes the error to show.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import kotlinx.android.synthetic.main.activity_change_new_phone.*
import org.greenrobot.eventbus.EventBus
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ChangeNewPhoneActivity : BaseNoTitleActivity() {

    var countDownTimer: CountDownTimer? = null
    override fun getLayout(): Int {
        return R.layout.activity_change_new_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        back.setOnClickListener { finish() }

        initCountDown()
        count_down.setOnClickListener {
            // Only the length of the untrimmed text is checked here; input shorter than 11
            // characters stops before any request is made.
            if (change_new_phone.text.toString().length < 11) {
                ToastUtils.showShort("请输入正确的手机号")
            } else {
                showProgress("获取短信中...")
                rxLifeScope.launch({
                    RxHttp
                        .postForm("msg/sendMsg").setDomainTonormalIfAbsent()
                        .add("phone", change_new_phone.text.toString())
                        .add("code_mode", "new_phone_consumer")
                        .toParser(object : ResponseParser<String>() {})
                        .await()
                    disProgress()
                    // The timer starts only after the send request returns, so a failed request
                    // leaves the button clickable for another try.
                    countDownTimer?.start()
                },
                    {
                        disProgress()
                        show(it)
                    })
            }
        }
        change_phone_ok.setOnClickListener {
            var phone = change_new_phone.text.toString()
            // This check measures the trimmed text, but the request sends the raw field text.
            if (phone.trim().length < 11) {
                ToastUtils.showShort("请输入正确的手机号")
            } else {
                var code = verify_code_view.text.toString()
                // Codes shorter than 6 characters after trimming are rejected locally; longer
                // codes go to the server unchanged.
                if (code.trim().length < 6) {
                    ToastUtils.showShort("请输入正确的验证码")
                } else {
                    showProgress("修改手机号...")
                    rxLifeScope.launch({
                        RxHttp
                            .postForm("mine/editPhoneSubmit")
                            .add("phone", change_new_phone.text.toString())
                            .add("v_code", verify_code_view.text.toString())
                            .toParser(object : ResponseParser<String>() {})
                            .await()
                        disProgress()
                        ToastUtils.showShort("修改成功")
                        // The number is cached only after the server accepted the submit, so a
                        // failed call leaves the stored value as it was.
                        MMKVUtils.encode("user_phone", change_new_phone.text.toString())
                        finish()
                        // Subscribers to CommonEvent receive "loginSuccess" here; it is posted
                        // after finish(), which only schedules the close.
                        EventBus.getDefault().post(CommonEvent("loginSuccess"))
                    },
                        {
                            disProgress()
                            show(it)
                        })
                }

            }
        }

    }

    // 60 second resend countdown for the SMS code button
    private fun initCountDown() {
        if (countDownTimer == null) {
            // The timer runs 60000 ms in 1000 ms ticks; for example, 59999 ms left shows as "59 S"
            // because onTick divides by 1000.
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onFinish() {
                    count_down.isClickable = true
                    count_down.setText("重新获取")
                    count_down.setBackgroundResource(R.drawable.re_code_bg6)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Each tick disables the button again, so taps during the countdown are
                    // ignored.
                    count_down.isClickable = false
                    count_down.setText(String.format("%d S", millisUntilFinished / 1000))
                    count_down.setBackgroundResource(R.drawable.ddd_shape6)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.let {
            // onFinish is called directly before cancel so the button is restored to its resend
            // state; nulling the field lets initCountDown build a new timer.
            countDownTimer?.onFinish()
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }


}
