package com.bralavio.consumer_android.run_errand.bean

import com.bralavio.consumer_android.designated_driver.bean.PayChannel

data class DataLegWorkOrderDetails(
    val category : String,
    val real_price: String,// 订单最终价格
    val weight :String,//重量
    val start_name : String,   //起点
    val end_name : String,     //终点
    val send_consumer_name: String,   //发件人名字
    val send_consumer_phone:String,    //发件人手机号
    val receive_consumer_name : String, //收件人名字
    val receive_consumer_phone : String,  //收件人手机号
    val amount: String ,  // 订单支付金额
    val finish_amount: String,  //   剩余支付金额
    val starting_price : String,   //起步费
    val kilometre_money : String, //距离补偿费
    val weight_money :String,//重量补偿费
    val weather_price : String,//天气补偿
    val safe_fee : String,  //安全服务费
    val bonus : String,     //补贴
    val billno: String ,  // 订单编号
    val driver_real_name: String,      // 司机名字
    val driver_phone: String  , //司机电话
    val pt_code: String ,
    val order_time: OrderTime,   //订单时间
    val pay_channel: PayChannel,//支付通道
    val send_consumer_sex: ReceiveSex,
    val receive_consumer_sex : ReceiveSex
)
