/*
 * Another empty ResponseParser subclass that reads its payload as a String.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser

class UUOrderDetailsActivityUuConsumerCancelInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<String>()
