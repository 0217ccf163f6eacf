/*
 * Fields default to empty strings or false, except is_default, which each constructor call must
 * supply.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DriverTypeItem(
  var order_mode_code:String ="",
  var title:String="",
  var desc:String = "",
  var desc2:String = "",//描述2
  var price:String="",
  var imageUrl:String="",
  var isSelected:Boolean=false,

  val is_default: String//是否默认
)
