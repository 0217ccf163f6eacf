/*
 * Request payload carrying a single non-null driver_code string.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataLegworkRefundMoneySubmit (val driver_code:String)
