/*
 * Has the same fields as ShortNormalMode, but each nested setting uses a different type, such as
 * PartnerModeXX in place of PartnerMode.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class ShortPartnerMode(
    val check_password: CheckPasswordX,
    val city: CityX,
    val id: String,
    val is_sleet: IsSleetX,
    val name: String,
    val order_mode: OrderModeX,
    val partner_mode: PartnerModeXX,
    val wait_mode: WaitModeX
)
