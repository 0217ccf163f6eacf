/*
 * A String-typed ResponseParser that reads the recharge-status reply body.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.bralavio.consumer_android.api.ResponseParser

class RechargeStatusParser : ResponseParser<String>()
