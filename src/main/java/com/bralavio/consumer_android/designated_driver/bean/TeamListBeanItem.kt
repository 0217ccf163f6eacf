/*
 * One team list entry holding nested group and new-user data; unlike the sibling beans, percent
 * and sub_price are Int.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class TeamListBeanItem(
    val coupon_name: String,
    val group: GroupListBeanItem,
    val is_new_consumer: IsNewBean,
    val group_activity_code: String,
    val group_num: String,
    val name: String,
    val percent: Int,
    val sub_price: Int
)
