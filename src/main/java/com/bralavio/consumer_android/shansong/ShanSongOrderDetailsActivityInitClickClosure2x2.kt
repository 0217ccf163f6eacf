/*
 * Failure handler that hides the activity's progress indicator before reporting the throwable via
 * the show extension.
 */
package com.bralavio.consumer_android.shansong

import com.renvivex.newcarv3.api.show

class ShanSongOrderDetailsActivityInitClickClosure2x2(private val activity: ShanSongOrderDetailsActivity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.disProgress()
        throwable.show()
    }
}
