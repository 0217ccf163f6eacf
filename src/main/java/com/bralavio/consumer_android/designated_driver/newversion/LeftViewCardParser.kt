/*
 * Parser that types the card/getUserCard result as DataCard for leftViewCardClick.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCard

class LeftViewCardParser : ResponseParser<DataCard>()
