package com.bralavio.consumer_android.designated_driver.bean

//满减优惠活动信息
data class Details (
    val bear_price : String,//活动源金额
    val can_use_day : String,//组合可用天数，优惠券除外
    val city : CityX,
    val coupon_mode_code : String,//优惠券类型，平台1，城市2，运营3
    val date_synchronization : DateSynchronization,
    val description : String,//规则
    val end_time : EndTime,//领取结束时间
    val full_price : String,//满（元）
    val grant_quantity : String,//赠送（张）
    val id : String,
    val receive_use_start_date : String,//领取多少天后可使用（0为领券当天）
    val receive_use_end_date : String,//使用多少天后失效
    val is_del : String,//删除时间
    val is_show : IsShow,//平台是否显示该优惠券 0否，1是，显示在未登录前
    val max_count : String,//最大领取张数，0不限制
    val max_hold_count : String,
    val name : String,//名称
    val only_month_card : OnlyMonthCard,//是否只有月卡用户可用
    val only_vip : OnlyVip,//是否只有vip用户可以领取使用
    val order_mode_code_array : List<OrderModeCodeArray>,
    val other_activity_tag : String,//是否支持与其他活动叠加
    val quantity : String,//优惠券总数据
    val receive_synchronization : ReceiveSynchronization,//领取时间是否与活动时间同步0否,1是
    val start_time : StartTime,//领取开始时间
    val status : Status,//活动状态
    val sub_price : String,//减（元）
    val time : Time,//活动同步
    val time_synchronization : List<TimeSynchronization>,//使用时间是否与活动时间同步0否，1是
    val use_end_time : UseEndTime,//使用结束时间
    val use_start_time : UseStartTime//使用开始时间
){

}
