/*
 * Concrete ResponseParser for DataShanSongGoodsInfo; the subclass adds no members of its own.
 */
package com.bralavio.consumer_android.shansong

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.shansong.json.DataShanSongGoodsInfo

class ShanSongErrandActivityGetGoodsTypeInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<DataShanSongGoodsInfo>()
