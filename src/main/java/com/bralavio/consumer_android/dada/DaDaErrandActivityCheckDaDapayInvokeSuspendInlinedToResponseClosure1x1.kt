package com.bralavio.consumer_android.dada

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay

/**
 * 校验是否开通第三方支付的解析器
 */
class DaDaErrandActivityCheckDaDapayInvokeSuspendInlinedToResponseClosure1x1: ResponseParser<DataIsOpenThirdPay>()
