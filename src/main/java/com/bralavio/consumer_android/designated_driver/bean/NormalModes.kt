/*
 * Immutable wrapper around one LegworkMode, with generated equals, hashCode and copy.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class NormalModes(
    val legwork_mode: LegworkMode
)
