package com.bralavio.consumer_android.shansong

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.shansong.json.DataSSOrderDetails

/**
 * 订单详情 Parser
 */
class ShanSongOrderDetailsActivityGetOrderDetailInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataSSOrderDetails>()
