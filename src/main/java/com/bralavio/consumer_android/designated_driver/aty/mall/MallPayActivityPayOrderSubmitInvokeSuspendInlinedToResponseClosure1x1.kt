/*
 * Subclass of ResponseParser that fixes its type argument to String.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import com.bralavio.consumer_android.api.ResponseParser

class MallPayActivityPayOrderSubmitInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<String>()
