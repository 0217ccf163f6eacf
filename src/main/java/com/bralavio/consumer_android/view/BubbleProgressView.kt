package com.bralavio.consumer_android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A progress bar with a bubble above its end that shows the percentage (team-up list: how far a coupon is taken). */
class BubbleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0f
    private val density = resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val bar = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F0AB3C") }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }

    /** progress from 0 to 1 */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barHeight = 6 * density
        val top = height - barHeight
        val radius = barHeight / 2
        canvas.drawRoundRect(RectF(0f, top, width.toFloat(), height.toFloat()), radius, radius, track)
        val end = width * progress
        canvas.drawRoundRect(RectF(0f, top, end, height.toFloat()), radius, radius, bar)
        val text = "${Math.round(progress * 100)}%"
        val bubbleWidth = label.measureText(text) + 8 * density
        val left = (end - bubbleWidth / 2).coerceIn(0f, maxOf(0f, width - bubbleWidth))
        canvas.drawRoundRect(RectF(left, 0f, left + bubbleWidth, top - 2 * density), radius, radius, bar)
        canvas.drawText(text, left + bubbleWidth / 2, (top - 2 * density) / 2 - (label.ascent() + label.descent()) / 2, label)
    }
}
