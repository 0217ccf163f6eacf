/*
 * Holds one boolean telling whether the group activity should be shown.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class GroupActivityShow(
    val show: Boolean
)
