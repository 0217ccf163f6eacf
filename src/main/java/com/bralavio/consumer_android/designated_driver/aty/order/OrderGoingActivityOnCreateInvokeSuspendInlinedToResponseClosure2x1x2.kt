/*
 * Empty ResponseParser subclass that pins the parsed type to WaitBean and adds no behavior.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.WaitBean

class OrderGoingActivityOnCreateInvokeSuspendInlinedToResponseClosure2x1x2 : ResponseParser<WaitBean>() {

}
