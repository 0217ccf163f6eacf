/*
 * Another empty ResponseParser subclass with the same UUDataGetAmount payload type as the order
 * amount parser.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.uu.json.UUDataGetAmount

class UUErrandActivityGetOrderNeetPayAmountInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<UUDataGetAmount>()
