package com.bralavio.consumer_android.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 展开 / 收起一个视图（高度动画）
 */
object ViewAnim {

    fun expand(v: View) {
        v.measure(
            View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val target = v.measuredHeight
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        v.startAnimation(object : Animation() {
            override fun applyTransformation(t: Float, tf: Transformation?) {
                v.layoutParams.height = if (t == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (target * t).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds() = true
        }.apply { duration = 200 })
    }

    fun collapse(v: View) {
        val start = v.measuredHeight
        v.startAnimation(object : Animation() {
            override fun applyTransformation(t: Float, tf: Transformation?) {
                if (t == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = start - (start * t).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds() = true
        }.apply { duration = 200 })
    }
}
