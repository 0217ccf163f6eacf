/*
 * Carries five switches, each held as a String rather than a Boolean value.
 */
package com.bralavio.consumer_android.run_errand.bean

data class LegworkConf(
    val is_open: String,
    val is_uu_order: String,
    val is_jiuzhou : String,
    val is_shansong: String ,
    val is_dada_order : String
)
