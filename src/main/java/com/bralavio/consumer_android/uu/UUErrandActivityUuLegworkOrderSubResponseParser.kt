/*
 * Fixes ResponseParser to DataUULegworkOrderSub, the result read after submitting an errand order.
 */
package com.bralavio.consumer_android.uu

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.uu.json.DataUULegworkOrderSub

class UuLegworkOrderSubResponseParser : ResponseParser<DataUULegworkOrderSub>()
