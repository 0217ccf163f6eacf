package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataShortModeListInfo

/**
 * 短途列表解析方法
 */
class MainActivityLoadOrderIsSleetInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataShortModeListInfo>()
