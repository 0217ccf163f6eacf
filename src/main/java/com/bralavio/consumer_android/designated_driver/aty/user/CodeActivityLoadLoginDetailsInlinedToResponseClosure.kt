package com.bralavio.consumer_android.designated_driver.aty.user

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataTokenDetails

/**
 * Parser for the login details response.
 */
class CodeActivityLoadLoginDetailsInlinedToResponseClosure : ResponseParser<DataTokenDetails>()
