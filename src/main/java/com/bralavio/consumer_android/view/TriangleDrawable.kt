/*
 * Fills its bounds with a triangle in bgColor whose tip points to the side named by
 * arrowDirection, with its base along the opposite edge; alpha and color filter go to the one
 * paint used for drawing.
 */
package com.bralavio.consumer_android.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 弹窗的小三角箭头，arrowDirection 为尖角朝向：TOP 上、BOTTOM 下、LEFT 左、RIGHT 右
 */
class TriangleDrawable(private val arrowDirection: Int, bgColor: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor }

    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        val path = Path()
        // Any other value, RIGHT among them, points right. For TOP in 20 by 10 bounds, the base
        // runs from (0,10) to (20,10) and the tip is at (10,0).
        when (arrowDirection) {
            TOP -> { path.moveTo(0f, h); path.lineTo(w, h); path.lineTo(w / 2, 0f) }
            BOTTOM -> { path.moveTo(0f, 0f); path.lineTo(w, 0f); path.lineTo(w / 2, h) }
            LEFT -> { path.moveTo(w, 0f); path.lineTo(w, h); path.lineTo(0f, h / 2) }
            else -> { path.moveTo(0f, 0f); path.lineTo(0f, h); path.lineTo(w, h / 2) }
        }
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        const val TOP = 12
        const val BOTTOM = 13
        const val LEFT = 14
        const val RIGHT = 15
    }
}
