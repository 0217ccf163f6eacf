package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.dada.json.DataDDAddOrder

/**
 * 查询配送费解析器
 */
class DaDaErrandActivityQueryDeliverFeeInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataDDAddOrder>()
