/*
 * Empty ResponseParser subclass whose payload is read as a plain String.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser

class UUOrderDetailsActivityCancelOrderInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<String>()
