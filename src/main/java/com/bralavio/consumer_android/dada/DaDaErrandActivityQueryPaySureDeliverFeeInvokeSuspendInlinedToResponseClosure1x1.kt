package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.dada.json.DataDDAddOrder

/**
 * 确认支付时查询配送费的解析器
 */
class DaDaErrandActivityQueryPaySureDeliverFeeInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataDDAddOrder>()
