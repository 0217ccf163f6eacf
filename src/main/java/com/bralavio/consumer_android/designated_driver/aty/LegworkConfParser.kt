/*
 * Typed parser that reads the response payload as LegworkConf and uses ResponseParser unchanged.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.run_errand.bean.LegworkConf

internal class LegworkConfParser : ResponseParser<LegworkConf>()
