/*
 * A second ResponseParser subclass for DataOrderCalculate; it adds no members of its own.
 */
package com.bralavio.consumer_android.shansong

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.shansong.json.DataOrderCalculate

class ShanSongErrandActivityQueryPaySureDeliverFeeInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<DataOrderCalculate>()
