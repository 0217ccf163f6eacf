/*
 * Holds one advertising entry as an immutable value: seven Strings plus six values of their own
 * types for the images, start and end times and link mode.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataAdvertisingItem
    (
    val advert_code: String,
    val cover_img: CoverImg,
    val end_time: EndTime,
    val link: String,
    val appid: String,
    val origin_appid: String,
    val android_id: String,
    val link_mode: LinkMode,
    val list_img: ListImg,
    val logo_img: LogoImg,
    val name: String,
    val start_time: StartTime,
    val inside_link: String
)
