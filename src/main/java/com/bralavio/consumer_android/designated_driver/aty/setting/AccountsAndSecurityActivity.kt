/*
 * Account and security settings screen that reads the stored phone number and wires up three
 * entries: password, phone change and account write-off. The password entry asks the server
 * whether a password exists. It then either opens the set-password screen or, after the user
 * confirms, sends a verification code and opens the reset screen. The phone-change entry shows a
 * bottom dialog with the masked number, sends a code and opens the change-phone screen. Every
 * request and message uses userPhone, which initData assigns before any handler can run.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.user.ResetPwdActivity
import com.bralavio.consumer_android.designated_driver.bean.DataIsset
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class AccountsAndSecurityActivity : BaseNoTitleActivity() {

    override fun initData() {
         findViewById<ImageView>(R.id.back).setOnClickListener {
             finish()
         }
        // Read once here; the click handlers below read this field later, so the assignment must
        // stay ahead of any request.
        userPhone = MMKVUtils.decodeString("user_phone")
        findViewById<TextView>(R.id.setting_pwd).setOnClickListener {
            // The fast-click check stops rapid taps from launching duplicate passwordIsset
            // requests.
            if(!ToolsUtils.isFastClick()){
                isSetPwd()
            }
        }

        findViewById<TextView>(R.id.setting_phone_change).setOnClickListener {
            // The bottom dialog inflates change_phone_dialog and binds its text and both buttons
            // in onBind.
            BottomDialog.build(object : OnBindView<BottomDialog?>(R.layout.change_phone_dialog) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    if (v != null) {
                        v.findViewById<TextView>(R.id.txt_remarks_one)
                            .setText("您当前登录手机号为" + userPhone!!.substring(0, 3) + "****" + userPhone!!.substring(7, 11) + ", 修改后当前账户中的行程信息、个人资产不变。")
                        v.findViewById<TextView>(R.id.dialog_cancel)
                            .setOnClickListener {
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                            }

                        v.findViewById<TextView>(R.id.dialog_okbtn)
                            .setOnClickListener {
                                // The dialog closes before the request starts, so only the
                                // progress indicator is visible while the code is sent.
                                if (dialog != null) {
                                    dialog.dismiss()
                                }
                                showProgress("获取验证码...")
                                // The first lambda runs on success and the second on any failure;
                                // in both, the progress indicator is hidden before the next step.
                                rxLifeScope.launch({
                                    RxHttp.postForm("msg/sendMsg")
                                        .setDomainTonormalIfAbsent()
                                        .add("phone", userPhone)
                                        .add("code_mode", "reset_password_consumer")
                                        .toParser(object : ResponseParser<String>() {})
                                        .await()
                                    disProgress()
                                    val bundle = Bundle()
                                    bundle.putString("user_phone", userPhone)
                                    startActivityNoFast(
                                        ChangePhoneSendActivity::class.java,
                                        bundle
                                    )
                                    // This screen closes only after the code was sent; on failure
                                    // the user stays here with the error shown.
                                    finish()
                                }, {
                                    disProgress()
                                    show(it)
                                })
                            }
                    }
                }
            }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()

        }
        findViewById<TextView>(R.id.setting_logout).setOnClickListener {
            // Opens WriteOffActivity without extras and closes this screen.
            startActivity(com.bralavio.consumer_android.designated_driver.aty.setting.WriteOffActivity::class.java,null)
            finish()
        }
    }

    /**
     * Phone number loaded from MMKV under "user_phone"; it can be null if nothing was stored.
     */
    private var userPhone: String? = null

    /**
     * Queries mine/passwordIsset for userPhone and branches on the returned isset flag.
     */
    private fun isSetPwd() {
            rxLifeScope.launch({
                val map = RxHttp.postForm("mine/passwordIsset")
                    .add("phone", userPhone)

                    .toParser(object : ResponseParser<DataIsset>() {})
                    .await()
                disProgress()
                // Only the exact value "0" counts as no password; any other value leads to the
                // modify dialog.
                if (map.isset == "0") {
                    startActivityNoFast(SettingPwdActivity::class.java,null)

                }else{
                    var dialog: MessageDialog = showTwoBtnDialog("您已设置过密码，是否需要修改?","修改","取消")
                        dialog
                        .setOkButtonClickListener (OnDialogButtonClickListener<MessageDialog>{ baseDialog, v->
                            showProgress("获取验证码...")
                            // loadCode hides the progress shown on the line above, whether the
                            // code request succeeds or fails.
                            loadCode()
                            // In DialogX, returning false from this listener lets the dialog close
                            // after the click.
                            false
                        }).show();

                }


            }, {
                disProgress()
                show(it)

            })


    }

    /**
     * Sends the same reset_password_consumer code as the phone-change path, but then opens
     * ResetPwdActivity with the phone number.
     */
    private fun loadCode() {
        rxLifeScope.launch({
            RxHttp.postForm("msg/sendMsg")
                .setDomainTonormalIfAbsent()
                .add("phone", userPhone)
                .add("code_mode", "reset_password_consumer")
                .toParser(object : ResponseParser<String>() {})
                .await()
            disProgress()
            val bundle = Bundle()
            bundle.putString("user_phone", userPhone)
            startActivityNoFast(ResetPwdActivity::class.java, bundle)
            finish()
        }, {
            disProgress()
            show(it)
        })
    }

    /**
     * Only delegates to the base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The base activity uses this layout id for the screen's content.
     */
    override fun getLayout(): Int {
          return R.layout.activity_accounts_and_security
    }
}
