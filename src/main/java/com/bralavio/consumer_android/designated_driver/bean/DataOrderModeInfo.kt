/*
 * Serializable holder for the normal-mode and partner-mode lists; Java serialization succeeds only
 * if their elements are Serializable too.
 */
package com.bralavio.consumer_android.designated_driver.bean

import java.io.Serializable

data class DataOrderModeInfo(
    val normal_mode: List<NormalMode>,
    val partner_mode: List<PartnerModeX>
) : Serializable
