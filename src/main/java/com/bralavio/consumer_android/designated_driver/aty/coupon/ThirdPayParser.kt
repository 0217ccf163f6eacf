/*
 * ResponseParser fixed to DataIsOpenThirdPay; MainCardActivityInitDataClosure2x1x1 passes it to
 * toParser.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay

class ThirdPayParser : ResponseParser<DataIsOpenThirdPay>()
