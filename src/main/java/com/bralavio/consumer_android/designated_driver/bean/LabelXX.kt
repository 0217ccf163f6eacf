/*
 * Groups five required SelectableLabel lists under the keys 1 to 5, which need backticks in
 * Kotlin.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class LabelXX(
    val `1`: List<SelectableLabel>,
    val `2`: List<SelectableLabel>,
    val `3`: List<SelectableLabel>,
    val `4`: List<SelectableLabel>,
    val `5`: List<SelectableLabel>
)
