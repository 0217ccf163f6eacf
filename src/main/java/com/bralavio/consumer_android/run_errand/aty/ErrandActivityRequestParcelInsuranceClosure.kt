/*
 * Requests the parcel insurance fee for a typed product price. It stores the returned fee on the
 * activity as outInsuredamount and writes the fee and the maximum payout into remarkTwoTxt.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.widget.TextView

import com.bralavio.consumer_android.run_errand.bean.DataParcelInsurance

import kotlinx.coroutines.CoroutineScope

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

internal class ErrandActivityRequestParcelInsuranceClosure(
    private val product_price: String,
    private val activity: ErrandActivity,
    private val remarkTwoTxt: TextView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = RxHttp.postForm("order/legworkInsuredAmount")
            .add("product_price", product_price)
            .setDomainTonormalIfAbsent()
            .toParser<DataParcelInsurance>(ParcelInsuranceResponseParser())
            .await()
        // A reply for an older price is dropped. If the activity's requestedInsuranceAmount no
        // longer equals this request's price, neither the field nor the text changes.
        if (product_price != activity.requestedInsuranceAmount) return
        activity.outInsuredamount = data.insuredamount_
        remarkTwoTxt.text =
            "收取保价费“${data.insuredamount_}”元，最多可赔付“${data.indemnity_moeny_}”元"
    }
}
