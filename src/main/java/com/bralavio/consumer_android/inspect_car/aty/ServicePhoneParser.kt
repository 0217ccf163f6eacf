/*
 * Binds the shared ResponseParser to a String result for the service phone request.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser

class ServicePhoneParser : ResponseParser<String>()
