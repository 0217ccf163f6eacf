/*
 * Empty ResponseParser subclass that binds the type argument to DataTrackBean and inherits parsing
 * unchanged.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.run_errand.bean.DataTrackBean

class ErrandOrderActivityLoadOrderTraceInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataTrackBean>()
