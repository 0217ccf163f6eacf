/*
 * Fetches the third-party payment mode, stores it in openThirdPay and closes the wait dialog. It
 * then starts a 1000 WeChat recharge, either through thirdPayWX or through loadRechargeBalance,
 * depending on that mode.
 */
package com.bralavio.consumer_android.designated_driver.aty.h5

import com.bralavio.consumer_android.utils.MMKVUtils
import com.kongzue.dialogx.dialogs.WaitDialog
import java.util.HashMap
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

suspend fun NoticeDetailsActivity.wxThirdPayFlow()  {
    val pay  = RxHttp.postForm("system/isopenthirdpay")
        .setDomainTonormalIfAbsent()
        .toParser(WxThirdPayStatusParser())
        .await()

    openThirdPay = pay.open_third_pay
    WaitDialog.dismiss(this)

    // Modes "1", "3" and "5" post the recharge form through thirdPayWX together with the city tag.
    // Any other value, for example "2" or "0", takes the else branch.
    if ("1" == pay.open_third_pay || "3" == pay.open_third_pay || "5" == pay.open_third_pay) {
        val map: MutableMap<String, String> = HashMap()
        map["amount"] = "1000"
        map["active"] = "zhongqiu"
        map["pay_channel"] = "wexinpay_mode"
        thirdPayWX(
            "https://consumer.v3.example/mine/rechargeBalance",
            map, MMKVUtils.decodeString("city_tag").toString()
        )
    } else {
        loadRechargeBalance("1000", "wexinpay_mode")
    }
}
