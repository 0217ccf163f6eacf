/*
 * Fixes ResponseParser to String for a response read as plain text.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser

class MainActivitySocketCallBackInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<String>()
