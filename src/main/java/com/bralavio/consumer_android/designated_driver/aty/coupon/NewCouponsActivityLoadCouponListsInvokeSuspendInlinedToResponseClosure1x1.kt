package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCouponsList

/**
 * 解析优惠券列表的响应
 */
class NewCouponsActivityLoadCouponListsInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<DataCouponsList>()
