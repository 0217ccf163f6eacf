package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser

/**
 * 功能：删除订单 解析
 */
class DeleteOrderParser : ResponseParser<String>()
