package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataOrderList

// 获取验车订单列表解析器
class InspectOrderGoingActivityLoadInpectionMayOrdertListInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataOrderList>()
