/*
 * Error callback for the driver-phone request that closes progress, shows the error, then opens
 * the privacy dialog.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import com.renvivex.newcarv3.api.show

class DriverPhoneErrorHandler(private val owner: NewOrderChoosePayActivity) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {

        owner.disProgress()
        t.show()
        // Uses the driverPhone the activity already holds; the !! throws if it is null.
        owner.showPrivacyDialog(owner.driverPhone!!)
    }
}
