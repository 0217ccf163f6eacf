package com.bralavio.consumer_android.designated_driver.bean

/**
 * 附近代驾
 */
data class  DataNearbyDriverInfo(val count:Int,val result: MutableList<NearbyResult>,val scale:String)
