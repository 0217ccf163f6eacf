/*
 * Starts animations as soon as they are built. One makes a view scale up from nothing, and the
 * other repeats an integer value animation and hands it back to the caller.
 */
package com.renvivex.newcarv3.listen

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation

/**
 * 动画工具
 */
object AnimatorUtil {
    /**
     * 通过补间动画实现view的缩放
     * @param view
     */
    fun scaleViewAnimator(view: View, time: Long, count: Int) {
        // The view scales from 0 to full size on both axes, pivoting on its own centre (0.5 of its
        // width and height).
        val animation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = time
        // repeatCount counts extra runs, so a count of 2 plays the animation three times in total.
        animation.repeatCount = count
        // fillAfter keeps the view at full size after the last run instead of snapping back.
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /**
     * 渐变扩散动画并且重复
     * @param min:最小值
     * @param max：最大值
     * @param animatorUpdateListener 监听
     * @return ValueAnimator
     */
    fun getValueAnimator(min: Int, max: Int, animatorUpdateListener: ValueAnimator.AnimatorUpdateListener): ValueAnimator {
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(min,max)
        valueAnimator.duration = 3000
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener(animatorUpdateListener)
        // The animator never ends and restarts at min each 3000 ms linear cycle, so the returned
        // instance is the only way to cancel it.
        valueAnimator.repeatCount = ValueAnimator.INFINITE
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.start()
        return valueAnimator
    }
}
