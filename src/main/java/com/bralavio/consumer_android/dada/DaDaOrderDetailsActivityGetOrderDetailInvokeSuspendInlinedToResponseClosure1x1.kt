/*
 * Named ResponseParser subclass with its type argument fixed to DataDDOrderDetails; it adds no
 * members of its own.
 */
package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.dada.json.DataDDOrderDetails

class DaDaOrderDetailsActivityGetOrderDetailInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataDDOrderDetails>() {
}
