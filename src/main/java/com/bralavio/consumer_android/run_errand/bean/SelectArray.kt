package com.bralavio.consumer_android.run_errand.bean

/**
 * One option: an alias with an Int `val`, backticked because val is a keyword.
 */
data class SelectArray(
    val alias: String,
    val `val`: Int
)
