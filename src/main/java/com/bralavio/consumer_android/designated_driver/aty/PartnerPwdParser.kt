/*
 * Fixes ResponseParser to String, and the partner-password submission uses it as its parser.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser

class PartnerPwdParser : ResponseParser<String>()
