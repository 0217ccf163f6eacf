/*
 * A named mutable list type for DataSearchCityItem that inherits all ArrayList behavior.
 */
package com.bralavio.consumer_android.designated_driver.bean

class DataSearchList : ArrayList<DataSearchCityItem>()
