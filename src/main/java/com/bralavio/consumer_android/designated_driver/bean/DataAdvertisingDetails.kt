/*
 * Immutable record with nested image, city and time objects; remarks is typed Any, so callers must
 * check its type before using it.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataAdvertisingDetails(
    val advert_code: String,
    val city: City,
    val content: String,
    val cover_img: CoverImg,
    val edit_time: EditTime,
    val id: String,
    val is_del: String,
    val link: String,
    val link_mode: String,
    val list_img: ListImg,
    val logo_img: LogoImg,
    val name: String,
    val remarks: Any,
    val time: Time
)
