/*
 * Describes one hourly driving package and the extra charges that apply to it. Money amounts and
 * the on-way duration are Strings, while the hour and kilometre thresholds are Ints, so Strings
 * must be parsed before any arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class HourlyPackageArray(
    val hourly_package_cross_city_amount: String,//"跨城加价金额"
    val hourly_package_driver_return_kilometre: Int, //"超出返回门店的固定公里数"
    val hourly_package_driver_return_kilometre_amount: String, //"超出的固定公里数需要补贴司机的多少钱"
    val hourly_package_driver_return_kilometre_price: String, //"超出返回门店的固定公里数的每公里价格"
    val hourly_package_on_way_duration: String, //"增加途径点时长多少钟"
    val hourly_package_out_time: Int, //"超过几小时开始计算超出部分"
    val hourly_package_out_time_price: String, //"超过套餐时长应该加多少钱"
    val hourly_package_price: String,//"选定套餐时长的金额"
    val hourly_package_time: Int //"选定的套餐时长"
)
