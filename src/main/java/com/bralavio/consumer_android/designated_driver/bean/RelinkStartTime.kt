/*
 * Holds one start time as three formatted strings plus a stamp, all kept as text.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class RelinkStartTime (
    val Ymd: String,        /* 2019-09-16 */
    val YmdHis: String,     /* 2019-09-16 05:00:00 */
    val mdHi: String,       /* 09月16日 05:00 */
    val stamp: String       /* 该值用于毫秒级显式获取 */
)
