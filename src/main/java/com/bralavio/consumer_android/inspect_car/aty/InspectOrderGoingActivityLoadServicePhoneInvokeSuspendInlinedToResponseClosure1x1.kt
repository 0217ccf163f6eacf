package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser

// 获取客服电话的解析器
class InspectOrderGoingActivityLoadServicePhoneInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<String>()
