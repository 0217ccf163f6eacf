/*
 * Ties the shared ResponseParser to DataErrandEstimatedPrice, so a response body is parsed into
 * that estimated-price type.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.run_errand.bean.DataErrandEstimatedPrice

class ErrandActivityLoadLegworkEstimatedPriceInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataErrandEstimatedPrice>() {

}
