/*
 * Response parser subclass that fixes its result type to OrderPayIsOpen. All its behaviour comes
 * from ResponseParser.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.OrderPayIsOpen

class OrderInfoActivityLoadIsOpenZfbInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<OrderPayIsOpen>()
