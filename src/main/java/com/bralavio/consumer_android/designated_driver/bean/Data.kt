/*
 * Immutable record whose counts and amounts, such as price, inventory and sale, are all Strings,
 * so callers must parse them before doing arithmetic.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class Data(
    val exchange_frequency: String,
    val img: Img,
    val img_info: ImgInfo,
    val integral_goods_code: String,
    val inventory: String,
    val name: String,
    val need_integral: String,
    val open: Open,
    val period_of_validity: String,
    val price: String,
    val quantity_claimed: String,
    val sale: String,
    val type: Type,
    val virtually_sale: String,
    val y_integral: String,
    val y_price: String
)
