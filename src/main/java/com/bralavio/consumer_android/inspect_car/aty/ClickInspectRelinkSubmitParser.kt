package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataInspectionRelink

/*
*
* 查询用户是否存在可重连的未完成订单
* */
class ClickInspectRelinkSubmitParser : ResponseParser<DataInspectionRelink>()
