package com.bralavio.consumer_android.designated_driver.bean

/**
 * 附近跑腿，兼职小哥
 */
data class DataNearbyErrandInfo(val count:Int,val result: MutableList<ErrandNearbyResult>,val scale:String)
