/*
 * Fixes ResponseParser to the DataCheckOrderPay payload, which the payment check closure passes to
 * toParser.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCheckOrderPay

class CheckOrderPayResponseParser : ResponseParser<DataCheckOrderPay>()
