/*
 * Keeps one shared circle on the map and grows its radius in an endless loop to draw a ripple.
 * addWaveAnimation creates or recentres the circle and starts the animator once, and removeCircle
 * cancels the animator and removes the circle so the next call rebuilds both.
 */
package com.renvivex.newcarv3.listen

import android.animation.ValueAnimator
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Circle
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * 波纹动画
 */
object WaveAnimation {
     /**
      * The circle is shared across calls, so a second addWaveAnimation only moves its centre.
      */
     var circle: Circle? = null
    private var valueAnimator: ValueAnimator? = null

    /**
     * 添加波纹圆和动画
     * @param latLng
     * @param tMap
     */
    fun addWaveAnimation(latLng: LatLng, tMap: TencentMap) {
        if (circle == null) {
            circle = CircleBuilder.addCircle(latLng, (50.0).toDouble(), tMap)
        } else {
            circle!!.center = latLng
        }
        if (valueAnimator == null) {
            valueAnimator = AnimatorUtil.getValueAnimator(0,1000, ValueAnimator.AnimatorUpdateListener { it ->
                    val animatedValue = it.animatedValue as Int + 50
                    // The animated value 0..1000 plus 50 sweeps the radius from 50 to 1050,
                    // starting at the circle's initial size.
                    circle!!.radius=animatedValue.toDouble() })

        }
    }
    /**
     * 移除动画跟圆
     */
    fun removeCircle() {
        // Cancelling first stops the listener from touching the circle once it is removed.
        valueAnimator?.cancel()
        valueAnimator = null
        circle?.remove()
        circle = null
    }

}
