/*
 * Wraps two string lists; both are non-nullable, so each must be supplied.
 */
package com.bralavio.consumer_android.run_errand.bean

data class DataGoodsInfoBean(val goods_info: List<String>, val legwork_insuredamount: List<String>) {
}
