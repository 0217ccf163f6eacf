/*
 * Groups an id and name with city, password, sleet, order, partner and wait settings, each held as
 * its own typed object.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ShortNormalMode(
    val check_password: CheckPassword,
    val city: City,
    val id: String,
    val is_sleet: IsSleet,
    val name: String,
    val order_mode: OrderMode,
    val partner_mode: PartnerMode,
    val wait_mode: WaitMode
)
