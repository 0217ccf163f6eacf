/*
 * Failure callback that hides the activity's progress indicator, then reports the throwable
 * through the show extension.
 */
package com.bralavio.consumer_android.shansong

import com.renvivex.newcarv3.api.show

class ShanSongOrderDetailsActivityGetOrderDetailClosure1x1x2(activity: ShanSongOrderDetailsActivity) : (Throwable) -> Unit {

    private val activity = activity

    override fun invoke(throwable: Throwable) {
        activity.disProgress()
        throwable.show()
    }
}
