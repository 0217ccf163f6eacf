/*
 * Error callback for the banner card lookup. It closes the progress indicator and shows the error,
 * then still opens MainCardActivity, the same screen used when has is "0".
 */
package com.bralavio.consumer_android.designated_driver.newversion

import com.bralavio.consumer_android.designated_driver.aty.coupon.MainCardActivity
import com.renvivex.newcarv3.api.show

/**
 * 错误回调
 */
class ItemClickErrorHandler(val activity: NewMainActivity) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        with(activity) {
            disProgress()
            p1.show()
            startActivity(MainCardActivity::class.java, null)

        }
    }
}
