package com.bralavio.consumer_android.designated_driver.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataNotice

/**
 * 首页公告解析
 */
class MainActivityLoadNoticeInlinedToResponseClosure : ResponseParser<DataNotice>()
