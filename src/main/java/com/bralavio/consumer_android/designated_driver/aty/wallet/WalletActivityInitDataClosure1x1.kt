/*
 * Posts a form to system/is_recharge, waits for the reply as a String, hides the wallet's progress
 * indicator, then reads the is_consumer_recharge flag from the reply's JSON. A "1" opens
 * RechargeCenterActivity with the wallet's displayed balances, and any other value shows the
 * remarks dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.CustomDialog

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 检查充值状态
 */
class WalletActivityInitDataClosure1x1(private val activity: WalletActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // A request failure thrown by await happens before the try block, so it propagates out of
        // invoke instead of being caught below.
        val await = RxHttp.postForm("system/is_recharge").setDomainTonormalIfAbsent().toParser<String>(
            RechargeStatusParser()
        ).await()
        try {
            // Runs before parsing, so the progress indicator is hidden even when the JSON read
            // fails.
            activity.disProgress()
            // A missing key or malformed JSON throws JSONException, which is only printed; "0" or
            // any other value takes the else branch.
            if ("1" == JSONObject(await).getString("is_consumer_recharge")) {
                val bundle = Bundle()
                // The amounts are passed as the on-screen text, formatting included, rather than
                // as numbers.
                bundle.putString(
                    "all_amount", activity.findViewById<TextView>(R.id.wallet_my_all_amount).text.toString()
                )
                bundle.putString(
                    "all_coin", activity.findViewById<TextView>(R.id.jiuzhoubi_money).text.toString()
                )
                activity.startActivity(RechargeCenterActivity::class.java, bundle)
            } else {
                // The transparent60 mask colour dims the activity behind the remarks dialog.
                CustomDialog.build(RechargeRemarksBinder()).setMaskColor(
                    ContextCompat.getColor(
                        activity, R.color.transparent60
                    )
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
