/*
 * A parser type that fixes ResponseParser to UUDataOrderList and adds no members.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.uu.json.UUDataOrderList

class OrderListActivityLoadUUErrandOrderListInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<UUDataOrderList>()
