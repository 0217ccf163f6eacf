/*
 * Fixes ResponseParser's type to DataIsOpenThirdPay and adds no members of its own.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay

class ErrandOrderPayActivityLoadPayOrderInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<DataIsOpenThirdPay>()
