/*
 * Declares a ResponseParser typed to DataLabelList for parsing label list responses.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataLabelList

class OrderEvaluateActivityInitDataInvokeSuspendInlinedToResponseClosure3x2 : ResponseParser<DataLabelList>()
