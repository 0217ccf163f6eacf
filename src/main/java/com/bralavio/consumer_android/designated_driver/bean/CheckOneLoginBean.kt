/*
 * Carries one flag: access_token is typed Boolean here, not a token string.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class CheckOneLoginBean(
    val access_token: Boolean
)
