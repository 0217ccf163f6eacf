/*
 * Binds the shared ResponseParser to a DataMatching result for the matching-list request.
 */
package com.bralavio.consumer_android.inspect_car.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.inspect_car.bean.DataMatching

class InspectionMatchingListParser : ResponseParser<DataMatching>()
