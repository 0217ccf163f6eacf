/*
 * Holds one var flag that callers can change after construction.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class TeamItemBean(
    var isTrue: Boolean//是否可以参与
)
