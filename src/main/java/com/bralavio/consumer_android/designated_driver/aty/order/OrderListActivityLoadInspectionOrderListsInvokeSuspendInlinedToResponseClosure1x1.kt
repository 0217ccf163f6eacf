package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderList

/**
 * 功能：订单列表 解析
 */
class OrderListActivityLoadInspectionOrderListsInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataOrderList>()
