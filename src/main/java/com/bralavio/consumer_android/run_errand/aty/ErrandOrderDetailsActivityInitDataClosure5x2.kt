package com.bralavio.consumer_android.run_errand.aty

class ErrandOrderDetailsActivityInitDataClosure5x2(private val activity: ErrandOrderDetailsActivity) :
    (Throwable) -> Unit {
    /**
     * Ignores the Throwable and opens the service-phone dialog with the fixed fallback number.
     */
    override fun invoke(p1: Throwable) {
        activity.showServicePhoneDialog(activity, "40000000000")
    }
}
