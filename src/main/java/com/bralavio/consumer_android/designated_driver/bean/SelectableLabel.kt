/*
 * Holds a label, its code and a changeable chosen flag.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class SelectableLabel(
    val label: String,
    val label_code: String,
    var isChoose: Boolean
)
