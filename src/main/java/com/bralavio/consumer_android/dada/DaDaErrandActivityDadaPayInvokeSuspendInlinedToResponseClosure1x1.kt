package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderPaySuccess

/**
 * 下单付费解析器
 */
class DaDaErrandActivityDadaPayInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataOrderPaySuccess>()
