package com.bralavio.consumer_android.designated_driver.bean

/**
 * 省市区数据 (assets/province.json): 省 -> 市 -> 区
 */
data class ProviceBean(
    val name: String,
    val city: List<City>
) {
    data class City(
        val name: String,
        val area: List<String>
    )
}
