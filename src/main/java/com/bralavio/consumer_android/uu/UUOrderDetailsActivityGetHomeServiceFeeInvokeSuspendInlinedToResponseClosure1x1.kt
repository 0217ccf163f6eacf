/*
 * Declares an empty ResponseParser subclass fixed to the DataHomeServiceFee payload type.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.uu.json.DataHomeServiceFee

class UUOrderDetailsActivityGetHomeServiceFeeInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataHomeServiceFee>()
