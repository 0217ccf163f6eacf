/*
 * Fixes the generic ResponseParser to DataCityInfo so the city-tag request can build a parser
 * instance.
 */
package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCityInfo

class CityInfoParser : ResponseParser<DataCityInfo>()
