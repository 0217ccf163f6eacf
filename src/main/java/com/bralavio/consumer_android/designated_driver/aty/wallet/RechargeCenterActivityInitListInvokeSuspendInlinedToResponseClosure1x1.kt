/*
 * Subclasses ResponseParser with RechargeBean as its fixed type argument, giving a concrete parser
 * class to instantiate.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.RechargeBean

class RechargeCenterActivityInitListInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<RechargeBean>()
