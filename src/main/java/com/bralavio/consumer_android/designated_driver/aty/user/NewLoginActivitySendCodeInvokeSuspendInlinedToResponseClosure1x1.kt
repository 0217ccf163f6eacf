/*
 * Concrete ResponseParser subclass with its result type fixed to String.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import com.bralavio.consumer_android.api.ResponseParser

class NewLoginActivitySendCodeInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<String>()
