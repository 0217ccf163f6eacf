package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails

/**
 * 功能：订单详情 解析
 */
class OrderGoingActivityShowOrderGoingBottomLayoutInvokeSuspendInlinedToResponseClosure7x1 : ResponseParser<DataOrderDetails>()
