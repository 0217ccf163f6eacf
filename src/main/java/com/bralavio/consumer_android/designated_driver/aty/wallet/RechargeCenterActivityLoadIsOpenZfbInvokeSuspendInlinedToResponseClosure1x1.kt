/*
 * Adds no members and only sets ResponseParser's type argument to OrderPayIsOpen.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen

class RechargeCenterActivityLoadIsOpenZfbInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<OrderPayIsOpen>() {
}
