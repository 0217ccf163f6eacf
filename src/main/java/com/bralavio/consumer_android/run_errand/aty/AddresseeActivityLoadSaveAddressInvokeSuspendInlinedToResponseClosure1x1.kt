/*
 * Declares a named ResponseParser subclass for String results that adds no members.
 */
package com.bralavio.consumer_android.run_errand.aty

import com.bralavio.consumer_android.api.ResponseParser

class AddresseeActivityLoadSaveAddressInvokeSuspendInlinedToResponseClosure1x1 : ResponseParser<String>()
