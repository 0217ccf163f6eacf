/*
 * Declares an empty ResponseParser subclass fixed to UsualEditAddress, with no members of its own.
 */
package com.bralavio.consumer_android.designated_driver.aty.map

import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.UsualEditAddress

class SearchSetHomeAddressActivityLoadEditAddressListsInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<UsualEditAddress>() {
}
