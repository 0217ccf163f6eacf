/*
 * Confirms the user owns the current number before it is changed. The number comes in through the
 * intent extras, a 60-second countdown spaces out requests for a new SMS code, and the server
 * checks the six-digit code entered before ChangeNewPhoneActivity opens. initData wires the resend
 * and next buttons and then calls initCountDown, so the first wait begins as soon as the screen
 * opens. The resend handler restarts the same timer after each successful send, and onDestroy
 * cancels it.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import cn.meltavex.verifyedittext.VerifyEditText

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ChangePhoneSendActivity : BaseNoTitleActivity() {
    var userPhone: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_change_phone_send
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // userPhone stays null when the intent has no extras, and the label then keeps its
            // layout text.
            userPhone = bundle.getString("user_phone")
            findViewById<TextView>(R.id.change_phone_phone).text = "+86  $userPhone"
        }

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.change_phone_send).setOnClickListener {
            rxLifeScope.launch({
                RxHttp.postForm("msg/sendMsg")
                    .setDomainTonormalIfAbsent()
                    .add("phone", userPhone)
                    .add("code_mode", "reset_password_consumer")
                    .toParser(object : ResponseParser<String>() {})
                    .await()
                // A successful send locks the resend button again for a new countdown.
                if (countDownTimer != null) countDownTimer!!.start()
            }, {
                // Errors are reported through show() and the timer is not touched, so the button
                // keeps whatever state the countdown left it in.
                disProgress()
                it.show()
            })
        }

        findViewById<TextView>(R.id.next).setOnClickListener {
            // The code is sent only when it has exactly six characters. For example, "12345" shows
            // the toast and makes no request.
            if (findViewById<VerifyEditText>(R.id.vet2).getCodeString() != null && findViewById<VerifyEditText>(
                    R.id.vet2
                ).getCodeString().length == 6
            ) {
                showProgress("验证原手机号...")
                rxLifeScope.launch({
                    // The code entered is the only field sent with this request.
                    RxHttp.postForm("mine/validationOldPhone")
                        .add("v_code", findViewById<VerifyEditText>(R.id.vet2).getCodeString().toString())
                        .toParser(object : ResponseParser<String>() {})
                        .await()
                    disProgress()
                    // On success the new-number step opens and this screen closes, so Back does
                    // not come back to verification.
                    startActivity(ChangeNewPhoneActivity::class.java, null)
                    finish()
                }, {
                    disProgress()
                    it.show()
                })
            } else {
                ToastUtils.showShort("请输入正确的验证码")
            }
        }
        initCountDown()
    }

    /**
     * This timer is shared by initCountDown, the resend handler and onDestroy, and is created at
     * most once per activity.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Builds the timer only on the first call and starts it every time. It runs for 60,000 ms and
     * ticks every 1,000 ms.
     */
    private fun initCountDown() {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(1000 * 60, 1000) {
                @SuppressLint("SetTextI18n")
                override
                fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.change_phone_send).isClickable = false
                    // Integer division turns, for example, 42,300 ms left into 42 for the label.
                    // Clickability is set to false on every tick, so taps do nothing until
                    // onFinish.
                    findViewById<TextView>(R.id.change_phone_send).text =
                        String.format("%ds后重新获取", millisUntilFinished / 1000)
                }
                override
                fun onFinish() {
                    // Once the countdown ends, the button can be tapped again and shows the retry
                    // label.
                    findViewById<TextView>(R.id.change_phone_send).isClickable = true
                    findViewById<TextView>(R.id.change_phone_send).text = "重新获取"
                }
            }
            countDownTimer!!.start()
        } else countDownTimer!!.start()
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops later onTick and onFinish calls from looking up
        // views of a destroyed activity.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
