/*
 * Binds the wallet recharge dialog. Cancel only closes it. Confirm closes it and, depending on the
 * constructor value, shows a non-cancelable wait dialog, asks the server "system/isopenthirdpay"
 * for its third-party pay flag and stores that flag on the activity. It then continues the
 * recharge through the activity's loadRechargeBalance or thirdPayWX. The city label shows the last
 * segment of the stored city name and opens the activity's city list when tapped.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * The constructor value chooses the confirm branch, and the activity holds the shared state
 * (choseMoney, openThirdPay, activityType) that every branch reads or writes.
 */
class RechargeCenterActivityShowRemarkDialogClosure(
    private val i: Int,
    private val activity: RechargeCenterActivity
) : OnBindView<CustomDialog>(R.layout.dialog_wallet_recharge) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // If the dialog supplies no view, nothing is bound and neither button reacts.
        v?.apply {
            findViewById<ImageView>(R.id.dialog_cancel).setOnClickListener {
                dialog?.dismiss()
            }
            findViewById<Button>(R.id.wallet_sure_btn).setOnClickListener {
                // The dialog closes before the request starts, so the wait dialog is the only
                // thing visible while the server is queried.
                dialog?.dismiss()
                // 1: Alipay, 2: WeChat Pay, 3: quick pay
                when (i) {
                    1 -> {
                        // Non-cancelable, so the user cannot leave while the request is pending.
                        // Both the success and error lambdas dismiss it.
                        WaitDialog.show(activity, "加载中...").setCancelable(false)
                        activity.rxLifeScope.launch({
                            val openThirdPay = RxHttp.postForm("system/isopenthirdpay")
                                .setDomainTonormalIfAbsent()
                                .toParser(RechargeCenterActivityShowRemarkDialogOnBindInvokeSuspendInlinedToResponseClosure1x1x2x1x1()).await()
                            WaitDialog.dismiss(activity)
                            activity.openThirdPay = openThirdPay.open_third_pay
                            activity.loadRechargeBalance(activity.choseMoney, "alipay_mode")
                        }, {
                            WaitDialog.dismiss(activity)
                            it.show()
                            activity.loadRechargeBalance(activity.choseMoney, "alipay_mode")
                        })
                    }
                    2 -> {
                        WaitDialog.show(activity, "加载中...").setCancelable(false)
                        activity.rxLifeScope.launch({
                            val openThirdPay = RxHttp.postForm("system/isopenthirdpay")
                                .setDomainTonormalIfAbsent()
                                .toParser(object : ResponseParser<DataIsOpenThirdPay>() {}).await()
                            WaitDialog.dismiss(activity)
                            activity.openThirdPay = openThirdPay.open_third_pay
                            // Flag "1", "3" or "5" sends the recharge through thirdPayWX with
                            // amount, channel and give_type. "0" or "2" uses loadRechargeBalance.
                            // For any other flag, nothing runs after the wait dialog closes.
                            if (activity.openThirdPay == "1" || activity.openThirdPay == "3" || activity.openThirdPay == "5"
                            ) {
                                val parms = hashMapOf<String, String>()
                                parms["amount"] = activity.choseMoney
                                parms["pay_channel"] = "wexinpay_mode"
                                // The activity's activityType is sent as its string form.
                                parms["give_type"] = activity.activityType.toString()
                                activity.thirdPayWX(
                                    "https://api-host.example/mine/rechargeBalance",
                                    parms,
                                    MMKVUtils.decodeString("city_tag").toString()
                                )
                            } else if (openThirdPay.open_third_pay == "0") {
                                activity.loadRechargeBalance(activity.choseMoney, "wexinpay_mode")
                            } else if (openThirdPay.open_third_pay == "2") {
                                activity.loadRechargeBalance(activity.choseMoney, "wexinpay_mode")
                            }
                        }, {
                            // As in the first branch, a failed flag request still falls back to
                            // loadRechargeBalance in "wexinpay_mode".
                            WaitDialog.dismiss(activity)
                            it.show()
                            activity.loadRechargeBalance(activity.choseMoney, "wexinpay_mode")
                        })
                    }
                    3 -> {
                        WaitDialog.show(activity, "加载中...").setCancelable(false)
                        activity.rxLifeScope.launch({
                            val openThirdPay = RxHttp.postForm("system/isopenthirdpay")
                                .setDomainTonormalIfAbsent()
                                .toParser(object : ResponseParser<DataIsOpenThirdPay>() {}).await()
                            WaitDialog.dismiss(activity)
                            activity.openThirdPay = openThirdPay.open_third_pay
                            activity.loadRechargeBalance(activity.choseMoney, "china_quick_mode")
                        }, {
                            // Unlike the other two branches, a failure here only shows the error
                            // and starts no recharge.
                            WaitDialog.dismiss(activity)
                            it.show()
                        })
                    }
                }
            }

            val city_txt: TextView = findViewById(R.id.wallet_now_city)
            city_txt.setOnClickListener {
                // Taps that ToolsUtils reports as fast are ignored, so the city list is not opened
                // twice.
                val is_fast = ToolsUtils.isFastClick()
                if (!is_fast) {
                    activity.loadCityLists(city_txt)
                }
            }
            // The "city_name" key must already be stored, or the non-null assertion throws.
            val city_name: String = MMKVUtils.decodeString("city_name")!!
            if (city_name.contains("/")) {
                // The check is for "/", but the split is on " / ". So "Province / City" shows
                // "City", while "A/B" has no spaced separator and shows as the whole string.
                val split_str = city_name.split(" / ")
                if (split_str.isNotEmpty()) {
                    city_txt.text = split_str[split_str.size - 1]
                }
            } else {
                city_txt.text = city_name
            }

        }
    }
}
