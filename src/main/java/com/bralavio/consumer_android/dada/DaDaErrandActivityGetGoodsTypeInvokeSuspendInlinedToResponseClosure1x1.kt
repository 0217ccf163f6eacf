package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.dada.json.DataDDGoodsInfo

/**
 * 物品类型解析器
 */
class DaDaErrandActivityGetGoodsTypeInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataDDGoodsInfo>()
