/*
 * Immutable holder pairing an OrderMode and an IsSleet with a Synchronization list and two
 * coordinate-array lists.
 */
package com.bralavio.consumer_android.designated_driver.bean

data class NormalMode(
    val order_mode: OrderMode,
    val is_sleet: IsSleet,
    val synchronization: List<Synchronization>,
    val far_area_coordinate_array_p: List<FarAreaCoordinateArray>,
    val free_area_coordinate_array_p: List<FreeAreaCoordinateArray>
)
