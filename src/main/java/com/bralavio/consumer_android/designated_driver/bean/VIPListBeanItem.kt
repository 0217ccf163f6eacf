package com.bralavio.consumer_android.designated_driver.bean

/**
 * vip信息
 */
data class VIPListBeanItem(
    val back_ground_pic: String,
    val back_ground_pic_url: String,
    val badge_pic: String,
    val badge_pic_url: String,
    val growth: String,
    val id: String,
    val is_del: String,
    val level: String,
    val level_pic: String,
    val level_pic_url: String,
    val name: String,
    val requirement: String,
    val status: Status,
    val theme_color_deep: String,
    val theme_color_deep_url: String,
    val theme_color_light: String,
    val theme_color_light_url: String,
    val percent: String,
    val current_level: String,
    val member_config_name: String,
    val time: Time,
    val top_line_pic: String,
    val top_line_pic_url: String
)
