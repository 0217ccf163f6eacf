package com.bralavio.consumer_android.designated_driver.bean

//充值优惠活动信息
data class Discount (
    val amount : String,//充值（元）
    val give_amount : String,//赠送（元）
    val is_first : String,//是否首充：0->不限制  1->仅限首充  2->非首充
    val recharge_discount_code : String
){

}
