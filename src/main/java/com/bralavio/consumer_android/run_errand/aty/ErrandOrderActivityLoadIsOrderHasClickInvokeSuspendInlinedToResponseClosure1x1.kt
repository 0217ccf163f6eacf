/*
 * Empty ResponseParser subclass that binds the type argument to DataLegWorkRelinkBean and inherits
 * all parsing behavior unchanged.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.run_errand.bean.DataLegWorkRelinkBean

class ErrandOrderActivityLoadIsOrderHasClickInvokeSuspendInlinedToResponseClosure1x1 :
    ResponseParser<DataLegWorkRelinkBean>()
