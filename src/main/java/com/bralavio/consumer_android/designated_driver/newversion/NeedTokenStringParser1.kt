/*
 * Concrete ResponseParser subclass typed to String; its empty body adds nothing.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.api.ResponseParser

class NeedTokenStringParser1 : ResponseParser<String>() {
}
