package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.MainVIPData

/*
 * Binds the generic ResponseParser to MainVIPData so replies decode into that type.
 */
class MainVIPDataParser : ResponseParser<MainVIPData>()
