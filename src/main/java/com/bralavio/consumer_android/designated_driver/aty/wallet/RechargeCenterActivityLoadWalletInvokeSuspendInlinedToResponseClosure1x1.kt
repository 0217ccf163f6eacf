/*
 * Adds no members of its own and only sets ResponseParser's type argument to DataConsumerWallet.
 */
package com.bralavio.consumer_android.designated_driver.aty.wallet

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.DataConsumerWallet

class RechargeCenterActivityLoadWalletInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<DataConsumerWallet>() {
}
