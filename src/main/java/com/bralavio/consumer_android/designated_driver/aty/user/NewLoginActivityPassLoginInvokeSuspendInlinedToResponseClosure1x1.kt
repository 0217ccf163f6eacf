/*
 * Concrete ResponseParser subclass with its type argument fixed to DataToken; it adds no members
 * of its own.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataToken

class NewLoginActivityPassLoginInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataToken>()
