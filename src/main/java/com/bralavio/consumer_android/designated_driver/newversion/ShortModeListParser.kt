/*
 * An empty ResponseParser subclass that makes toParser decode responses into
 * DataShortModeListInfo.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataShortModeListInfo

class ShortModeListParser : ResponseParser<DataShortModeListInfo>() {

}
