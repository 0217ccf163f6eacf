/*
 * Runs a login screen where the user signs in with a phone number plus either an SMS code or a
 * password, and must accept the user agreement first. The send button calls sendCode, which starts
 * initCountDown after the server accepts the request. The login button, or the agree dialog's
 * confirm button, checks the inputs and calls codeLogin or passLogin. Both login paths store the
 * returned token, fetch and cache the profile, set push tags, close the screen and post a
 * "loginSuccess" event. The isCodeLogin flag decides which input row is visible and which login
 * call runs, and countDownTimer is created once and reused until onDestroy clears it.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope

import cn.jpush.android.api.JPushInterface

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.bean.DataIsset
import com.bralavio.consumer_android.designated_driver.bean.DataToken
import com.bralavio.consumer_android.designated_driver.bean.DataTokenDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

import java.util.HashSet

import kotlinx.android.synthetic.main.activity_new_login.*

import org.greenrobot.eventbus.EventBus

import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class NewLoginActivity : BaseNoTitleActivity() {
    /**
     * Created lazily by initCountDown and kept so that later code requests restart the same timer;
     * onDestroy sets it back to null.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * True while the password is shown as plain text; only the eye button flips it.
     */
    private var passIsShow = false
    /**
     * Starts true, so the screen opens in SMS-code mode; login_type_chenge toggles it along with
     * the visibility of code_rl and pass_rl.
     */
    private var isCodeLogin = true
    /**
     * Sent unchanged as invite_code by both login calls; it is public and mutable, so it can be
     * set from outside this class before login.
     */
    var dirver_code = ""
    override fun getLayout(): Int {
        return R.layout.activity_new_login
    }

    override fun initData() {
        // Both branches flip passIsShow first; the new value true swaps in
        // HideReturnsTransformationMethod to show the text, and false restores masking.
        pass_eyes.setOnClickListener {
            if (passIsShow) {
                passIsShow = !passIsShow
                new_login_password_et.transformationMethod = PasswordTransformationMethod.getInstance()
                pass_eyes.setImageResource(R.mipmap.pass_no)
            } else {
                passIsShow = !passIsShow
                new_login_password_et.transformationMethod = HideReturnsTransformationMethod.getInstance()
                pass_eyes.setImageResource(R.mipmap.pass_yes)
            }
        }
        new_login_send.setOnClickListener {
            // Only the length is checked, so any 11 characters pass, for example 13800138000,
            // while 10 or 12 characters show the "enter a correct phone number" toast.
            if (new_login_phone_et.text != null && new_login_phone_et.text!!.length == 11) {
                showProgress()
                sendCode()
            } else {
                ToastUtils.showShort("请输入正确的手机号")
            }
        }
        new_login.setOnClickListener {
            // Checks run in a fixed order: agreement, then phone length, then the field for the
            // current mode. An unchecked agreement opens the dialog instead of showing a toast.
            if (check_agreement.isChecked) {
                if (new_login_phone_et.text != null && new_login_phone_et.text!!.length == 11) {
                    if (isCodeLogin) {
                        if (TextUtils.isEmpty(new_login_code_et.text.toString())) {
                            ToastUtils.showShort("请输入验证码")
                        } else {
                            codeLogin()
                        }
                    } else {
                        if (TextUtils.isEmpty(new_login_password_et.text.toString())) {
                            ToastUtils.showShort("请输入密码")
                        } else {
                            passLogin()
                        }
                    }
                } else {
                    ToastUtils.showShort("请输入正确的手机号")
                }
            } else {
                showAgreeDialog()
            }
        }
        phone_stop.setOnClickListener {
            // A cached service number is shown at once; when ToolsUtils.isNullString reports it
            // missing, a coroutine runs with the two closure objects instead.
            val service_phone = MMKVUtils.decodeString("service_phone")
            if (ToolsUtils.isNullString(service_phone)) {
                rxLifeScope.launch(
                    NewLoginActivityInitDataClosure4x1(this),
                    NewLoginActivityInitDataClosure4x2(this)
                )
            } else {
                showServicePhoneDialog(this, service_phone!!)
            }
        }
        // The button text names the mode you would switch to, not the current one.
        login_type_chenge.setOnClickListener {
            if (isCodeLogin) {
                isCodeLogin = false
                code_rl.visibility = View.GONE
                pass_rl.visibility = View.VISIBLE
                login_type_chenge.text = "使用验证码登录"
            } else {
                isCodeLogin = true
                code_rl.visibility = View.VISIBLE
                pass_rl.visibility = View.GONE
                login_type_chenge.text = "使用账号密码登录"
            }
        }
        put_code.setOnClickListener {
            CustomDialog.build(NewLoginActivityInitDataClosure6x1(this))
                .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
                .show()
        }
        // H5Activity receives a relative page path and a title in the bundle; the agreement link
        // below uses the same keys.
        new_login_policy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("h5_url", "register/statement")
            bundle.putString("h5_title", "隐私政策")
            startActivity(H5Activity::class.java, bundle)
        }
        new_login_agreement.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("h5_url", "register/accept")
            bundle.putString("h5_title", "用户协议")
            startActivity(H5Activity::class.java, bundle)
        }
        new_login_back.setOnClickListener {
            finish()
        }
    }

    /**
     * 是否同意用户协议提示框
     */
    private fun showAgreeDialog() {
        // The confirm button repeats the login button's checks, so a user who agrees here
        // continues straight into login without tapping login again.
        CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.is_permission_dialog) {
            override fun onBind(dialog: CustomDialog?, v: View?) {
                v?.let {
                    it.findViewById<TextView>(R.id.tv_content).text = "是否同意星途出行服务协议与隐私政策？"
                    it.findViewById<TextView>(R.id.cancel_tv).text = "取消"
                    it.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
                        dialog?.dismiss()
                    }
                    it.findViewById<TextView>(R.id.submit_tv).text = "同意并登录"
                    it.findViewById<TextView>(R.id.submit_tv).setOnClickListener {
                        // The checkbox is ticked before validation, so it stays agreed even when
                        // the phone or code check then fails.
                        check_agreement.isChecked = true
                        dialog?.dismiss()
                        if (new_login_phone_et.text != null && new_login_phone_et.text!!.length == 11) {
                            if (isCodeLogin) {
                                if (TextUtils.isEmpty(new_login_code_et.text.toString())) {
                                    ToastUtils.showShort("请输入验证码")
                                } else {
                                    codeLogin()
                                }
                            } else {
                                if (TextUtils.isEmpty(new_login_password_et.text.toString())) {
                                    ToastUtils.showShort("请输入密码")
                                } else {
                                    passLogin()
                                }
                            }
                        } else {
                            ToastUtils.showShort("请输入正确的手机号")
                        }
                    }
                }
            }
        }
        )
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
            .show()
    }

    private fun sendCode() {
        // The click handler showed progress before calling this, and the dialog is dismissed as
        // soon as the coroutine starts, before the request is sent.
        rxLifeScope.launch({
            disProgress()
            RxHttp.postForm("msg/sendMsg")
                .setDomainTonormalIfAbsent()
                .add("phone", new_login_phone_et.text.toString())
                .add("code_mode", "login_consumer")
                .toResponse<Any>().await()
            // Reached only after the request succeeds, so a failed send leaves the button
            // clickable and shows the error through it.show().
            initCountDown()
        }, {
            disProgress()
            it.show()
        })
    }


    /**
     * 验证码登录
     */
    private fun codeLogin() {
        showProgress("登录中...")
        rxLifeScope.launch({
            // Code login posts an empty password to the same endpoint that passLogin uses;
            // passLogin instead sends an empty v_code.
            val data = RxHttp.postForm("welcome/loginMsgSubmit")
                .add("phone", new_login_phone_et.text.toString())
                .add("invite_code", dirver_code)
                .add("equipment_id", MMKVUtils.decodeString("equipment_id"))
                .add("password", "")
                .add("v_code", new_login_code_et.text.toString())
                .toResponse<DataToken>().await()
            // The token is written before loadLoginDetails runs, and that request adds no
            // parameters of its own.
            MMKVUtils.encode("token", data.access_token)
            val loginDetails = loadLoginDetails()
            MMKVUtils.encode("user_phone", loginDetails.phone)
            MMKVUtils.encode("user_name", loginDetails.name)
            MMKVUtils.encode("consumer_code", loginDetails.consumer_code)
            //登录成功后清除原有标记，设置新的标记
            val sets = HashSet<String>()
            // The tag set holds four entries. For example, consumer_code A1 and phone 13800000000
            // give "consumer_code_A1" and "phone_13800000000". If city_tag is null, Kotlin
            // templating yields "city_code_null".
            sets.add("consumer")
            //企业code
            sets.add("consumer_code_${loginDetails.consumer_code}")
            //手机号
            sets.add("phone_${loginDetails.phone}")
            //城市code
            sets.add("city_code_${MMKVUtils.decodeString("city_tag")}")
            //设置
            JPushInterface.setTags(this@NewLoginActivity, 109, sets)
            disProgress()
            ToastUtils.showShort("登录成功")
            // finish is called before the event is posted, and the event goes out on the default
            // EventBus.
            finish()
            EventBus.getDefault().post(CommonEvent("loginSuccess"))
        }, {
            disProgress()
            it.show()
        })
    }


    /**
     * 获取手机设备信息权限
     */
    private fun checkAndRequestPermission() {
        // Asks for READ_PHONE_STATE alone; the grant or denial is handled by the closure object
        // passed to request.
        XXPermissions.with(this)
            .permission(Permission.READ_PHONE_STATE)
            // 申请单个权限
            .request(NewLoginActivityCheckAndRequestPermissionClosure())
    }


    /**
     * 密码登录
     */
    private fun passLogin() {
        showProgress("登录中...")
        rxLifeScope.launch({
            // Same sequence as codeLogin: store the token, load details, cache phone, name and
            // consumer_code, set the tags, then finish and post the event.
            val data = RxHttp.postForm("welcome/loginMsgSubmit")
                .add("phone", new_login_phone_et.text.toString())
                .add("v_code", "")
                .add("invite_code", dirver_code)
                .add("equipment_id", MMKVUtils.decodeString("equipment_id"))
                .add("password", new_login_password_et.text.toString())
                .toResponse<DataToken>().await()
            MMKVUtils.encode("token", data.access_token)

            val details = loadLoginDetails()

            MMKVUtils.encode("user_phone", details.phone)
            MMKVUtils.encode("user_name", details.name)
            MMKVUtils.encode("consumer_code", details.consumer_code)
            //登录成功后清除原有标记，设置新的标记
            val sets = HashSet<String>()
            sets.add("consumer")
            //企业code
            sets.add("consumer_code_${details.consumer_code}")
            //手机号
            sets.add("phone_${details.phone}")
            //城市code
            sets.add("city_code_${MMKVUtils.decodeString("city_tag")}")
            //设置
            JPushInterface.setTags(this@NewLoginActivity, 109, sets)
            disProgress()
            ToastUtils.show("登录成功")
            finish()
            EventBus.getDefault().post(CommonEvent("loginSuccess"))
        }, {
            disProgress()
            it.show()
        })
    }


    /**
     * 获取登录用户信息
     */
    private suspend fun loadLoginDetails(): DataTokenDetails {
        // The response body is converted to DataTokenDetails, and a failure propagates to the
        // caller's error lambda.
        return RxHttp.postForm("mine/tokenDetails")
            .toResponse<DataTokenDetails>().await()
    }


    /**
     * 查询当前手机号是否已设置密码
     */
    private fun isSetPwd() {
        // Posts the phone number to mine/passwordIsset; on success it only dismisses progress.
        rxLifeScope.launch({
            val data = RxHttp.postForm("mine/passwordIsset")
                .add("phone", new_login_phone_et.text.toString())
                .toResponse<DataIsset>().await()
            disProgress()
            if (data.isset == "0") {
            }
        }, {
            // On any failure it toasts that the phone has no password set, then shows the error
            // itself.
            disProgress()
            ToastUtils.showShort("当前手机号未设置密码")
            it.show()
        })
    }

    /**
     * 获取验证码 倒计时
     */
    private fun initCountDown() {
        // The timer runs for 60 s with a 1 s tick. start on an existing timer begins the full 60 s
        // again.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    new_login_send.isClickable = false
                    // Integer division truncates, so 59400 ms left shows "59 S". The first tick
                    // also disables the button for the rest of the countdown.
                    new_login_send.text = String.format("%d S", millisUntilFinished / 1000)
                    new_login_send.setBackgroundResource(R.drawable.login_get_code)
                }

                // Re-enables the button and relabels it "get again", so a new code can be
                // requested.
                override fun onFinish() {
                    new_login_send.isClickable = true
                    new_login_send.text = "重新获取"
                    new_login_send.setBackgroundResource(R.drawable.theme_button)
                }
            }
            countDownTimer!!.start()
        } else {
            countDownTimer!!.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            // onFinish is called by hand to restore the button, because cancel does not trigger
            // it. Then the reference is dropped so it cannot be reused.
            countDownTimer!!.onFinish()
            countDownTimer!!.cancel()
            countDownTimer = null
        }

    }

    /**
     * Always true, so this screen always asks the base activity for full-screen mode.
     */
    override fun isUseFullScreenMode(): Boolean {
        return true
    }
}
