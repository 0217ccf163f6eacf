/*
 * A ResponseParser subclass fixed to DataCard with no members of its own, usable wherever a parser
 * instance is needed.
 */
package com.bralavio.consumer_android.designated_driver.aty.coupon

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataCard

class MainCardDetailActivityOnResumeInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataCard>()
