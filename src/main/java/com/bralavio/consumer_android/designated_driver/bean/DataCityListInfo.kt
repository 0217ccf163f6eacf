/*
 * Serves as a mutable, initially empty list of city list items, adding no members.
 */
package com.bralavio.consumer_android.designated_driver.bean

class DataCityListInfo : ArrayList<DataCityListInfoItem>()
