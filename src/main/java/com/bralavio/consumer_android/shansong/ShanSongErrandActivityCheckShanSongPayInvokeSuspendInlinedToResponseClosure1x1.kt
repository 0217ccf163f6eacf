/*
 * Concrete ResponseParser for DataIsOpenThirdPay; the subclass adds no members of its own.
 */
package com.bralavio.consumer_android.shansong

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataIsOpenThirdPay

class ShanSongErrandActivityCheckShanSongPayInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<DataIsOpenThirdPay>()
