/*
 * Empty ResponseParser subclass that fixes the parsed result type to String.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser

class OrderGoingActivityLoadServicePhoneInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<String>() {
}
