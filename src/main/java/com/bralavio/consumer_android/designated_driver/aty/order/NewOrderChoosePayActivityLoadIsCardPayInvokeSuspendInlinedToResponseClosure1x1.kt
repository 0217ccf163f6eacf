/*
 * Declares a ResponseParser typed to DataCard, so a response body can be parsed into DataCard.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCard

class NewOrderChoosePayActivityLoadIsCardPayInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataCard>()
