/*
 * Error handler for the service-phone request: any failure shows the dialog with the same fallback
 * number.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

internal class NewLoginActivityInitDataClosure4x2(private val activity: NewLoginActivity)
        : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.showServicePhoneDialog(activity,"40000000000")
    }
}
