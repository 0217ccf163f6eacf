/*
 * Holds one banner entry: identifiers, a cover image, a link and an inside link, all declared as
 * non-null values.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class DataMainDialogBannerItem(
    val active_code: String,
    val appid: String,
    val android_id: String,
    val cover_img: CoverImg,
    val id: String,
    val link: String,
    val name: String,
    val origin_appid: String,
    val remarks: String,
    val type: String,
    val inside_link: String
)
