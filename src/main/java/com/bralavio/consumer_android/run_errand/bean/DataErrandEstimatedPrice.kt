/*
 * Keeps nine amount-like fields as strings, so callers must parse before arithmetic; nothing here
 * derives total_money from the others.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataErrandEstimatedPrice(
        val bonus: String,
        val weightAmount_: String,
        val insuredamount_: String,
        val starting_price_: String,
        val kilometre_money_: String,
        val weather_price_: String,
        val total_money: String,
        val product_price: String,
        val indemnity_moeny_: String
)
