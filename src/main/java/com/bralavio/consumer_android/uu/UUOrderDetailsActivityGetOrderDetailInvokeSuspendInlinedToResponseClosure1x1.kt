/*
 * Declares an empty ResponseParser subclass fixed to the DataUUOrderDetails payload type.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.uu.json.DataUUOrderDetails

class UUOrderDetailsActivityGetOrderDetailInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataUUOrderDetails>()
