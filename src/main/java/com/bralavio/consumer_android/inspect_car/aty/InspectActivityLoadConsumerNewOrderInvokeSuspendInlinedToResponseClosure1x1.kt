/*
 * Declares a response parser bound to DataConsumerNewOrder, inheriting all parsing behaviour from
 * ResponseParser.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.inspect_car.bean.DataConsumerNewOrder

class InspectActivityLoadConsumerNewOrderInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataConsumerNewOrder>() {

}
