/*
 * Adds no members of its own and only sets ResponseParser's type argument to DataIsOpenThirdPay.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay

class RechargeCenterActivityShowRemarkDialogOnBindInvokeSuspendInlinedToResponseClosure1x1x2x1x1 : ResponseParser<DataIsOpenThirdPay>() {
}
