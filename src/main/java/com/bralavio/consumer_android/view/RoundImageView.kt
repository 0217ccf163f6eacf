/*
 * An image view that clips its whole drawing to a rounded rectangle the size of the view, so every
 * corner of the image is cut to the radius.
 */
package com.bralavio.consumer_android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Radius is 8 dp in pixels, e.g. 24 px at density 3.
     */
    private val radius = 8 * resources.displayMetrics.density
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
