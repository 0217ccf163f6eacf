/*
 * Gives a named list type of DataItem elements, adding nothing beyond ArrayList.
 */
package com.bralavio.consumer_android.run_errand.bean

class AddressLegWorkModeListsBean : ArrayList<DataItem>()
