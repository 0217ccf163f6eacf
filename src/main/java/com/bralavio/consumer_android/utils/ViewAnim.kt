package com.bralavio.consumer_android.utils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 展开 / 收起动画：高度在 0 与内容高度之间变化
 */
object ViewAnim {

    fun expand(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val target = view.measuredHeight
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
        run(view, 0, target) { view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    fun collapse(view: View) {
        run(view, view.measuredHeight, 0) { view.visibility = View.GONE; view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }

    private fun run(view: View, from: Int, to: Int, end: () -> Unit) {
        val animation = object : Animation() {
            override fun applyTransformation(t: Float, tr: Transformation?) {
                if (t >= 1f) end() else view.layoutParams.height = (from + (to - from) * t).toInt()
                view.requestLayout()
            }

            override fun willChangeBounds() = true
        }
        animation.duration = 300
        view.startAnimation(animation)
    }
}
