/*
 * Gson `TypeToken` subclass that keeps the `List<DataSearchCityItem>` type argument, which erasure
 * would otherwise lose.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.google.gson.reflect.TypeToken
import com.bralavio.consumer_android.designated_driver.bean.DataSearchCityItem

class SearchCityListTypeToken : TypeToken<List<DataSearchCityItem>>() {}
