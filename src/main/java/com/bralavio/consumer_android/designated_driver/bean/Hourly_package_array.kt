/*
 * Holds one hourly package's pricing: its duration and price, plus a threshold, price and cap for
 * overtime and for return kilometres, with every price kept as a String.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Hourly_package_array(
    val hourly_package_time: Int,// 套餐时长
    val hourly_package_price: String,// 套餐价格
    val hourly_package_out_time: Int,// 超出套餐时间阈值
    val hourly_package_out_time_price: String,// 超出套餐时间价格
    val hourly_package_out_time_amount: Int,// 超出套餐时间上限
    val hourly_package_driver_return_kilometre: Int,// 超出套餐公里阈值
    val hourly_package_driver_return_kilometre_price: String,// 超出套餐公里价格
    val hourly_package_driver_return_kilometre_amount: String// 超出套餐公里上限
)
